/*
 * Registers the retarget actions of the screen editor's action bars, so that the active editor can
 * supply handlers for clipboard, undo and redo, delete, select all, size matching, alignment,
 * image export, auto-size, numbered actions, text alignment and font styles. Each retarget action
 * is tied by its id to a handler registered under the same id, and its action definition id links
 * it to a key-bound command. declareGlobalActionKeys adds print as a global action key.
 */
package com.ralnelin.ui.editors;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.TextAlignment;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.AlignmentRetargetAction;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.MatchHeightRetargetAction;
import org.eclipse.gef.ui.actions.MatchWidthRetargetAction;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.LabelRetargetAction;
import org.eclipse.ui.actions.RetargetAction;

@SuppressWarnings("restriction")
public class ScreenEditorActionBarContributor extends ActionBarContributor {

	@SuppressWarnings("unchecked")
	protected void buildActions() {
		RetargetAction action;

		// The cut, copy and paste actions use the standard workbench ids and commands, so the
		// usual shortcuts reach the editor's handlers.
		action = new LabelRetargetAction(ActionFactory.CUT.getId(), "Cut");
		action.setActionDefinitionId(IWorkbenchCommandConstants.EDIT_CUT);
		addRetargetAction(action);

		action = new LabelRetargetAction(ActionFactory.COPY.getId(), "Copy");
		action.setActionDefinitionId(IWorkbenchCommandConstants.EDIT_COPY);
		addRetargetAction(action);

		action = new LabelRetargetAction(ActionFactory.PASTE.getId(), "Paste");
		action.setActionDefinitionId(IWorkbenchCommandConstants.EDIT_PASTE);
		addRetargetAction(action);

		// Undo and Redo
		action = new UndoRetargetAction();
		action.setActionDefinitionId(IWorkbenchCommandConstants.EDIT_UNDO);
		addRetargetAction(action);

		action = new RedoRetargetAction();
		action.setActionDefinitionId(IWorkbenchCommandConstants.EDIT_REDO);
		addRetargetAction(action);

		action = new DeleteRetargetAction();
		action.setActionDefinitionId(IWorkbenchCommandConstants.EDIT_DELETE);
		addRetargetAction(action);

		// Select all
		action = new RetargetAction(ActionFactory.SELECT_ALL.getId(), "Select &All");
		action.setActionDefinitionId(IWorkbenchCommandConstants.EDIT_SELECT_ALL);
		addRetargetAction(action);

		// Match width and height
		action = new MatchWidthRetargetAction();
		// The id and the command id are set to the same string, so the editor must register its
		// handler under that string.
		action.setId("com.ralnelin.ui.matchWidth");
		action.setActionDefinitionId("com.ralnelin.ui.matchWidth");
		addRetargetAction(action);

		action = new MatchHeightRetargetAction();
		action.setId("com.ralnelin.ui.matchHeight");
		action.setActionDefinitionId("com.ralnelin.ui.matchHeight");
		addRetargetAction(action);

		// The two arrays are read in parallel by index, so ids needs at least as many entries as
		// alignments.
		int[] alignments = AlignmentActions.alignments;
		String[] ids = AlignmentActions.ids;

		for (int i = 0; i < alignments.length; i++) {
			action = new AlignmentRetargetAction(alignments[i]);
			action.setId(ids[i]);
			action.setActionDefinitionId(ids[i]);
			addRetargetAction(action);
		}

		// These two actions set no command id, so they are bound by id only.
		addRetargetAction(new RetargetAction("com.ralnelin.ui.saveAsImage", "Save as Image"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.autoSize", "Auto-Size"));

		// One IntRetargetAction is added for each code in ActionTypes.codes.
		int[] actionTypes = ActionTypes.codes;
		for (int i = 0; i < actionTypes.length; i++) {
			addRetargetAction(new IntRetargetAction(actionTypes[i]));
		}

		// One action is added for each TextAlignment value, in list order.
		List textAlignments = TextAlignment.VALUES;
		for (int i = 0; i < textAlignments.size(); i++) {
			addRetargetAction(new TextAlignmentAction((TextAlignment) textAlignments.get(i)));
		}

		// One toggle action each for the bold and italic font attributes of the model.
		final EAttribute[] styles = new EAttribute[] { ModelPackage.Literals.FONT__BOLD,
				ModelPackage.Literals.FONT__ITALIC };
		for (int i = 0; i < styles.length; i++) {
			addRetargetAction(new FontStyleAction(styles[i]));
		}
	}

	protected void declareGlobalActionKeys() {
		addGlobalActionKey(ActionFactory.PRINT.getId());
	}
}
