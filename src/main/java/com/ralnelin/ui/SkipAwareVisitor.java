/*
 * Base for the coordinate-changing visitors. Its final visit methods ignore elements noted "skip";
 * for every other element they call onNotSkipped first and then the type-specific hook. Subclasses
 * must supply onPath and onRect, while onGroup and onNotSkipped do nothing by default.
 */
package com.ralnelin.ui;

abstract class SkipAwareVisitor implements ElementVisitor {
    @Override
    public final void visit(GroupElement group) {
        if (!isSkipped(group)) {
            onNotSkipped(group);
            onGroup(group);
        }
    }

    @Override
    public final void visit(PathElement path) {
        if (!isSkipped(path)) {
            onNotSkipped(path);
            onPath(path);
        }
    }

    @Override
    public final void visit(RectElement rect) {
        if (!isSkipped(rect)) {
            onNotSkipped(rect);
            onRect(rect);
        }
    }

    /**
     * Only the note is checked, not the active flag, so skip-noted elements are never remapped,
     * even after SetSkipVisitor has made them active.
     */
    protected boolean isSkipped(StyledElement elm) {
        String note = elm.getNote();
        return note != null && "skip".equals(note);
    }

    protected void onNotSkipped(StyledElement elm) {
    }

    protected void onGroup(GroupElement group) {
    }

    protected abstract void onPath(PathElement path);

    protected abstract void onRect(RectElement rect);
}
