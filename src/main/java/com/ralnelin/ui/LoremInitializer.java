/*
 * Initializes a new Text widget from the palette by switching on its dummy text; apply casts the
 * widget and forwards it to applyDefaults.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Text;
import com.ralnelin.model.Widget;

class LoremInitializer implements WidgetInitializer {
    final WidgetPalette owner;

    LoremInitializer(WidgetPalette owner) {
        this.owner = owner;
    }

    /**
     * No text of its own: the widget shows the dummy (lorem ipsum) text.
     */
    public void applyDefaults(Text text) {
        text.setDummyText(true);
    }

    /**
     * The widget must be a Text, or the cast fails.
     */
    @Override
    public void apply(Widget text) {
        applyDefaults((Text)text);
    }
}
