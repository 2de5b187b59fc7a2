/*
 * Paints an ExtendedFreeformLayer holding one child into an offscreen SWT image and samples two
 * pixels. The child reports an extent 10 px larger than its bounds but paints 20 px beyond them.
 * Pixels in the 10 to 20 px band must therefore stay white if the layer clips each child to its
 * extent.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

/**
 * A layer paints each child clipped to its extent, not its bounds (draw2d 3.2 has no clipping
 * strategies, so ExtendedFreeformLayer does this itself).
 */
public class ExtentClippingTest {

	/** Fills a box 10 px larger than its bounds on every side; its extent says so. */
	static class OverhangFigure extends Figure implements ExtentProvidingFigure {
		/**
		 * Bounds (40,40,20,20) grow to the extent (30,30,40,40).
		 */
		public Rectangle getExtent() {
			return getBounds().getExpanded(10, 10);
		}

		@Override
		protected void paintFigure(Graphics g) {
			g.setBackgroundColor(ColorConstants.black);
			// Paints (20,20,60,60), past the extent, so any missing clip would show as black
			// outside it.
			g.fillRectangle(getBounds().getExpanded(20, 20));
		}
	}

	@Test
	public void childPaintsWithinItsExtentOnly() {
		Display display = Display.getDefault();
		ExtendedFreeformLayer layer = new ExtendedFreeformLayer();
		layer.setBounds(new Rectangle(0, 0, 100, 100));
		OverhangFigure child = new OverhangFigure();
		layer.add(child);
		child.setBounds(new Rectangle(40, 40, 20, 20));

		Image image = new Image(display, 100, 100);
		GC gc = new GC(image);
		SWTGraphics g = new SWTGraphics(gc);
		g.setBackgroundColor(ColorConstants.white);
		// A white ground means every pixel the child leaves alone reads as white.
		g.fillRectangle(0, 0, 100, 100);
		layer.paint(g);
		g.dispose();
		gc.dispose();
		// Pixels are read after the Graphics and GC are disposed and before the image itself is
		// freed.
		ImageData data = image.getImageData();
		image.dispose();

		// (32,32) lies inside the extent 30..70 but outside the bounds 40..60, so it must be
		// black. (28,28) lies inside the painted square but outside the extent, so it must stay
		// white.
		RGB white = new RGB(255, 255, 255);
		// inside the extent but outside the bounds
		assertNotEquals(white, data.palette.getRGB(data.getPixel(32, 32)));
		// outside the extent
		assertEquals(white, data.palette.getRGB(data.getPixel(28, 28)));
	}
}
