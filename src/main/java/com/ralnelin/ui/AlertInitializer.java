/*
 * Gives a newly created alert widget its default look: apply casts the generic widget to an alert
 * and sets a large warning icon on it.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Alert;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSize;
import com.ralnelin.model.Widget;

class AlertInitializer implements WidgetInitializer {
    final WidgetPalette owner;

    AlertInitializer(WidgetPalette owner) {
        this.owner = owner;
    }

    public void applyDefaults(Alert alert) {
        alert.setIcon(new IconDesc("warning", IconSize.LARGE_LITERAL));
    }

    @Override
    public void apply(Widget alert) {
        applyDefaults((Alert)alert);
    }
}
