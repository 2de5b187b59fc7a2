/*
 * Setting doit to true lets SWT carry out the Tab traversal instead of passing the key to the
 * canvas. Every other traversal kind keeps the decision SWT already made.
 */
package com.ralnelin.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/**
 * Lets Tab and Shift+Tab move the focus out of the palette canvas.
 */
class CanvasTraverseListener implements TraverseListener {
    final ScreenPaletteViewer viewer;

    CanvasTraverseListener(ScreenPaletteViewer viewer) {
        this.viewer = viewer;
    }

    public void keyTraversed(TraverseEvent e) {
        if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
            e.doit = true;
        }
    }
}
