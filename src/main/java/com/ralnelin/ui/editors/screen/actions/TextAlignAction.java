/*
 * Radio action that sets one horizontal text alignment on every selected widget. Each instance is
 * bound to one TextAlignment, from which configure picks the id, text and icons. refresh enables
 * it only when all selected edit parts hold widgets that support text alignment, and checks it
 * when all of them already use this alignment. performAction applies the alignment as one undoable
 * command.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.TextAlignmentSupport;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.SetValueCommand;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.WidgetEditPart;
import com.ralnelin.ui.actions.SelectionActionBase;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action for changing horizontal alignment of text.
 */
public class TextAlignAction extends SelectionActionBase {

	public static final String ALIGN_LEFT_ID = "com.ralnelin.ui.textAlignLeft";
	public static final String ALIGN_CENTER_ID = "com.ralnelin.ui.textAlignCenter";
	public static final String ALIGN_RIGHT_ID = "com.ralnelin.ui.textAlignRight";
	
	private final TextAlignment alignment;
	
	public TextAlignAction(IWorkbenchPart part, TextAlignment alignment) {
		super(part, IAction.AS_RADIO_BUTTON);
		this.alignment = alignment;
		configure();
	}

	protected void configure() {
		ActionIconRegistry iconRegistry = UIPlugin.getInstance().getActionIcons();
		// An alignment value that matches no case leaves the id, text and icons unset.
		switch (this.alignment.getValue()) {
		case TextAlignment.LEFT:
			setId(ALIGN_LEFT_ID);
			setActionDefinitionId(ALIGN_LEFT_ID);
			setText("Align Left");
			// Register different images for different action
			iconRegistry.setActionIcons(this, "text-align-left");
			break;
		case TextAlignment.CENTER:
			setId(ALIGN_CENTER_ID);
			setActionDefinitionId(ALIGN_CENTER_ID);
			setText("Align Center");
			// Register different images for different action
			iconRegistry.setActionIcons(this, "text-align-center");
			break;
		case TextAlignment.RIGHT:
			setId(ALIGN_RIGHT_ID);
			setActionDefinitionId(ALIGN_RIGHT_ID);
			setText("Align Right");
			// Register different images for different action
			iconRegistry.setActionIcons(this, "text-align-right");
			break;		
		}
	}
	
	@Override
	protected void refresh() {
		boolean enabled = calculateEnabled();
		setEnabled(enabled);
		// Example: with one left-aligned and one centered label selected, isAllAligned is false
		// for every alignment, so none of the three radio actions shows as checked.
		if (enabled)
			setChecked(isAllAligned());
		else
			setChecked(false);
	}
	
	/**
	 * Returns true if the current selection is aligned
	 * with the action's alignment. Only call this method
	 * when the selection is valid.
	 */
	private boolean isAllAligned() {
		List editParts = getSelectedObjects();
		for (int i = 0; i < editParts.size(); i++) {
			// These casts are unchecked; calculateEnabled has already confirmed that each item is
			// a WidgetEditPart whose widget implements TextAlignmentSupport.
			WidgetEditPart part = (WidgetEditPart) editParts.get(i);
			Widget widget = (Widget) part.getWidget();
			TextAlignmentSupport textAlign = (TextAlignmentSupport) widget;
			if (textAlign.getTextAlignment() != alignment)
				return false;
		}
		return true;
	}
	
	@Override
	protected boolean calculateEnabled() {
		if (isSelectionEmpty())
			return false;
		List editParts = getSelectedObjects();
		for (int i = 0; i < editParts.size(); i++) {
			Object obj = editParts.get(i);
			if (!(obj instanceof WidgetEditPart))
				return false;
			WidgetEditPart widgetPart = (WidgetEditPart) obj;
			Widget widget = (Widget) widgetPart.getWidget();
			if (!(widget instanceof TextAlignmentSupport))
				return false;
		}
		return true;
	}

	@Override
	public void performAction() {
		// Returning when unchecked means a run that leaves this radio item deselected creates no
		// command; only the action being selected changes the model.
		if (!isChecked())
			return;
		CompoundCommand cmd = new CompoundCommand();
		List editParts = getSelectedObjects();
		for (int i = 0; i < editParts.size(); i++) {
			WidgetEditPart part = (WidgetEditPart) editParts.get(i);
			Widget widget = (Widget) part.getWidget();
			cmd.add(new SetValueCommand(widget,
					ModelPackage.Literals.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT,
					alignment));
		}
		// unwrap lets a single-widget selection execute its SetValueCommand directly; the command
		// goes onto the command stack, so it can be undone as Align Text.
		Command command = cmd.unwrap();
		command.setLabel("Align Text");
		getCommandStack().execute(command);
	}	
}
