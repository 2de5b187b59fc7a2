/*
 * Groups child figures without drawing anything itself: painting, text and own layout are no-ops,
 * and painting of children goes through CLIPPING_STRATEGY. Its extent is its bounds unioned with
 * each child's bounds-with-extent, computed lazily and cached until a move, invalidate or validate
 * clears it. Repaint covers that whole extent, so children reaching outside the bounds are redrawn
 * too. Moves and invalidations also make the enclosing ExtendedFreeformLayer reset its extent, and
 * children are attached to a tracker on add and detached on remove.
 */
package com.ralnelin.ui;

import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.UpdateManager;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class ChildrenBoundsFigure extends StyledFigure implements ExtentProvidingFigure {

    private final UpdateManager updateManager = new ParentUpdateManager(this);
    private final RevalidateOnMoveHelper childTracker = new RevalidateOnMoveHelper(this);

    /**
     * Cached extent; null means the next getExtent call recomputes it from the current bounds and
     * children.
     */
    private Rectangle bounds;

    public ChildrenBoundsFigure(ResourceEditPart part) {
        super(part);
    }

    @Override
    protected void paintChildren(Graphics graphics) {
        CLIPPING_STRATEGY.paintChildren(this, graphics);
    }

    @Override
    public UpdateManager getUpdateManager() {
        // While parented, update requests go through the ParentUpdateManager built for this
        // figure; an unparented figure falls back to the default lookup.
        if (getParent() != null) {
            return this.updateManager;
        }
        return super.getUpdateManager();
    }

    @Override
    public void setText(String text) {
        // no-op
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        // no-op
    }

    @Override
    protected void updateLayout() {
        // no-op
    }

    @Override
    public Rectangle getExtent() {
        if (this.bounds == null) {
            // Starts from a copy of the own bounds because union changes the rectangle in place.
            this.bounds = getBounds().getCopy();
            for (IFigure f : (List<IFigure>) getChildren()) {
                Rectangle fb = FigureUtils.getBoundsWithExtent(f);
                // With local coordinates, child bounds are relative to this figure, so they are
                // copied and shifted by its location before the union; the copy leaves the
                // rectangle returned by FigureUtils unchanged.
                if (useLocalCoordinates()) {
                    fb = fb.getCopy();
                    fb.translate(getLocation());
                }
                this.bounds.union(fb);
            }
        }
        return this.bounds;
    }

    @Override
    protected void fireFigureMoved() {
        super.fireFigureMoved();
        // Clearing after super.fireFigureMoved means the next getExtent uses the new location.
        this.bounds = null;
        notifyLayoutChanged();
    }

    @Override
    public void invalidate() {
        // The cache is cleared before super.invalidate so any extent read during invalidation is
        // recomputed.
        this.bounds = null;
        super.invalidate();
        notifyLayoutChanged();
    }

    @Override
    public void validate() {
        this.bounds = null;
        super.validate();
    }

    @Override
    public void erase() {
        // Erasing repaints the full extent, not only the bounds, and only when parented and
        // visible.
        if (getParent() != null && isVisible()) {
            repaint();
        }
    }

    @Override
    public void repaint() {
        repaint(getExtent());
    }

    private void notifyLayoutChanged() {
        // lets the enclosing layer recompute its extent
        ExtendedFreeformLayer layer = FigureUtils.findLayer(this);
        if (layer != null) {
            layer.resetExtent();
        }
    }

    @Override
    protected void primTranslate(int dx, int dy) {
        // child tracking is suppressed while translating
        this.childTracker.setSuppressed(true);
        super.primTranslate(dx, dy);
        this.childTracker.setSuppressed(false);
    }

    @Override
    public void add(IFigure child, Object constraint, int index) {
        super.add(child, constraint, index);
        // Attached after the child is added, so the tracker sees it as a child.
        this.childTracker.attach(child);
    }

    @Override
    public void remove(IFigure figure) {
        // Detached before removal so the tracker stops following the child while it is still
        // attached.
        this.childTracker.detach(figure);
        super.remove(figure);
    }

    @Override
    public boolean containsPoint(int x, int y) {
        // A hit needs the point inside the own bounds and, when children exist, inside at least
        // one child; with no children the bounds alone decide.
        if (!super.containsPoint(x, y)) {
            return false;
        }

        List children = getChildren();
        int size = children.size();

        if (size == 0) {
            return true;
        }

        Point p = Point.SINGLETON;
        p.setLocation(x, y);
        // Point.SINGLETON is shared, so the child-space coordinates are copied into locals before
        // any child is queried.
        translateFromParent(p);
        int tx = p.x;
        int ty = p.y;
        for (int i = 0; i < size; i++) {
            if (((IFigure) children.get(i)).containsPoint(tx, ty)) {
                return true;
            }
        }
        return false;
    }
}
