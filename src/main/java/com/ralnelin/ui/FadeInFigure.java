/*
 * Fades a figure's background into view over a few repaints: each paint before the last step draws
 * a stretched 1x1 image whose colour and alpha come from the current step, then schedules a
 * FadeStepTask that advances fadeStep and repaints. The image is owned here; it is disposed before
 * each new one is made and when the figure leaves the tree, and imageCount tracks how many are
 * live.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

/**
 * Fades into view its background color.
 */
class FadeInFigure extends Figure {

	/** 当前Fade步骤 */
	int fadeStep = 0;

	/** 总计Fade步骤 */
	static final int FADE_STEPS = 3;

	/** 背景图片 */
	Image image;

	/**
	 * Count of images currently allocated by all instances, incremented on creation and
	 * decremented on every dispose.
	 */
	static int imageCount;

	FadeInFigure(Color color) {
		setBackgroundColor(color);
		// Opaque so that super.paintFigure fills the bounds with the background colour once no
		// image is drawn.
		super.setOpaque(true);
	}

	/**
	 * Mixes the figure's own background with the parent's, weighted by fadeStep/FADE_STEPS; the
	 * returned Color is a new resource the caller must dispose.
	 */
	private Color blendColor() {
		return FigureUtilities.mixColors(getLocalBackgroundColor(), getParent().getBackgroundColor(), fadeStep
				/ (double) FADE_STEPS);
	}

	@Override
	protected void paintFigure(Graphics g) {
		if (fadeStep != FADE_STEPS) {
			// we're not done yet.

			if (image != null) {
				image.dispose();
				imageCount--;
				image = null;
			}

			// At step 2 no image is made, so the plain opaque background is painted; steps 0 and 1
			// use alpha 255*0/3 = 0 and 255*1/3 = 85.
			if (fadeStep != FADE_STEPS - 1) {
				Display display = Display.getCurrent();

				// use 24bit PaletteData.
				PaletteData palette = new PaletteData(0xFF, 0xFF00, 0xFF0000);

				// use the prescribed blend at 24 bit.
				Color color = blendColor();
				int pixel = palette.getPixel(color.getRGB());
				color.dispose();

				ImageData data = new ImageData(1, 1, 24, palette);

				data.setPixel(0, 0, pixel);
				data.setAlpha(0, 0, 255 * fadeStep / FADE_STEPS);

				image = new Image(display, data);
				imageCount++;
			}

			Display.getCurrent().timerExec(100, new FadeStepTask(this));
		}
		Rectangle bounds = getBounds();
		if (image != null) {
			// Stretches the single source pixel over the whole bounds.
			g.drawImage(image, 0, 0, 1, 1, bounds.x, bounds.y, bounds.width, bounds.height);
		} else {
			super.paintFigure(g);
		}
	}

	@Override
	public void removeNotify() {
		if (image != null) {
			image.dispose();
			imageCount--;
			image = null;
		}
		super.removeNotify();
	}

}
