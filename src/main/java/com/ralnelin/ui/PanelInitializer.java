/*
 * Gives a newly created panel its default look by casting the widget to a panel and passing it to
 * WidgetPalette.stylePreview with 64 by 64.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Panel;
import com.ralnelin.model.Widget;

class PanelInitializer implements WidgetInitializer {
    final WidgetPalette owner;

    PanelInitializer(WidgetPalette owner) {
        this.owner = owner;
    }

    public void applyDefaults(Panel label) {
        WidgetPalette.stylePreview(label, 64, 64);
    }

    @Override
    public void apply(Widget panel) {
        applyDefaults((Panel)panel);
    }
}
