/*
 * Duplicates the selected widgets on a screen as one undoable step. calculateEnabled allows this
 * only when every selected item is an EditPart backed by a Widget. performAction keeps the
 * copyable parts, asks the ScreenEditor's layout helper for one shared offset, and builds a
 * CloneWidgetCommand for each widget at its bounds shifted by that offset.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Widget;
import com.ralnelin.ui.CloneWidgetCommand;
import com.ralnelin.ui.CopyableWidgets;
import com.ralnelin.ui.actions.SelectionActionBase;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.editors.screen.WidgetNames;
import com.ralnelin.ui.WidgetUtils;

import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.ui.IWorkbenchPart;

public class DuplicateAction extends SelectionActionBase {

    public static final String ID = "com.ralnelin.ui.duplicate";

    public DuplicateAction(IWorkbenchPart part) {
        super(part);
        setId(ID);
        setActionDefinitionId(ID);

        setToolTipText("Duplicate");
        setText("Duplicate");
    }
    
    /**
     * An empty selection, any item that is not an EditPart, or any part whose model is not a
     * Widget disables the action.
     */
    protected boolean calculateEnabled() {
        if (isSelectionEmpty()) {
            return false;
        }
        
        List<?> selectedObjects = getSelectedObjects();
        for (int i = 0; i < selectedObjects.size(); i++) {
            Object object = selectedObjects.get(i);
            if (!(object instanceof EditPart)) {
                return false;
            }

            EditPart part = (EditPart) object;
            if (!(part.getModel() instanceof Widget)) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public void performAction() {
        List<?> widgets = CopyableWidgets.filterCopyable(getSelectedObjects());
        Widget[] widgetObjects = new Widget[widgets.size()];
        for (int i = 0; i < widgetObjects.length; i++) {
            EditPart editPart = (EditPart) widgets.get(i);
            widgetObjects[i] = (Widget) editPart.getModel();
        }
        // One offset is computed for the whole group, so the copies keep their relative positions;
        // the workbench part must be a ScreenEditor for this cast.
        Point offset = ((ScreenEditor) getWorkbenchPart()).getLayoutHelper().getOffset(widgetObjects);

        CompoundCommand command = new CompoundCommand();
        for (int i = 0; i < widgetObjects.length; i++) {
            Widget widget = widgetObjects[i];
            // For example, an offset of (10, 10) places the copy of a widget with bounds (20, 30,
            // 100, 40) at (30, 40, 100, 40).
            CloneWidgetCommand cmd = new CloneWidgetCommand(widget, WidgetUtils.getBounds(widget).translate(offset));
            command.add(cmd);
        }
        // GEF's unwrap returns the lone command itself when only one widget is cloned, so the
        // label set below lands on that command.
        Command cmd = command.unwrap();

        String label = "Duplicate";
        // A single widget adds its default name after a space; several widgets keep the plain
        // label Duplicate.
        if (widgetObjects.length == 1) {
            label += ' ' + WidgetNames.getDefaultName(widgetObjects[0]);
        }
        cmd.setLabel(label);
        execute(cmd);
    }

}
