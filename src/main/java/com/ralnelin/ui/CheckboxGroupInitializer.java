/*
 * apply narrows the widget to the model's List type and hands it to applyDefaults. applyDefaults
 * turns the border off and sets alpha to 0, leaving every other property of the list as it was.
 */
package com.ralnelin.ui;

import com.ralnelin.model.List;
import com.ralnelin.model.Widget;

class CheckboxGroupInitializer implements WidgetInitializer {
    final WidgetPalette owner;

    CheckboxGroupInitializer(WidgetPalette owner) {
        this.owner = owner;
    }

    /**
     * A list without border and background shows its items as a plain group of checkboxes.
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
