/*
 * Visits paths, groups and rects and turns off each one whose note is "skip". LayoutStrategy runs
 * it before measuring full bounds, and runs SetSkipVisitor afterward to turn those elements back
 * on.
 */
package com.ralnelin.ui;

/**
 * Deactivates the elements whose note is "skip".
 * 
 */
final class ClearSkipVisitor implements ElementVisitor {
    @Override
    public void visit(PathElement path) {
        clearSkip(path);
    }

    @Override
    public void visit(GroupElement group) {
        clearSkip(group);
    }

    @Override
    public void visit(RectElement rect) {
        clearSkip(rect);
    }

    private void clearSkip(StyledElement elm) {
        String note = elm.getNote();
        if (note != null && "skip".equals(note)) {
            if (elm.isActive()) {
                elm.setActive(false);
            }
        }
    }
}
