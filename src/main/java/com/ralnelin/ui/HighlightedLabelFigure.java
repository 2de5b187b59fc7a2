/*
 * A blue, link-colored label whose styled text is drawn by an EditableTextSurface that also acts
 * as the SvgFigure renderer. Font and active changes go to the surface before the superclass, and
 * dispose clears the surface's content.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;

public class HighlightedLabelFigure extends SvgFigure implements IconHolderFigure {

	private EditableTextSurface linkRenderer = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());

	public HighlightedLabelFigure(ResourceEditPart owner) {
		super(owner);

		setForegroundColor(ColorConstants.blue);
		// Wrapping starts enabled, but any later setActive call replaces it with the active flag.
		linkRenderer.setWrap(true);
		setRenderer(linkRenderer);
	}

	@Override
	public void setIcon(StyledText2 text) {
		linkRenderer.setTarget(text);
		updateLayout();
		repaint();
	}

	@Override
	public void setFont(Font font) {
		linkRenderer.setFont(font);
		super.setFont(font);
	}

	@Override
	public void setActive(boolean active) {
		linkRenderer.setWrap(active);
		super.setActive(active);
	}

	@Override
	protected void paintItem(Graphics g, RectElement el, int index) {
		Dimension ps = linkRenderer.getPreferredSize();
		// The text is centered vertically in the element: for a 30-high element and 14-high text
		// it is drawn at y+8, and fractions are cut off by the int cast.
		linkRenderer.paintAt(g, (int) el.getX(), (int) (el.getY() + ((el.getHeight() - ps.height) / 2.0F)));
	}

	@Override
	public void dispose() {
		linkRenderer.clearContent();
		super.dispose();
	}

}
