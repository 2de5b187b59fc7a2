/*
 * A BadgeFigureFactory whose badge numbering uses the presentation's current index, taken from the
 * model when the overlay is made.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.export.BadgeFigureFactory;

/**
 * Makes the numbered note badges shown over the widgets of the presented screen; the numbers
 * match the notes listed beside it.
 */
class PresentationOverlay extends BadgeFigureFactory {

	PresentationOverlay(final PresentationWindow presentation, final int badgeSize) {
		super(badgeSize);
		setIndex(presentation.getModel().getIndex());
	}
}
