/*
 * Draws one in-memory widget through ThumbnailRenderer.drawWidget, with no loading or error
 * handling.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Widget;

import org.eclipse.swt.graphics.GC;

/**
 * Draws resource descriptor for widget.
 */
class WidgetDrawer extends FigureDrawer {

    private final Widget widget;

    public WidgetDrawer(Widget widget) {
        this.widget = widget;
    }

    public void drawOn(GC gc, int width, int height, int style) {
        ThumbnailRenderer.drawWidget(widget, gc, width, height, style);
    }

}
