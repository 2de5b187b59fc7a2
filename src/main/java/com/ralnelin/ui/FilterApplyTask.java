/*
 * A Runnable that carries one search text fixed at construction and, each time it runs, hands that
 * same text to the viewer's model as the filter.
 */
package com.ralnelin.ui;

/**
 * Applies the search text read when the field gained focus. Nothing happens once the field is
 * disposed or the viewer has no model.
 */
class FilterApplyTask implements Runnable {
    final ScreenPaletteViewer viewer;
    /**
     * The filter text captured at construction; every run applies this value, not whatever the
     * field holds later.
     */
    private final String text;

    FilterApplyTask(ScreenPaletteViewer viewer, String text) {
        this.viewer = viewer;
        this.text = text;
    }

    public void run() {
        if (viewer.searchText.isDisposed() || viewer.getModel() == null) {
            return;
        }
        viewer.getModel().setFilter(text);
    }
}
