/*
 * A label whose styled text, set through setIcon, is drawn by a text surface registered as the
 * SvgFigure renderer. paintItem centers the text vertically in each element, and dispose clears
 * the surface before the superclass is disposed.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;

public class LabelFigure extends SvgFigure implements ImageFigure {

	private EditableTextSurface labelRenderer = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());

	public LabelFigure(ResourceEditPart owner) {
		super(owner);
		setRenderer(labelRenderer);
	}

	@Override
	public void setIcon(StyledText2 text) {
		labelRenderer.setTarget(text);
		updateLayout();
		repaint();
	}

	@Override
	public void setFont(Font font) {
		labelRenderer.setFont(font);
		super.setFont(font);
	}

	@Override
	public void setActive(boolean active) {
		// Wrapping follows the active flag.
		labelRenderer.setWrap(active);
		super.setActive(active);
	}

	@Override
	protected void paintItem(Graphics g, RectElement el, int index) {
		Dimension ps = labelRenderer.getPreferredSize();
		// An element 24 high with 10-high text gives (24 − 10) / 2.0 = 7, so the text is painted
		// at y+7.
		labelRenderer.paintAt(g, (int) el.getX(), (int) (el.getY() + ((el.getHeight() - ps.height) / 2.0F)));
	}

	@Override
	public void dispose() {
		labelRenderer.clearContent();
		super.dispose();
	}

}
