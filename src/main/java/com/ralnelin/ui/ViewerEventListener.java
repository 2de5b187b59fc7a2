package com.ralnelin.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * SWT listener that passes every event it receives, unchanged, to the viewer's dispatchEvent.
 */
class ViewerEventListener implements Listener {
    final ScreenPaletteViewer viewer;

    ViewerEventListener(ScreenPaletteViewer viewer) {
        this.viewer = viewer;
    }

    public void handleEvent(Event event) {
        viewer.dispatchEvent(event);
    }
}
