/*
 * A label whose styled text is drawn by a text surface registered as the SvgFigure renderer, with
 * a checked flag that starts true. setEnabledState and setIcon both recompute the layout and
 * repaint, and setEnabledState does so only when the flag actually changes.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;

public class ToggleLabelFigure extends SvgFigure implements ImageHolderFigure {

	private EditableTextSurface labelRenderer = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());

	/**
	 * Starts true; within this class it is changed only through setEnabledState.
	 */
	protected boolean checked = true;

	public ToggleLabelFigure(ResourceEditPart owner) {
		super(owner);

		setRenderer(labelRenderer);
	}

	public final void setEnabledState(boolean state) {
		if (checked != state) {
			checked = state;
			updateLayout();
			repaint();
		}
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
		// Wrapping follows the active flag, as in the other label figures.
		labelRenderer.setWrap(active);
		super.setActive(active);
	}

	@Override
	protected void paintItem(Graphics g, RectElement el, int index) {
		Dimension ps = labelRenderer.getPreferredSize();
		// The text is centered vertically in the element, with fractions cut off by the int cast.
		labelRenderer.paintAt(g, (int) el.getX(), (int) (el.getY() + ((el.getHeight() - ps.height) / 2.0F)));
	}

	@Override
	public void dispose() {
		labelRenderer.clearContent();
		super.dispose();
	}

}
