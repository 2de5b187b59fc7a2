/*
 * Applies the title preset: apply casts the widget to Label and sets its font size from
 * FontSize.inPoints(32).toPixels(96), so a non-Label widget throws ClassCastException.
 */
package com.ralnelin.ui;

import com.ralnelin.model.FontSize;
import com.ralnelin.model.Label;
import com.ralnelin.model.Widget;

class LabelFontConfigurer implements WidgetInitializer {

	final WidgetPalette owner;

	LabelFontConfigurer(final WidgetPalette owner) {
		this.owner = owner;
	}

	public void applyDefaults(final Label label) {
		label.getFont().setSize(FontSize.inPoints(32).toPixels(96));
	}

	public void apply(final Widget widget) {
		applyDefaults((Label) widget);
	}

}
