/*
 * An SvgFigure that paints its styled label into each item rectangle passed to paintItem, centred
 * vertically. The label surface is registered through setRenderer. Font and active state go to the
 * label, and setChecked stores the flag and repaints.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;

public class ToggleFigure2 extends SvgFigure implements CheckableFigure {

	public ToggleFigure2(ResourceEditPart owner) {
		super(owner);
		setRenderer(labelRenderer);
	}

	private EditableTextSurface labelRenderer = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());
	private boolean checked;

	/* (non-Javadoc)
	 * @see com.ralnelin.ui.CheckableFigure#setData(com.ralnelin.ui.StyledText2)
	 */
	public void setData(StyledText2 data) {
		labelRenderer.setTarget(data);
		updateLayout();
		repaint();
	}

	/**
	 * Propagates the new font to the text renderer of this figure.
	 */
	@Override
	public void setFont(Font f) {
		labelRenderer.setFont(f);
		super.setFont(f);
	}

	/**
	 * @see com.ralnelin.ui.StyledFigure#setActive(boolean)
	 */
	@Override
	public void setActive(boolean active) {
		// Text wraps only while the figure is active.
		labelRenderer.setWrap(active);
		super.setActive(active);
	}

	public void setChecked(boolean value) {
		this.checked = value;
		repaint();
	}

    @Override
    protected void paintItem(Graphics graphics, RectElement target, int index) {
        // Unlike TextFigure2, this measures the unconstrained preferred size and ignores the
        // target width.
        Dimension size = labelRenderer.getPreferredSize();
        float y = (float) (target.getY() + (target.getHeight() - size.height) / 2.0f);
        labelRenderer.paintAt(graphics, (int) target.getX(), (int) y);
    }

	@Override
	public void dispose() {
		labelRenderer.clearContent();
		super.dispose();
	}
}
