/*
 * Placeholder Drawable with a fixed width and height that paints nothing and has no parent,
 * bounds, figure, guides or properties; it always reports itself visible.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;

class StaticFigure implements Drawable {

	private final int width;
	private final int height;

	public StaticFigure( int width, int height ) {
		this.width = width;
		this.height = height;
	}

	/**
	 * The paint sizes are ignored; getWidth and getHeight report only the size given to the
	 * constructor.
	 */
	public void paint( Graphics graphics, int width, int height) {
		// empty
	}

	public void paint( Graphics graphics, int width, int height,
			FigurePainter painter ) {
		// empty
	}

	public Drawable getParent() {
		return null;
	}

	public boolean isVisible() {
		return true;
	}

	public FloatBounds2 getBounds() {
		return null;
	}

	public FloatBounds2 getBaseBounds() {
		return null;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public StyledElement getFigure() {
		return null;
	}

	public Object getProperty( String key ) {
		return null;
	}

	public boolean hasProperty( String key ) {
		return false;
	}

	public StyledElement getGuide( String position ) {
		return null;
	}
}
