/*
 * Paints a splitter as a bar image with a grip image centered on it. Both images are rotated 90
 * degrees, and the preferred size swaps the bar's image dimensions.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class SplitterFigure2 extends ResourceFigure implements DecorFigure {
	private final ImageHolder bar;
	private final ImageHolder grip;

	public SplitterFigure2(ResourceEditPart owner) {
		super(owner);
		bar= createImage("splitter");
		bar.setRotation(90);
		grip= createImage("splitter_grip");
		grip.setRotation(90);
	}

	@Override
	protected void layoutImages(Rectangle r) {
		bar.setScale(r.width, r.height);
	}

	@Override
	protected void updateLayout() {
		var data= bar.getImageData();
		setPreferredSize(data.getHeight(), data.getWidth());
	}

	@Override
	public void setText(String text) {
		// intentional no-op
	}

	@Override
	protected void paintFigure(Graphics g) {
		Rectangle r= getBounds();

		bar.paint(g, r.x, r.y);

		// With an 8-pixel-high bar and a 4-pixel-high grip, y is 2, and with widths 100 and 20, x
		// is 40.
		int x= (bar.getDisabledImageData().getWidth() - grip.getDisabledImageData().getWidth()) / 2;
		int y= (bar.getDisabledImageData().getHeight() - grip.getDisabledImageData().getHeight()) / 2;
		grip.paint(g, r.x + x, r.y + y);
	}

}
