/*
 * Gives a newly created label widget its default look: apply casts the generic widget to a label,
 * then sets a large image icon above centred text that reads Label.
 */
package com.ralnelin.ui;

import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSize;
import com.ralnelin.model.Label;
import com.ralnelin.model.Position;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.Widget;

class LabelInitializer implements WidgetInitializer {
    final WidgetPalette owner;

    LabelInitializer(WidgetPalette owner) {
        this.owner = owner;
    }

    public void applyDefaults(Label label) {
        label.setIcon(new IconDesc("image", IconSize.LARGE_LITERAL));
        label.setIconPosition(Position.TOP);
        label.setText("Label");
        label.setTextAlignment(TextAlignment.CENTER_LITERAL);
    }

    @Override
    public void apply(Widget label) {
        // Passing a widget that is not a label fails here with a ClassCastException.
        applyDefaults((Label)label);
    }
}
