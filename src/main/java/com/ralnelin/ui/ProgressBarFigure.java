/*
 * Draws a progress bar from the "progressbar" image, scaled to the figure bounds by
 * ResourceFigure. A fill area named "ws-fill-area" is measured on the transformed image, painted
 * white, and then filled for the share given by getMargin(). The bar image is painted last, over
 * the fill.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class ProgressBarFigure extends ResourceFigure implements MarkerFigure {
    public ProgressBarFigure(ResourceEditPart owner) {
        super(owner);
    }

    private final ImageHolder bar = createImage("progressbar");

	@Override
	protected void layoutImages(Rectangle target) {
		bar.setBoundsSize(target);
	}

	@Override
	protected void updateLayout() {
		// Uses the unscaled image size, not the scaled copy.
		setPreferredSize(bar.getSize());
	}

    /**
      * @see com.ralnelin.ui.StyledFigure#setText(java.lang.String)
      */
    @Override
    public void setText(String text) {
        // Prevents label rendering for image
    }

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle r = getBounds();
		// Writes into the shared Rectangle.SINGLETON, so target is only valid until the next use
		// of that instance.
		Rectangle target = bar.measureDisabledText("ws-fill-area", Rectangle.SINGLETON);
		Color oldColor = graphics.getBackgroundColor();
		graphics.setBackgroundColor(ColorConstants.white);
		graphics.fillRectangle(r.x + target.x, r.y + target.y, target.width, target.height);
		// getMargin() is read as a percentage of the fill width. For example, 35 percent of 200
		// pixels gives round(70.0), which is 70.
		int width = (int) Math.round(target.width / 100.0 * getMargin());

		graphics.setBackgroundColor(oldColor);

		if (width > 0) {
            graphics.fillRectangle(r.x + target.x, r.y + target.y, width, target.height);
		}

		bar.paint(graphics, r.x, r.y);
	}

}
