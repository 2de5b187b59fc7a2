/*
 * Supplies named page targets for the screen links that ScreenLinkProvider builds.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.Screen;

/**
 * Builds the link areas of PDF pages: a link to an exported screen goes to that screen's page
 * (named as PdfExporter names screen pages), so pages stay reachable whatever notes pages lie in
 * between. Links to other screens get no area. With highlight on, the areas are painted.
 */
public class LinkedScreensHighlighter extends ScreenLinkProvider {

	public LinkedScreensHighlighter(Screen[] screens, boolean highlight) {
		super(screens, highlight);
	}

	@Override
	protected FigureTarget screenTarget(int index) {
		// The name must equal the destination the screen's page declares
		// (ScreenPageRenderer.beginPage registers pageName), or the link has no page to jump to.
		return FigureTarget.ofName(PdfExporter.screenPageName(index));
	}
}
