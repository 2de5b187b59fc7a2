/*
 * Gives a newly created switch its default state: apply casts the widget to a switch, turns it on
 * and sets a fixed background colour parsed from a hex string.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.Switch;
import com.ralnelin.model.Widget;

class SwitchInitializer implements WidgetInitializer {
    final WidgetPalette owner;

    SwitchInitializer(WidgetPalette owner) {
        this.owner = owner;
    }

    public void applyDefaults(Switch label) {
        label.setSelected(true);
        label.setBackground(ColorDesc.createFromString("#3d85c6"));
    }

    @Override
    public void apply(Widget aSwitch) {
        applyDefaults((Switch)aSwitch);
    }
}
