/*
 * Initializes a new Panel from the palette through WidgetPalette.stylePreview at 320 by 240; apply
 * casts the widget and forwards it to applyDefaults.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Panel;
import com.ralnelin.model.Widget;

class ModalInitializer implements WidgetInitializer {
    final WidgetPalette owner;

    ModalInitializer(WidgetPalette owner) {
        this.owner = owner;
    }

    /**
     * The dimming panel of a modal screen: WidgetPalette.stylePreview with 320 by 240.
     */
    public void applyDefaults(Panel panel) {
        WidgetPalette.stylePreview(panel, 320, 240);
    }

    /**
     * The widget must be a Panel, or the cast fails.
     */
    @Override
    public void apply(Widget panel) {
        applyDefaults((Panel)panel);
    }
}
