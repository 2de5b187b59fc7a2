/*
 * A plain edit domain with the same gesture routing: gestures reach the active tool only if it is
 * a GestureHandler, and the default tool is a lazily created GestureSelectionTool.
 */
package com.ralnelin.ui;

import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Tool;
import org.eclipse.swt.events.GestureEvent;

public class GestureEditDomain extends EditDomain implements GestureHandler {

    private Tool defaultTool;

    public void dispatchGesture(GestureEvent e, EditPartViewer viewer) {
        Tool tool = getActiveTool();
        if (tool instanceof GestureHandler) {
            ((GestureHandler) tool).dispatchGesture(e, viewer);
        }
    }

    public Tool getDefaultTool() {
        if (defaultTool == null) {
            defaultTool = new GestureSelectionTool();
            super.setDefaultTool(defaultTool);
        }
        return defaultTool;
    }

    /**
     * Updates both the local field and the superclass, so a tool set here also stops
     * getDefaultTool from creating a GestureSelectionTool.
     */
    public void setDefaultTool(Tool tool) {
        defaultTool = tool;
        super.setDefaultTool(tool);
    }
}
