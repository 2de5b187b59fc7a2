/*
 * A Draw2D Graphics that paints nothing and only tracks state, so subclasses can learn where
 * figures would draw. translate adds to offsetX and offsetY. The clip is kept in page coordinates
 * and converted on every get and set. pushState saves the offsets, clip, colors, font and line
 * settings for restoreState and popState. The clip starts as the whole page, width by height, and
 * clipRect can only shrink it.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Image;

/**
 * A Graphics that draws nothing: figures painted on it only report the areas of their links and
 * notes (see the subclasses). It keeps the translation (offsetX, offsetY), the clip and the state
 * stack, so the areas come out in page coordinates, the page being width x height.
 */
public abstract class PageRegionBase extends Graphics {

	/**
	 * A running sum of translate calls, so a point drawn at (x, y) lies at (x + offsetX, y +
	 * offsetY) on the page.
	 */
	protected int offsetX;
	protected int offsetY;

	/** In page coordinates. */
	private Rectangle clip;

	private Color foreground;
	private Color background;
	private Font font;
	private int lineStyle = SWT.LINE_SOLID;
	private int lineWidth = 1;
	private boolean xorMode;

	private final List<Object[]> states = new ArrayList<Object[]>();

	protected PageRegionBase(int width, int height) {
		// The first clip is the full page at the origin, set before any translation.
		clip = new Rectangle(0, 0, width, height);
	}

	@Override
	public void translate(int dx, int dy) {
		offsetX += dx;
		offsetY += dy;
	}

	@Override
	public Rectangle getClip(Rectangle rect) {
		// Converted back to the caller's coordinates: a page clip of (0, 0, 800, 600) with offset
		// (100, 50) gives (-100, -50, 800, 600).
		rect.setBounds(clip);
		rect.translate(-offsetX, -offsetY);
		return rect;
	}

	@Override
	public void setClip(Rectangle rect) {
		// Replaces the clip rather than intersecting it; copying leaves the caller's rectangle
		// unchanged.
		clip = rect.getCopy().translate(offsetX, offsetY);
	}

	@Override
	public void clipRect(Rectangle rect) {
		// Intersects in page coordinates: clip (0, 0, 800, 600), offset (100, 50) and rect (0, 0,
		// 200, 100) give (100, 50, 200, 100).
		clip = clip.getIntersection(rect.getCopy().translate(offsetX, offsetY));
	}

	@Override
	public void pushState() {
		// The clip is copied so that later clip changes do not alter the saved state; restoreState
		// reads the array back by these positions.
		states.add(new Object[] { Integer.valueOf(offsetX), Integer.valueOf(offsetY), clip.getCopy(), foreground,
				background, font, Integer.valueOf(lineStyle), Integer.valueOf(lineWidth) });
	}

	@Override
	public void restoreState() {
		// Restoring with nothing saved keeps the current state instead of failing.
		if (states.isEmpty()) {
			return;
		}
		// Restores the top state without removing it, so it can be restored again; popState
		// removes it afterwards.
		Object[] state = states.get(states.size() - 1);
		offsetX = ((Integer) state[0]).intValue();
		offsetY = ((Integer) state[1]).intValue();
		// Copied again so that changes made after restoring cannot alter the saved clip.
		clip = ((Rectangle) state[2]).getCopy();
		foreground = (Color) state[3];
		background = (Color) state[4];
		font = (Font) state[5];
		lineStyle = ((Integer) state[6]).intValue();
		lineWidth = ((Integer) state[7]).intValue();
	}

	@Override
	public void popState() {
		restoreState();
		if (!states.isEmpty()) {
			states.remove(states.size() - 1);
		}
	}

	@Override
	public Color getBackgroundColor() {
		return background;
	}

	@Override
	public void setBackgroundColor(Color color) {
		background = color;
	}

	@Override
	public Color getForegroundColor() {
		return foreground;
	}

	@Override
	public void setForegroundColor(Color color) {
		foreground = color;
	}

	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * Nothing measures text here, so there are no metrics.
	 */
	@Override
	public FontMetrics getFontMetrics() {
		return null;
	}

	@Override
	public int getLineStyle() {
		return lineStyle;
	}

	@Override
	public void setLineStyle(int style) {
		lineStyle = style;
	}

	@Override
	public int getLineWidth() {
		return lineWidth;
	}

	@Override
	public void setLineWidth(int width) {
		lineWidth = width;
	}

	@Override
	public boolean getXORMode() {
		return xorMode;
	}

	@Override
	public void setXORMode(boolean xor) {
		xorMode = xor;
	}

	/**
	 * Scaling is not used on the link and note layers; the areas stay unscaled.
	 */
	@Override
	public void scale(double amount) {
	}

	/**
	 * Quality settings, which the layers set before painting, change nothing here.
	 */
	@Override
	public void setAntialias(int value) {
	}

	@Override
	public void setTextAntialias(int value) {
	}

	@Override
	public void dispose() {
		// Only the saved states are dropped.
		states.clear();
	}

	// drawing leaves no trace

	@Override
	public void drawArc(int x, int y, int w, int h, int offset, int length) {
	}

	@Override
	public void drawFocus(int x, int y, int w, int h) {
	}

	@Override
	public void drawImage(Image image, int x, int y) {
	}

	@Override
	public void drawImage(Image image, int sx, int sy, int sw, int sh, int tx, int ty, int tw, int th) {
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
	}

	@Override
	public void drawOval(int x, int y, int w, int h) {
	}

	@Override
	public void drawPolygon(PointList points) {
	}

	@Override
	public void drawPolyline(PointList points) {
	}

	@Override
	public void drawRectangle(int x, int y, int width, int height) {
	}

	@Override
	public void drawRoundRectangle(Rectangle r, int arcWidth, int arcHeight) {
	}

	@Override
	public void drawString(String s, int x, int y) {
	}

	@Override
	public void drawText(String s, int x, int y) {
	}

	@Override
	public void fillArc(int x, int y, int w, int h, int offset, int length) {
	}

	@Override
	public void fillGradient(int x, int y, int w, int h, boolean vertical) {
	}

	@Override
	public void fillOval(int x, int y, int w, int h) {
	}

	@Override
	public void fillPolygon(PointList points) {
	}

	@Override
	public void fillRectangle(int x, int y, int width, int height) {
	}

	@Override
	public void fillRoundRectangle(Rectangle r, int arcWidth, int arcHeight) {
	}

	@Override
	public void fillString(String s, int x, int y) {
	}

	@Override
	public void fillText(String s, int x, int y) {
	}
}
