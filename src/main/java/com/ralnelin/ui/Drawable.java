/*
 * Declares what a drawable item offers: visibility, size, painting at a position with or without a
 * FigurePainter, a parent link, two kinds of bounds, its root StyledElement, named properties and
 * guide elements looked up by key.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;

/**
 * Something that can be drawn
 * 
 */
public interface Drawable {

    public boolean isVisible();

    public int getWidth();

    public int getHeight();

    public void paint(Graphics g, int x, int y);

    public void paint(Graphics g, int x, int y, FigurePainter painter);

    public Drawable getParent();

    public FloatBounds2 getBounds();

    public FloatBounds2 getBaseBounds();

    public StyledElement getFigure();

    public Object getProperty(String name);

    public boolean hasProperty(String name);

    public StyledElement getGuide(String key);
}
