package com.ralnelin.ui;

import com.ralnelin.model.BorderStyle;
import com.ralnelin.model.LineStyle;
import com.ralnelin.model.State;
import com.ralnelin.model.TextAlignment;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public abstract class StyledFigure extends Figure {
	/** Common highlight color. */
	protected static final Color highlightColor= new Color(null, 204, 204, 204);

	/**
	 * A single TextMetrics is shared by all instances.
	 */
	private static TextMetrics painter= new TextMetrics();

	private final ResourceEditPart owner;
	private int alpha= 255;
	private BorderStyle borderStyle;
	private LineStyle lineStyle;
	private State state;
	private boolean active;
	private int margin;

	private Color textColor;

	public StyledFigure(final ResourceEditPart owner) {
		// An owner is required, and null is rejected at construction.
		if (owner == null) {
			throw new NullPointerException();
		}
		this.owner= owner;
	}

	/**
	 * Returns the owning edit part.
	 */
	public ResourceEditPart getOwner() {
		return owner;
	}

	/**
	 * Changes the font used to draw the text.
	 */
	@Override
	public void setFont(final Font f) {
		// The font is compared by identity. Layout and repaint happen only on change. Subclasses
		// forward the font to their text surfaces before calling this.
		if (getLocalFont() != f) {
			super.setFont(f);
            updateLayout();
            repaint();
		}
	}

	public void setActive(final boolean b) {
		if (active != b) {
			active= b;
			repaint();
		}
	}

	public boolean getActive() {
		return active;
	}

	/** Alpha value (0-255) applied when painting. */
	public void setAlpha(final int a) {
		// The value is not range-checked here.
		if (a != alpha) {
			alpha= a;
			repaint();
		}
    }

	/** Alpha value (0-255) applied when painting. */
	public int getAlpha() {
		return alpha;
	}

    /** Changes the margin (value is percent, in the range 0-100). */
	public void setMargin(final int i) {
		// The value is not clamped to 0-100 here.
		if (i != margin) {
			margin= i;
			repaint();
		}
    }

	/** Returns the margin (value is in percent, in the range 0-100). */
	protected int getMargin() {
		return margin;
	}

	/** Changes the border style. */
	public void setBorderStyle(final BorderStyle s) {
		if (borderStyle != s) {
			borderStyle= s;
			repaint();
		}
	}

	protected boolean hasBorder() {
		return borderStyle != BorderStyle.NONE;
	}

	/** Returns the border style. */
	protected BorderStyle getBorderStyle() {
		return borderStyle;
	}

	protected LineStyle getLineStyle() {
		return lineStyle;
	}

	/** Changes the state. */
	public void setState(final State s) {
		if (state != s) {
			state= s;
			repaint();
		}
	}

	protected State getState() {
		return state;
	}

	/**
	 * Draws a 2-pixel border around a rectangle of the specified size. <em>You must
	 * already have applied the color that you want before calling this method.</em>
	 *
	 * @param g draw2d graphics
	 * @param startX the rectangle bounds X
	 * @param startY the rectangle bounds Y
	 * @param width the rectangle bounds width (-1)
	 * @param height the rectangle bounds height (-1)
	 */
	protected static final void drawBorder(final Graphics g, final int startX, final int startY, final int width,
			final int height) {
		final int originalLineWidth= g.getLineWidth();
		g.setLineWidth(2);
		// The 1-pixel inset keeps the 2-pixel stroke, which is centered on its path, inside the
		// bounds.
		g.drawRectangle(startX + 1, startY + 1, width - 1, height - 1);
		g.setLineWidth(originalLineWidth);
	}

	/**
	 * Draws a 2-pixel border around a rounded rectangle of the specified size.
	 *
	 * @param g draw2d graphics
	 * @param startX the rectangle bounds X
	 * @param startY the rectangle bounds Y
	 * @param width the rectangle bounds width (-1)
	 * @param height the rectangle bounds height (-1)
	 * @param arcWidth the horizontal diameter of the arc at the four corners
	 * @param arcHeight the vertical diameter of the arc at the four corners
	 */
	protected static final void drawRoundBorder(final Graphics g, final int startX, final int startY, final int width,
			final int height, final int arcWidth, final int arcHeight) {
		final int originalLineWidth= g.getLineWidth();
		g.setLineWidth(2);
		// The shared SINGLETON is overwritten by other callers, so it must not be kept past this
		// call.
		final Rectangle r= Rectangle.SINGLETON;
		r.setLocation(startX + 1, startY + 1).setSize(width - 1, height - 1);
		g.drawRoundRectangle(r, arcWidth, arcHeight);
		g.setLineWidth(originalLineWidth);
	}

	/**
	 * Draws a solid round rectangle of the specified size.
	 *
	 * @param g draw2d graphics
	 * @param startX the rectangle bounds X
	 * @param startY the rectangle bounds Y
	 * @param width the rectangle bounds width (-1)
	 * @param height the rectangle bounds height (-1)
	 * @param arcWidth the horizontal diameter of the arc at the four corners
	 * @param arcHeight the vertical diameter of the arc at the four corners
	 */
	protected static final void fillRoundRect(final Graphics g, final int startX, final int startY, final int width,
			final int height, final int arcWidth, final int arcHeight) {
		final Rectangle r= Rectangle.SINGLETON;
		r.setLocation(startX + 1, startY + 1).setSize(width - 1, height - 1);
		g.fillRoundRectangle(r, arcWidth, arcHeight);
	}

	/**
	 * Draws a 2-pixel line; horizontal and vertical lines are extended by one
	 * pixel.
	 */
	protected static final void drawLine(final Graphics g, final int x1, final int y1, final int x2, final int y2) {
		final int lineWidth= g.getLineWidth();
		g.setLineWidth(2);
		// Axis-aligned lines get one extra pixel so the end point is drawn.
		if (x1 == x2) {
			// vertical line
			g.drawLine(x1, y1, x2, y2 + 1);
		}
		else if (y1 == y2) {
			// horizontal line
			g.drawLine(x1, y1, x2 + 1, y2);
		}
		else {
			// sloped line
			g.drawLine(x1, y1, x2, y2);
		}
		g.setLineWidth(lineWidth);
	}

	/**
	 * draws an oval given the specified position and size
	 */
	protected static final void drawOval(final Graphics g, final int x, final int y, final int w, final int h) {
		final int originalLineWidth= g.getLineWidth();
		g.setLineWidth(2);
		g.drawOval(x, y, w, h);
		g.setLineWidth(originalLineWidth);
	}

	/**
	 * fills the specified triangle using the foreground color
	 */
	protected static final void fillTriangle(final Graphics g, final int startX, final int startY, final int x2,
			final int y2, final int x3, final int y3) {
		final int[] point= {
			startX, startY, x2, y2, x3, y3
		};
		// fillPolygon uses the background color, so the foreground is swapped in and then
		// restored.
		final Color c= g.getBackgroundColor();
		g.setBackgroundColor(g.getForegroundColor());
		g.fillPolygon(point);
		g.setBackgroundColor(c);
	}

	/**
	 * Returns the shared <code>TextMetrics</code>.
	 */
	protected TextMetrics getPainter() {
		return painter;
	}

	/**
	 * Recalculates the layout after a property has changed.
	 */
	protected abstract void updateLayout();

	/**
	 * Shows the widget text; figures without text ignore it.
	 */
	public abstract void setText(String text);

	/**
	 * Applies the alpha, bounds and line style, then paints the figure.
	 */
	@Override
	public final void paint(final Graphics g) {
		// Alpha is only touched when not opaque, and is reset to 255 after painting.
		if (alpha != 255) {
			g.setAlpha(alpha);
		}

		// A ClippingGraphics is told the figure bounds before any painting.
		if (g instanceof ClippingGraphics) {
			((ClippingGraphics)g).setFigureBounds(getBounds());
		}
		// A null or unknown line style paints solid.
		if (lineStyle == LineStyle.DOTTED) {
			g.setLineStyle(Graphics.LINE_DOT);
		}
		else if (lineStyle == LineStyle.DASHED) {
			g.setLineStyle(Graphics.LINE_DASH);
		}
		else {
			g.setLineStyle(Graphics.LINE_SOLID);
		}
		g.setLineJoin(SWT.JOIN_ROUND);
		super.paint(g);

		if (alpha != 255) {
			g.setAlpha(255);
		}
	}

	protected static int toAlignmentFlag(final TextAlignment align) {
		//@formatter:off
		switch(align.getValue()) {
			case 0: return PositionConstants.LEFT;
			case 1: return PositionConstants.CENTER;
			case 2: return PositionConstants.RIGHT;
			default: return PositionConstants.LEFT;
		}
		//@formatter:on
	}

	public void dispose() {
		// intentional no-op
	}

	/** Converts the text alignment into an SWT style flag. */
	protected int toSwtStyle(TextAlignment align) {
		// A null or unknown alignment yields SWT.LEFT.
		int style= SWT.LEFT;
		if (align == TextAlignment.LEFT_LITERAL) {
			style= SWT.LEFT;
		}
		else if (align == TextAlignment.CENTER_LITERAL) {
			style= SWT.CENTER;
		}
		else if (align == TextAlignment.RIGHT_LITERAL) {
			style= SWT.RIGHT;
		}
		return style;
	}

	public static boolean isDarkWithAlpha(final Color color, final int alpha) {
		// Below alpha 180 a color never counts as dark, whatever its value.
		if (alpha < 180) {
			return false;
		}
		return isDark(color);
	}

	/**
	 * Uses a perceived luminosity formula to detect if a colour is dark.
	 */
	public static boolean isDark(final Color c) {
		// A null color counts as light, so pickTextColor chooses black.
		if (c == null) {
			return false;
		}
		// These are the Rec. 709 luminance weights on a 0-255 scale, with a threshold of 186. Grey
		// 128 gives 128 and is dark. The highlight grey 204 gives 204 and is light.
		final double red= 0.2126 * c.getRed();
		final double green= 0.7152 * c.getGreen();
		final double blue= 0.0722 * c.getBlue();
		final double brightness= red + green + blue;
		return brightness < 186;
	}

	public void setLineStyle(final LineStyle s) {
		if (lineStyle != s) {
			lineStyle= s;
			repaint();
		}
	}

	/**
	 * Draws a crossed-out box with a centered label; the alternative text is
	 * used if the label is wider than the bounds.
	 */
	protected void drawLabel(final Graphics g, final Rectangle bounds, final String labelText, final String altText) {
		final int x= bounds.x;
		final int y= bounds.y;
		final int w= bounds.width - 1;
		final int h= bounds.height - 1;

		// paint the background
		g.fillRectangle(bounds);

		// draw a box
		drawBorder(g, x, y, w, h);

		// draw an X
		drawLine(g, x + 1, y + 1, x + w - 1, y + h - 1);
		drawLine(g, x + w - 1, y + 1, x + 1, y + h - 1);

		// try to draw the label
		Dimension textSize= TextMeasurer.getTextExtent(labelText, getFont());
		String s= labelText;
		// The alternative is used only when the label is wider than the full bounds. With a null
		// altText, a too-wide label is still drawn.
		if (altText != null && textSize.width > bounds.width) {
			s= altText;
			textSize= TextMeasurer.getTextExtent(s, getFont());
		}

		// clear the area for the text
		g.fillRectangle(x + (w - textSize.width) / 2 - 3, y + (h - textSize.height) / 2 - 3, textSize.width + 6,
				textSize.height + 6);

		// draw the label
		g.drawText(s, x + (w - textSize.width) / 2, y + (h - textSize.height) / 2);
	}

	public void setTextColor(final Color c) {
		// An equal color skips the repaint. Passing null resets to the black default of
		// getTextColor.
		if (textColor != null && textColor.equals(c)) {
			return;
		}
		textColor= c;
		repaint();
	}

	public Color getTextColor() {
		if (textColor == null) {
			return ColorConstants.black;
		}
		return textColor;
	}

}
