/*
 * Widget placing a screen, with dimming, overrides and link; getInstance has no setter here.
 */
package com.ralnelin.model;

import com.ralnelin.model.overrides.Overrides;

public interface Master extends Widget, LinkSupport {

	WidgetContainer getScreen();
	void setScreen(WidgetContainer value);

	WidgetContainer getInstance();

	boolean isDimmed();
	void setDimmed(boolean value);

	Overrides getOverrides();
	void setOverrides(Overrides value);
}
