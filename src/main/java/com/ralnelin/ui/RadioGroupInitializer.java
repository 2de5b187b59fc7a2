package com.ralnelin.ui;

import com.ralnelin.model.List;
import com.ralnelin.model.Widget;

class RadioGroupInitializer implements WidgetInitializer {
    final WidgetPalette owner;

    RadioGroupInitializer(WidgetPalette owner) {
        this.owner = owner;
    }

    /**
     * A list without border and background shows its items as a plain group of radio buttons.
     */
    public void applyDefaults(List list) {
        list.setBorder(false);
        list.setAlpha(0);
    }

    /**
     * The widget must be a List, or the cast fails.
     */
    @Override
    public void apply(Widget list) {
        applyDefaults((List)list);
    }
}
