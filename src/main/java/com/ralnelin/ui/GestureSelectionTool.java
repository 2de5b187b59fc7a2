/*
 * Selection tool that first offers a gesture to its current drag tracker when that tracker is a
 * GestureHandler, clearing the event's doit flag. If the tool is also in its initial state, it
 * then hands the same event to the viewer's handler stored under HANDLER_KEY.
 */
package com.ralnelin.ui;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.swt.events.GestureEvent;

public class GestureSelectionTool extends SelectionTool implements GestureHandler {

    public void dispatchGesture(GestureEvent e, EditPartViewer viewer) {
        if (getDragTracker() instanceof GestureHandler) {
            ((GestureHandler) getDragTracker()).dispatchGesture(e, viewer);
            e.doit = false;
        }

        // Forward the gesture event to the viewer's handler while in the initial state
        if (isInState(STATE_INITIAL)) {
            forwardGesture(e, viewer);
        }
    }

    /**
     * A viewer without the handler property simply drops the gesture.
     */
    protected void forwardGesture(GestureEvent e, EditPartViewer viewer) {
        GestureHandler handler = (GestureHandler) viewer.getProperty(HANDLER_KEY);
        if (handler != null) {
            handler.dispatchGesture(e, viewer);
        }
    }

}
