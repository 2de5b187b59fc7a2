/*
 * Counterpart of ClearSkipVisitor: turns every visited path, group or rect whose note is "skip"
 * active again, restoring those elements after full bounds are measured.
 */
package com.ralnelin.ui;

final class SetSkipVisitor implements ElementVisitor {
    @Override
    public void visit(PathElement path) {
        setSkip(path);
    }

    @Override
    public void visit(GroupElement group) {
        setSkip(group);
    }

    @Override
    public void visit(RectElement rect) {
        setSkip(rect);
    }

    private void setSkip(StyledElement elm) {
        String note = elm.getNote();
        if (note != null && "skip".equals(note)) {
            if (!elm.isActive()) {
                elm.setActive(true);
            }
        }
    }
}
