package com.ralnelin.ui;

import com.ralnelin.ui.editors.screen.ScreenEditorContext;

import org.eclipse.gef.EditPart;

/**
 * Provides X coordinate of the anchor to edit part label
 *
 */
final class XCoordinateLabelProvider implements TextValueProvider {
	public synchronized String getValue(ExpressionEntry entry, Object element) {
		int x = 0;
		if (element instanceof EditPart) {
			ScreenEditorContext ctx = ScreenEditorContext.get(((EditPart) element).getViewer());
			x = ctx.getAnchorX();
		}
		// A zero or negative anchor, or an element that is not an EditPart, shows "X" instead of a
		// number.
		return (x > 0) ? Integer.toString(x) : "X";
	}
}
