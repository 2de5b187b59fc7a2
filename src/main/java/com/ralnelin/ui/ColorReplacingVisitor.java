/*
 * Mirrors elements in place by flipping every x coordinate across the vertical line x = axis,
 * while y values stay as they are. A caller passes it to a root element's accept method, which
 * calls visit once per element. Group children are reached by that traversal, so the group visit
 * does nothing. Rectangles and paths are each rewritten with their new geometry.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.Color;

/**
 * Replaces in a copied document some colors.
 * This supports sentinel colors.
 */
public class ColorReplacingVisitor extends ElementVisitorAdapter {

    private final Color fromColor;

    private final Color toColor;

    /**
     * Both colors must be non-null, because replaceColors compares against fromColor and assigns
     * toColor without checking either one.
     */
    public ColorReplacingVisitor(Color fromColor, Color toColor) {
        if (fromColor == null) {
            throw new NullPointerException();
        }
        if (toColor == null) {
            throw new NullPointerException();
        }

        this.fromColor = fromColor;
        this.toColor = toColor;
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.ElementVisitorAdapter#visit(com.ralnelin.ui.StyledElement)
     */
    @Override
    public void visit(StyledElement element) {
        replaceColors(element);
    }

    /**
     * @param element a copied element
     */
    private void replaceColors(StyledElement element) {
        // Only colors set on the element itself are checked; an inherited color comes from an
        // ancestor, and the traversal replaces it there. An element that explicitly holds null is
        // skipped by the null test below.
        if (element.isStrokeColorSet()) {
            Color strokeColor = element.getStrokeColor();
            if (strokeColor != null && sameColor(strokeColor, fromColor)) {
                element.setStrokeColor(toColor);
            }
        }
        if (element.isFillColorSet()) {
            Color fillColor = element.getFillColor();
            if (fillColor != null && sameColor(fillColor, fromColor)) {
                element.setFillColor(toColor);
            }
        }
    }

    /**
     * Compares two colors by their RGB components.
     */
    private boolean sameColor(Color c1, Color c2) {
        // The identity test is a shortcut; otherwise only red, green and blue are compared, so two
        // separate Color objects with equal RGB count as the same.
        if (c1 == c2) {
            return true;
        }
        if (c1.getRed() == c2.getRed() && c1.getGreen() == c2.getGreen() && c1.getBlue() == c2.getBlue()) {
            return true;
        }
        return false;
    }
}
