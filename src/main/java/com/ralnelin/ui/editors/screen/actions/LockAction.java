/*
 * A check-box action that locks or unlocks the selected widgets by setting their WIDGET__LOCKED
 * attribute. refresh shows the check mark when any selected widget is locked, and switches the
 * label and tooltip between "Lock in Place" and "Unlock" to match. performAction applies the
 * checked state to every selected widget in one compound command, labelled with the resulting
 * state.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.SetValueCommand;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.actions.SelectionActionBase;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.ui.IWorkbenchPart;

public class LockAction extends SelectionActionBase {

	public static final String ID = "com.ralnelin.ui.lock";

	public static final String LOCK_LABEL = "Lock in Place";

	public static final String UNLOCK_LABEL = "Unlock";

	public LockAction(IWorkbenchPart part) {
		super(part, AS_CHECK_BOX);
		ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
		setText(LOCK_LABEL);
		setId(ID);
		setActionDefinitionId(ID);
		icons.setActionIcons(this, "lock");
	}

	@Override
	public void performAction() {
		List<?> selection = getSelectedObjects();
		CompoundCommand commandGroup = new CompoundCommand();
		// The same value goes to every selected widget, so a mixed selection ends up entirely
		// locked or entirely unlocked.
		boolean locked = isChecked();

		for (EditPart part : (List<EditPart>) selection) {
			Widget widget = (Widget) part.getModel();
			commandGroup.add(new SetValueCommand(widget, ModelPackage.Literals.WIDGET__LOCKED, locked ? Boolean.TRUE : Boolean.FALSE));
		}
		commandGroup.setLabel(locked ? LOCK_LABEL : UNLOCK_LABEL);
		execute(commandGroup);
	}

	@Override
	protected void refresh() {
		// Enablement, the checked state and the labels are all recomputed together here. A
		// disabled action always shows as unchecked "Lock in Place".
		boolean enabled = calculateEnabled();
		setEnabled(enabled);
		if (enabled) {
			setChecked(isAnySelectionLocked());
			setText(isChecked() ? UNLOCK_LABEL : LOCK_LABEL);
			setToolTipText(isChecked() ? UNLOCK_LABEL : LOCK_LABEL);
		} else {
			setChecked(false);
			setText(LOCK_LABEL);
			setToolTipText(LOCK_LABEL);
		}
	}

	/**
	 * Returns true as soon as one selected widget is locked. It is called only when
	 * calculateEnabled has passed, so every model here is a Widget.
	 */
	private boolean isAnySelectionLocked() {
		List<?> selection = getSelectedObjects();
		for (int i = 0; i < selection.size(); i++) {
			Object editPart = selection.get(i);
			Widget widget = (Widget) ((EditPart) editPart).getModel();
			if (widget.isLocked()) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean calculateEnabled() {
		if (isSelectionEmpty()) {
			return false;
		}
		List<?> selection = getSelectedObjects();
		for (Object object : selection) {
			if (!(object instanceof EditPart)) {
				return false;
			}
			if (!(((EditPart) object).getModel() instanceof Widget)) {
				return false;
			}
		}
		return true;
	}
}
