/*
 * A WidgetInitializer for new Icon widgets: apply narrows the widget to Icon and passes it to
 * applyDefaults, which sets the default icon.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Icon;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSize;
import com.ralnelin.model.Widget;

class IconInitializer implements WidgetInitializer {
    final WidgetPalette owner;

    IconInitializer(WidgetPalette owner) {
        this.owner = owner;
    }

    /**
     * A large "image" icon, the same one the icon-with-label entry shows.
     */
    public void applyDefaults(Icon icon) {
        // Any icon set before is replaced.
        icon.setIcon(new IconDesc("image", IconSize.LARGE_LITERAL));
    }

    /**
     * The widget must be an Icon, or the cast fails.
     */
    @Override
    public void apply(Widget icon) {
        applyDefaults((Icon)icon);
    }
}
