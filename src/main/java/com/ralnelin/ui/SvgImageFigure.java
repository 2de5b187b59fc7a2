/*
 * Shows an SVG drawable, or a labelled placeholder when none can be shown. An optional text badge
 * is centred in a white rounded pill. The preferred size follows the root of the drawable's parent
 * chain and swaps width and height for rotations other than 0 and 180; without a usable drawable
 * it is 150 by 150. setImage and setRotation relayout only on change, while setUri only stores the
 * value and is read at paint time.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.URI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;

/**
 * Displays an SVG image
 * 
 */
public class SvgImageFigure extends StyledFigure {

	public SvgImageFigure(ResourceEditPart owner) {
		super(owner);
		renderer.setIndent(SWT.CENTER);
	}

	private static final Dimension DEFAULT_SIZE = new Dimension(150, 150);

	private EditableTextSurface renderer = TextFactory.createImageFigure(UIPlugin.getDisplay2(), getOwner());

	private Drawable image;
	private URI uri;
	private int rotation;

	/**
	 * Updates the preferred size of the figure and the width of the icon text.
	 */
	@Override
	protected void updateLayout() {
		// For example, a root of 300 by 100 at rotation 90 gives a preferred size of 100 by 300.
		if (image != null && !image.isVisible()) {
			Drawable root = getRootImage(image);
			int width = root.getWidth();
			int height = root.getHeight();
			if (rotation != 0 && rotation != 180) {
				// swap width & height when rotation happen
				setPreferredSize(height, width);
			} else {
				setPreferredSize(width, height);
			}

		} else {
			setPreferredSize(DEFAULT_SIZE);
		}

        StyledText2 icon = (StyledText2) renderer.getTarget();
		if (icon != null && !icon.isEmpty()) {
			// Passing -1 measures the text unwrapped, and that width becomes the maximum so the
			// badge stays on one line.
			Dimension preferredSize = renderer.getPreferredSizeForWidth(-1);
			renderer.setMaxWidth(preferredSize.width);
		}
	}

	public void setData(StyledText2 data) {
		renderer.setTarget(data);
		updateLayout();
		repaint();
	}

	/**
	 * Propagates the new font to the text renderer of this figure.
	 */
	@Override
	public void setFont(Font f) {
		renderer.setFont(f);
		super.setFont(f);
	}

	/**
	 * Walks getParent until it returns null and returns the last drawable reached.
	 */
	private static Drawable getRootImage(Drawable image) {
		while (image.getParent() != null) {
			image = image.getParent();
		}
		return image;
	}

	@Override
	protected void paintFigure(Graphics graphics) {
        super.paintFigure(graphics);
		Rectangle r = getBounds();
		int x1 = r.x;
		int y1 = r.y;
		int x2 = r.width - 1;
		int y2 = r.height - 1;

		// With no drawable, a set URI shows the not-found label; here paintNotFound always takes
		// its uri branch.
		if (image == null && uri != null) {
			paintNotFound(graphics, r);
		} else if (image != null && image.isVisible()) {
			paintEmpty(graphics, r);
		} else {
			if (image != null) {
				image.paint(graphics, x1, y1);
			} else {
				// With neither drawable nor URI, a crossed box is painted as the placeholder.
				graphics.fillRectangle(r);
				drawBorder(graphics, x1, y1, x2, y2);
				drawLine(graphics, x1 + 1, y1 + 1, x1 + x2 - 1, y1 + y2 - 1);
				drawLine(graphics, x1 + x2 - 1, y1 + 1, x1 + 1, y1 + y2 - 1);
			}

			StyledText2 icon = (StyledText2) renderer.getTarget();
			if (icon != null && !icon.isEmpty()) {
				Dimension size = renderer.getPreferredSize();
				// Reuses the shared Rectangle.SINGLETON instance, so its contents are only valid
				// inside this block.
				Rectangle square = Rectangle.SINGLETON;
				// The pill extends half the text height plus 3 beyond the text on each side. For
				// example, text 40 by 12 in bounds x2 = 149 gives x = 54 - 6 - 3 = 45 and width
				// 58, with the text at 54.
				square.x = x1 + (x2 - size.width) / 2 - size.height / 2 - 3;
				square.y = y1 + (y2 - size.height) / 2 - 3;
				square.width = size.width + size.height + 6;
				square.height = size.height + 6;
				graphics.setBackgroundColor(ColorConstants.white);
				// An arc one pixel larger than the pill height makes the ends fully round.
				fillRoundRect(graphics, square.x, square.y, square.width, square.height, size.height + 3 + 1, size.height + 3 + 1);
				graphics.setForegroundColor(ColorConstants.black);
				renderer.paintAt(graphics, x1 + (x2 - size.width) / 2, y1 + (y2 - size.height) / 2);
				graphics.setForegroundColor(ColorConstants.lightGray);
				graphics.setLineWidth(1);
				graphics.drawRoundRectangle(square, size.height + 3 + 1, size.height + 3 + 1);
			}
		}
	}

	private void paintNotFound(Graphics graphics, Rectangle r) {
		if (uri != null) {
			drawLabel(graphics, r, "SVG image not found", "Not found");
		} else {
			drawLabel(graphics, r, "SVG image not specified", "No image");
		}
	}

	private void paintEmpty(Graphics graphics, Rectangle r) {
		drawLabel(graphics, r, "SVG image is empty", "Is empty");
	}

	public void setImage(Drawable image) {
		if (this.image != image) {
			this.image = image;
			updateLayout();
			revalidate();
			repaint();
		}
	}

	public void setRotation(int rotation) {
		if (this.rotation != rotation) {
			this.rotation = rotation;
			updateLayout();
			revalidate();
			repaint();
		}
	}

	public Drawable getImage() {
		return image;
	}

	@Override
	public void setText(String text) {
		// Prevents label rendering
	}

	/**
	 * Stores only; the next paint decides between the not-found and placeholder output.
	 */
	public void setUri(URI uri) {
		this.uri = uri;
	}

	@Override
	public void dispose() {
		renderer.clearContent();
		super.dispose();
	}
}
