/*
 * Registers retarget actions for the story editor's menus and toolbars: cut, copy, paste, undo,
 * redo, delete and select all bound to workbench command ids, the plugin's screen, export and zoom
 * commands, and one retarget action per alignment type and reorder order. Each retarget action
 * passes its work to the handler with the same id in the active part, so these ids must match the
 * ones the editor registers. Print is declared as a global action key, and the status line gets
 * the license status item.
 */
package com.ralnelin.ui.editors.story;

import com.ralnelin.ui.LicenseStatusItem;
import com.ralnelin.ui.ReorderPanelAction;
import com.ralnelin.ui.ReorderRetargetAction;
import com.ralnelin.ui.actions.AlignmentAction;
import com.ralnelin.ui.actions.AlignmentRetargetAction;

import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.LabelRetargetAction;
import org.eclipse.ui.actions.RetargetAction;

/**
 * Contributes the story editor's retarget actions and status line item.
 */
public class StoryEditorActionBarContributor extends ActionBarContributor {

    @Override
    protected void buildActions() {
        IAction action;

        // LabelRetargetAction also takes its label from the active handler, so cut, copy, paste
        // and rename can show the editor's own text.
        action = new LabelRetargetAction(ActionFactory.CUT.getId(), "Cut");
        action.setActionDefinitionId("org.eclipse.ui.edit.cut");
        addRetargetAction((RetargetAction) action);

        action = new LabelRetargetAction(ActionFactory.COPY.getId(), "Copy");
        action.setActionDefinitionId("org.eclipse.ui.edit.copy");
        addRetargetAction((RetargetAction) action);

        action = new LabelRetargetAction(ActionFactory.PASTE.getId(), "Paste");
        action.setActionDefinitionId("org.eclipse.ui.edit.paste");
        addRetargetAction((RetargetAction) action);

        // GEF's undo, redo and delete retarget actions bring their own ids and labels; only the
        // command ids are set here.
        action = new UndoRetargetAction();
        action.setActionDefinitionId("org.eclipse.ui.edit.undo");
        addRetargetAction((RetargetAction) action);

        action = new RedoRetargetAction();
        action.setActionDefinitionId("org.eclipse.ui.edit.redo");
        addRetargetAction((RetargetAction) action);

        action = new DeleteRetargetAction();
        action.setActionDefinitionId("org.eclipse.ui.edit.delete");
        addRetargetAction((RetargetAction) action);

        // Select all uses a plain RetargetAction, so its label stays fixed.
        action = new RetargetAction(ActionFactory.SELECT_ALL.getId(), "Select &All");
        action.setActionDefinitionId("org.eclipse.ui.edit.selectAll");
        addRetargetAction((RetargetAction) action);

        action = new RetargetAction("com.ralnelin.ui.presentation", "Presentation");
        action.setActionDefinitionId("com.ralnelin.ui.presentation");
        addRetargetAction((RetargetAction) action);

        action = new RetargetAction("com.ralnelin.ui.addScreen", "&Add Screen...");
        action.setActionDefinitionId("com.ralnelin.ui.addScreen");
        addRetargetAction((RetargetAction) action);

        action = new RetargetAction("com.ralnelin.ui.duplicate", "&Clone Screen...");
        action.setActionDefinitionId("com.ralnelin.ui.duplicate");
        addRetargetAction((RetargetAction) action);

        action = new LabelRetargetAction("com.ralnelin.ui.rename", "&Rename...");
        action.setActionDefinitionId("com.ralnelin.ui.rename");
        addRetargetAction((RetargetAction) action);

        action = new RetargetAction("com.ralnelin.ui.addMissingScreens", "Add &Missing Screens...");
        action.setActionDefinitionId("com.ralnelin.ui.addMissingScreens");
        addRetargetAction((RetargetAction) action);

        action = new RetargetAction("com.ralnelin.ui.editScreen", "&Edit Screen...");
        action.setActionDefinitionId("com.ralnelin.ui.editScreen");
        addRetargetAction((RetargetAction) action);

        action = new RetargetAction("com.ralnelin.ui.exportToPdf", "Export to PDF...");
        action.setActionDefinitionId("com.ralnelin.ui.exportToPdf");
        addRetargetAction((RetargetAction) action);

        action = new RetargetAction("com.ralnelin.ui.exportToHtml", "Share Online...");
        action.setActionDefinitionId("com.ralnelin.ui.exportToHtml");
        addRetargetAction((RetargetAction) action);

        // Zoom and distribute actions get no command id here, so this contributor gives them no
        // key binding.
        addRetargetAction(new RetargetAction("com.ralnelin.ui.zoomIn", "Zoom In"));
        addRetargetAction(new RetargetAction("com.ralnelin.ui.zoomOut", "Zoom Out"));
        addRetargetAction(new RetargetAction("com.ralnelin.ui.zoomActual", "Actual Size"));

        addRetargetAction(new RetargetAction("com.ralnelin.ui.distributeHorizontally", "Distrubute Horizontally"));
        addRetargetAction(new RetargetAction("com.ralnelin.ui.distributeVertically", "Distrubute Vertically"));

        // One retarget action per alignment type and per reorder order, matching the per-value
        // actions that StoryEditor registers.
        int[] types = AlignmentAction.ALIGNMENT_TYPES;
        for (int i = 0; i < types.length; i++) {
            addRetargetAction(new AlignmentRetargetAction(types[i]));
        }

        int[] orders = ReorderPanelAction.ORDERS;
        for (int i = 0; i < orders.length; i++) {
            addRetargetAction(new ReorderRetargetAction(orders[i]));
        }
    }

    @Override
    protected void declareGlobalActionKeys() {
        // Print is the only action passed on as a global action handler from the editor.
        addGlobalActionKey(ActionFactory.PRINT.getId());
    }

    @Override
    public void contributeToStatusLine(IStatusLineManager statusLineManager) {
        // The status line gets only the license status item.
        LicenseStatusItem.addTo(statusLineManager);
    }

}
