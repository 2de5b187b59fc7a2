/*
 * Captures the foreground color, background color and alpha of a Draw2D Graphics, along with a
 * FigurePainter, and resolves an element's sentinel fill and stroke colors against that captured
 * state. obtain hands out the primary or secondary shared instance if it is free, otherwise a new
 * one, and marks it in use. A caller must call release afterwards, or the shared instance stays
 * taken and later obtain calls allocate fresh ones.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.graphics.Color;

/**
 * Stores and provides access to the Draw2D Graphics attribute set.
 */
class GraphicsState implements StyleProvider {

    /**
     * Shared instances, tried in order before a new one is created.
     */
	public static final GraphicsState primary = new GraphicsState();
	public static final GraphicsState secondary = new GraphicsState();

    private Color foreground;
    private Color background;
    private int alpha;
    private FigurePainter style;
    /**
     * Set by bind and cleared by release; acquire reads it to decide whether a shared instance is
     * free.
     */
    private boolean inUse;

    /**
     * Construct an empty GraphicsState.
     */
    private GraphicsState() {
	}

    /**
     * Obtain a GraphicsState filled from the given Graphics object.
     */
    public static GraphicsState obtain(Graphics g, FigurePainter r) {
		GraphicsState gs = acquire();
		gs.bind(g, r);
		return gs;
	}
    
    /**
     * Pick a GraphicsState to use.
     */
	private static GraphicsState acquire() {
		GraphicsState chosen = null;
		if (!primary.inUse) {
			chosen = primary;
		}
		else if (!secondary.inUse) {
			chosen = secondary;
		}
		else {
			// Fall back to creating a new GraphicsState instance
	        chosen = new GraphicsState();
		}
		return chosen;
	}

    /**
     * Bind this GraphicsState object.
     */
    private void bind(Graphics graphics, FigurePainter renderer) {
        foreground = graphics.getForegroundColor();
        background = graphics.getBackgroundColor();
        alpha = graphics.getAlpha();
        style = renderer;
        inUse = true;
    }

    /**
     * Drops the color and painter references and makes the instance available to the next obtain.
     */
    public void release() {
        foreground = null;
        background = null;
        alpha = 0;
        style = null;
        inUse = false;
    }

    public FigurePainter getRenderer() {
        return style;
    }
    
    public Color getFillColor(StyledElement element) {
        Color c = element.getFillColor();
        // Only the two sentinel values are replaced; any other color, or null, is returned
        // unchanged.
        if (c != null)
            if (c == StyledElement.FILL_SENTINEL)
                c = background;
            else if (c == StyledElement.STROKE_SENTINEL)
                c = foreground;
        return c;
    }

    public int getFillAlpha(StyledElement element) {
        int alpha = element.getFillAlpha();
        // Only a fill sentinel takes on the captured alpha; an explicit fill color keeps the
        // element's own alpha.
        if (element.getFillColor() == StyledElement.FILL_SENTINEL)
            alpha = multiplyAlpha(this.alpha, alpha);
        return alpha;
    }

    public Color getLineColor(StyledElement element) {
        Color c = element.getStrokeColor();
        if (c != null)
            if (c == StyledElement.STROKE_SENTINEL)
                c = foreground;
            else if (c == StyledElement.FILL_SENTINEL)
                c = background;
        return c;
    }

    public int getLineAlpha(StyledElement element) {
        int alpha = element.getStrokeAlpha();
        if (element.getStrokeColor() == StyledElement.FILL_SENTINEL)
            alpha = multiplyAlpha(this.alpha, alpha);
        return alpha;
    }

    private int multiplyAlpha(int alpha1, int alpha2) {
        // Scales alpha2 by alpha1 on a 0–255 scale with integer division, e.g. alpha1 200 and
        // alpha2 128 give 128 * 200 / 255 = 100; an alpha2 of 255 returns alpha1 directly.
        return alpha2 == 255 ? alpha1 : alpha2 * alpha1 / 255;
    }
    
}
