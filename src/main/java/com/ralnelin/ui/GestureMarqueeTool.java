/*
 * Marquee selection tool that passes a gesture to the viewer's handler, read from the viewer
 * property under HANDLER_KEY, only while the tool is in its initial state. In any other state, or
 * with no handler set, the gesture is dropped.
 */
package com.ralnelin.ui;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.tools.MarqueeSelectionTool;
import org.eclipse.swt.events.GestureEvent;

public class GestureMarqueeTool extends MarqueeSelectionTool implements GestureHandler {

    public void dispatchGesture(GestureEvent e, EditPartViewer viewer) {
        if (isInState(STATE_INITIAL)) {
            forwardGesture(e, viewer);
        }
    }

    protected void forwardGesture(GestureEvent e, EditPartViewer viewer) {
        GestureHandler handler = (GestureHandler) viewer.getProperty(HANDLER_KEY);
        if (handler != null) {
            handler.dispatchGesture(e, viewer);
        }
    }
}
