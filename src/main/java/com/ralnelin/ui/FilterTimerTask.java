/*
 * Holds no text of its own: each run defers to viewer.applySearchText, so the text used is
 * whatever the viewer holds at that moment.
 */
package com.ralnelin.ui;

/**
 * Runs when the search text has not changed for the timer delay and applies it as the filter.
 */
class FilterTimerTask implements Runnable {
    final ScreenPaletteViewer viewer;

    FilterTimerTask(ScreenPaletteViewer viewer) {
        this.viewer = viewer;
    }

    public void run() {
        viewer.applySearchText();
    }
}
