/*
 * Property section offering a read-only combo of the states every selected object accepts.
 * refreshControls fills it with the states common to all selected objects and selects the primary
 * input's state. A user pick reaches applyChanges through StateSelectionListener, which sets that
 * state on every selected object as one compound command. isApplicable shows the section only when
 * all objects support states and share at least two of them.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.State;
import com.ralnelin.model.StateSupport;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * State property section.
 */
public class StateSection extends PropertySection {

	private ComboViewer stateViewer;

	@Override
	protected void refreshControls(Object input) {
		Object[] inputs = getSelectedObjects();
		List<State> availableStates = new ArrayList<>(State.VALUES.size());
		for (State state : State.VALUES) {
			boolean valid = true;
			// Keeps a state only if every selected object reports it valid; the loop stops at the
			// first refusal.
			for (int i = 0; valid && i < inputs.length; i++) {
				StateSupport widget = (StateSupport) WidgetUtils.adapt(inputs[i], StateSupport.class);
				if (!widget.isValidState(state)) {
					valid = false;
				}
			}
			if (valid) {
				availableStates.add(state);
			}
		}
		setComboInput(stateViewer, availableStates);

		State currentState = ((StateSupport) WidgetUtils.adapt(input, StateSupport.class)).getState();
		// The primary input's state may not be common to all objects; then the combo shows no
		// selection instead of a state some objects refuse.
		if (availableStates.contains(currentState)) {
			stateViewer.setSelection(new StructuredSelection(currentState));
		} else {
			stateViewer.setSelection(StructuredSelection.EMPTY);
		}
	}

	@Override
	protected void applyChanges() {
		ISelection selection = stateViewer.getSelection();
		// Nothing is applied while the combo has no selection, as after a refresh that found the
		// current state unavailable.
		if (selection.isEmpty()) {
			return;
		}
		State newState = (State) ((StructuredSelection) selection).getFirstElement();

		// One compound command so the change to all selected objects is executed and undone as a
		// single step.
		CompoundCommand command = new CompoundCommand();
		Object[] inputs = getSelectedObjects();
		for (int i = 0; i < inputs.length; i++) {
			StateSupport widget = (StateSupport) WidgetUtils.adapt(inputs[i], StateSupport.class);
			SetValueCommand setState = new SetValueCommand(widget, ModelPackage.Literals.STATE_SUPPORT__STATE,
					newState);
			command.add(setState);
		}
		command.setLabel("Change State");
		getPropertiesForm().getCommandStack2().execute(command);
	}

	@Override
	protected boolean isApplicable(Object[] inputs) {
		for (int i = 0; i < inputs.length; i++) {
			Object support = WidgetUtils.adapt(inputs[i], StateSupport.class);
			if (support == null) {
				return false;
			}
		}

		int valid = 0;
		for (State state : State.VALUES) {
			boolean match = true;
			for (int i = 0; match && i < inputs.length; i++) {
				StateSupport support = (StateSupport) WidgetUtils.adapt(inputs[i], StateSupport.class);
				if (!support.isValidState(state)) {
					match = false;
				}
			}
			if (match) {
				valid++;
			}
		}
		// With one shared state or none there is nothing to choose, so the section is not
		// applicable; objects sharing only one valid state give valid == 1 and false.
		return valid > 1;
	}

	@Override
	protected void createControls(Composite parent) {
		stateViewer = createComboViewer(parent, SWT.READ_ONLY);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false)
				.applyTo(stateViewer.getControl());
		stateViewer.addSelectionChangedListener(new StateSelectionListener(this));
		stateViewer.setContentProvider(new ArrayContentProvider());
		stateViewer.setLabelProvider(new StateLabelProvider(this));
	}

	public String getLabelText() {
		return "State:";
	}

}
