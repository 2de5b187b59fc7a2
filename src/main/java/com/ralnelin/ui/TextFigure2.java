/*
 * An SvgFigure that paints centred styled text into each item rectangle handed to paintItem. The
 * constructor registers the text surface with the superclass through setRenderer, and setIcon
 * updates its content and relayouts.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;

public class TextFigure2 extends SvgFigure implements IconDecoratedFigure {

    public TextFigure2(ResourceEditPart owner) {
        super(owner);
        textRenderer.setIndent(SWT.CENTER);
        setRenderer(textRenderer);
    }

    private EditableTextSurface textRenderer = TextFactory.createImageFigure(UIPlugin.getDisplay2(), getOwner());

    /* (non-Javadoc)
	 * @see com.ralnelin.ui.IconDecoratedFigure#setIcon(com.ralnelin.ui.StyledText2)
	 */
    public void setIcon(StyledText2 data) {
		textRenderer.setTarget(data);
        updateLayout();
		repaint();
	}

	/**
     * Propagates the new font to the text renderer of this figure.
     */
	@Override
	public void setFont(Font f) {
        textRenderer.setFont(f);
		super.setFont(f);
	}

    /**
     * @see com.ralnelin.ui.SvgFigure#paintItem(org.eclipse.draw2d.Graphics, com.ralnelin.ui.RectElement)
     */
    @Override
    protected void paintItem(Graphics graphics, RectElement target, int index) {
        // The text is measured at the target's width so wrapped lines are counted before centring
        // vertically. For example, y 10, height 40 and text height 16 give 22.
        Dimension size = textRenderer.getPreferredSizeForWidth((int) target.getWidth());
        float y = (float) (target.getY() + (target.getHeight() - size.height) / 2.0f);
        textRenderer.paintAt(graphics, (int) target.getX(), (int) y);
    }

    @Override
    public void dispose() {
        textRenderer.clearContent();
        super.dispose();
    }

}
