package com.ralnelin.ui;

import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Contract for figures that position child items inside their bounds.
 */
public interface ItemLayout
{
    /**
     * Assigns {@code (x, y, width, height)} values to every item based on
     * the figure's {@code bounds}.
     *
     * @param children the items to lay out
     * @param bounds the figure's bounds
     */
    void layoutItems(List children, Rectangle bounds);
}
