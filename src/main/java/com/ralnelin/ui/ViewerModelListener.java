/*
 * Forwards model events to the viewer with updating set, clearing it in finally even on failure,
 * so model-driven text changes skip the filter timer.
 */
package com.ralnelin.ui;

class ViewerModelListener implements PaletteChangeListener {
    final ScreenPaletteViewer viewer;

    ViewerModelListener(ScreenPaletteViewer viewer) {
        this.viewer = viewer;
    }

    public void onModelChanged(PaletteModelEvent event) {
        viewer.updating = true;
        try {
            viewer.onPaletteChanged(event);
        }
        finally {
            viewer.updating = false;
        }
    }
}
