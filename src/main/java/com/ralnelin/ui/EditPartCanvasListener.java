/*
 * Forwards every SWT event it receives to the canvas's dispatchEvent, which then acts according to
 * the event type.
 */
package com.ralnelin.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class EditPartCanvasListener implements Listener {

    final EditPartCanvas canvas;

    EditPartCanvasListener(EditPartCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void handleEvent(Event event) {
        canvas.dispatchEvent(event);
    }

}
