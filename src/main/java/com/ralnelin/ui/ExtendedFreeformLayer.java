/*
 * A freeform layer whose reported bounds also cover each child's extent, and whose freeform extent
 * and bound propagation are delegated to a FreeformSupport helper. Adding a child registers it
 * with the helper after the superclass adds it; removing tells the helper before the superclass
 * removes it. Children are painted through ExtentProvidingFigure.CLIPPING_STRATEGY.
 */
package com.ralnelin.ui;

import java.util.List;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

public class ExtendedFreeformLayer extends FreeformLayer {

    private FreeformSupport extentHelper = new FreeformSupport(this);

    /**
     * Union of the layer's own bounds with each child's extent. Null marks it stale; invalidate
     * and validate reset it, and between resets it is computed once and reused.
     */
    Rectangle cachedBounds = null;

    public ExtendedFreeformLayer() {
        super();
    }

    @Override
    protected void paintChildren(Graphics graphics) {
        ExtentProvidingFigure.CLIPPING_STRATEGY.paintChildren(this, graphics);
    }

    @Override
    public Rectangle getBounds() {
        if (cachedBounds == null) {
            // Copied so the union does not alter the rectangle held by the superclass.
            Rectangle bounds = super.getBounds().getCopy();
            for (IFigure child : (List<IFigure>) getChildren()) {
                bounds.union(FigureUtils.getBoundsWithExtent(child));
            }
            cachedBounds = bounds;
        }
        return cachedBounds;
    }

    @Override
    public void invalidate() {
        cachedBounds = null;
        super.invalidate();
    }

    @Override
    public void validate() {
        cachedBounds = null;
        super.validate();
    }

    @Override
    public void add(IFigure child, Object constraint, int index) {
        super.add(child, constraint, index);
        extentHelper.addChild(child);
    }

    @Override
    public Rectangle getFreeformExtent() {
        return extentHelper.getExtent();
    }

    @Override
    public void remove(IFigure child) {
        extentHelper.removeChild(child);
        super.remove(child);
    }

    @Override
    public void setFreeformBounds(Rectangle bounds) {
        extentHelper.setFreeformBounds2(bounds);
    }

    /**
     * Drops the helper's cached extent, which also fires an extent change and a revalidation.
     */
    public void resetExtent() {
        extentHelper.invalidate();
    }

}
