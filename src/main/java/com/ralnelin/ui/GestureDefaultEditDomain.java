/*
 * An editor-bound edit domain that passes gesture events to its active tool when that tool is a
 * GestureHandler, and otherwise drops them. Its default tool is created lazily as a
 * GestureSelectionTool.
 */
package com.ralnelin.ui;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Tool;
import org.eclipse.swt.events.GestureEvent;
import org.eclipse.ui.IEditorPart;

public class GestureDefaultEditDomain extends DefaultEditDomain implements GestureHandler {

    private Tool defaultTool;

    public GestureDefaultEditDomain(IEditorPart editorPart) {
        super(editorPart);
    }

    public void dispatchGesture(GestureEvent e, EditPartViewer viewer) {

        Tool tool = getActiveTool();
        if (tool instanceof GestureHandler) {
            ((GestureHandler) tool).dispatchGesture(e, viewer);
        }

    }

    @Override
    public Tool getDefaultTool() {
        if (defaultTool == null) {
            defaultTool = new GestureSelectionTool();
            super.setDefaultTool(defaultTool);
        }
        return defaultTool;
    }

    /**
     * Only records the tool and does not pass it to the superclass. A tool set here is returned by
     * getDefaultTool, while the superclass keeps whatever it was last given.
     */
    @Override
    public void setDefaultTool(Tool newDefaultTool) {
        defaultTool = newDefaultTool;
    }

}
