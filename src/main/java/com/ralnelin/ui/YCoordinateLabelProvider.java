package com.ralnelin.ui;

import com.ralnelin.ui.editors.screen.ScreenEditorContext;

import org.eclipse.gef.EditPart;

/**
 * Provides Y coordinate of the anchor to edit part label
 *
 */
final class YCoordinateLabelProvider implements TextValueProvider {
	public synchronized String getValue(ExpressionEntry entry, Object element) {
		int y = 0;
		if (element instanceof EditPart) {
			ScreenEditorContext ctx = ScreenEditorContext.get(((EditPart) element).getViewer());
			y = ctx.getAnchorY();
		}
		// A zero or negative anchor, or an element that is not an EditPart, shows "Y" instead of a
		// number.
		return (y > 0) ? Integer.toString(y) : "Y";
	}
}
