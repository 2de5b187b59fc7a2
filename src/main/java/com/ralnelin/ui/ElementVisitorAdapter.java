/*
 * Sends each typed visit(PathElement), visit(GroupElement) and visit(RectElement) on to one
 * abstract visit(StyledElement). A subclass can then treat every element kind alike and write a
 * single method.
 */
package com.ralnelin.ui;

public abstract class ElementVisitorAdapter implements ElementVisitor {

    /* (non-Javadoc)
     * @see com.ralnelin.ui.ElementVisitor#visit(com.ralnelin.ui.PathElement)
     */
    @Override
    public void visit(PathElement pathElement) {
        // The cast makes the call pick the StyledElement overload; without it the call would
        // resolve to this same method and recurse without end.
        visit((StyledElement) pathElement);
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.ElementVisitor#visit(com.ralnelin.ui.GroupElement)
     */
    @Override
    public void visit(GroupElement groupElement) {
        visit((StyledElement) groupElement);
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.ElementVisitor#visit(com.ralnelin.ui.RectElement)
     */
    @Override
    public void visit(RectElement rectElement) {
        visit((StyledElement) rectElement);
    }

    public abstract void visit(StyledElement element);
}
