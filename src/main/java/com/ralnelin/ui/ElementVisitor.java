package com.ralnelin.ui;

/**
 * Visitor over the group, path and rect elements of a figure.
 * 
 */
public interface ElementVisitor {
    /**
     * Visit a group element.
     */
    public void visit(GroupElement group);

    /**
     * Visit a path element.
     */
    public void visit(PathElement path);

    /**
     * Visit a rect element.
     */
    public void visit(RectElement rect);
}
