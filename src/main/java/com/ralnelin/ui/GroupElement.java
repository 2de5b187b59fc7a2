package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Graphics;

/**
 * Groups other elements.
 */
public class GroupElement extends StyledElement {

    //
    // Fields
    //

    /**
     * The children.
     */
    private List children = new ArrayList();

    //
    // Init
    //

    /**
     * Default constructor.
     */
    public GroupElement() {
    }

    //
    // Getters & setters
    //

    /**
     * @param child a child
     */
    public void addChild(StyledElement child) {
        // The child's parent is set before the add, and the cache is cleared afterwards.
        child.setParent(this);
        children.add(child);
        invalidate();
    }

    /**
     * @param child a child
     */
    public void removeChild(StyledElement child) {
        child.setParent((GroupElement)null);
        children.remove(child);
        invalidate();
    }

    /**
     * Returns the child at a given index.
     * @param index
     * @return an instance, never <code>null</code>
     * @throws IndexOutOfBoundsException
     */
    public StyledElement getChild(int index) {
        return (StyledElement)children.get(index);
    }

    /**
     * @return the number of children
     */
    public int getChildCount() {
        return children.size();
    }

    /**
     * @return whether the group has no children
     */
    public boolean isEmpty() {
        return children.isEmpty();
    }

    //
    // Overrides
    //

    /* (non-Javadoc)
     * @see com.ralnelin.ui.StyledElement#paint(org.eclipse.draw2d.Graphics, com.ralnelin.ui.StyleProvider)
     */
    @Override
    public void paint(Graphics graphics, StyleProvider styles) {
        paintChildren(graphics, styles);
    }

    /**
     * Paints the active children in order.
     */
    private void paintChildren(Graphics graphics, StyleProvider styles) {
        // Drawn in list order, so later children paint over earlier ones.
        for (int i = 0, size = children.size(); i < size; i++) {
            StyledElement child = (StyledElement)children.get(i);
            if (child.isActive()) {
                child.paint(graphics, styles);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.StyledElement#computeBounds()
     */
    @Override
    protected FloatBounds2 computeBounds() {
        FloatBounds2 res = new FloatBounds2();
        for (int i = 0, size = children.size(); i < size; i++) {
            StyledElement child = (StyledElement)children.get(i);
            // Inactive children, including empty groups, add nothing to the bounds.
            if (child.isActive()) {
                res.includeBounds(child.getBounds());
            }
        }
        return res;
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.StyledElement#computeFullBounds()
     */
    @Override
    protected FloatBounds2 computeFullBounds() {
        FloatBounds2 res = new FloatBounds2();
        for (int i = 0, size = children.size(); i < size; i++) {
            StyledElement child = (StyledElement)children.get(i);
            if (child.isActive()) {
                res.includeBounds(child.getFullBounds());
            }
        }
        return res;
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.StyledElement#isActive()
     */
    @Override
    public boolean isActive() {
        // An empty group counts as inactive, so it is neither painted nor included in bounds.
        return super.isActive() && !isEmpty();
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.StyledElement#accept(com.ralnelin.ui.ElementVisitor)
     */
    @Override
    public void accept(ElementVisitor visitor) {
        // Pre-order: the group is visited before its children.
        visitor.visit(this);
        for (int i = 0, size = children.size(); i < size; i++) {
            StyledElement child = (StyledElement)children.get(i);
            child.accept(visitor);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.StyledElement#copyState()
     */
    @Override
    protected void copyState() {
        /*
         * Keep the original children while we copy them; otherwise, their parent is changed!
         */
        final List oldChildren = children;
        final int size = oldChildren.size();
        // After the clone, both groups share one list. A new list is created first so that
        // addChild fills the copy's list and leaves the original's untouched.
        children = new ArrayList(size);

        for (int i = 0; i < size; i++) {
            StyledElement oldChild = (StyledElement)oldChildren.get(i);
            // addChild makes this copy the parent of the child copy and clears any bounds copied
            // from the original.
            addChild(oldChild.deepCopy());
        }
    }

}
