/*
 * Every lookup goes through the viewer. Without a model the tree is empty and every parent is
 * null. Otherwise children and parents come from the project palette, with elements cast to
 * AssetNode. getElements reuses getChildren, so the input's children form the top level, and
 * hasChildren also calls getChildren, so the palette is asked again for each node.
 */
package com.ralnelin.ui;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Category tree of the viewer's project palette. The input is the palette's root node, which is
 * not shown itself.
 */
class CategoryContentProvider implements ITreeContentProvider {
    private static final Object[] NO_CHILDREN = new Object[0];

    final ScreenPaletteViewer viewer;

    CategoryContentProvider(ScreenPaletteViewer viewer) {
        this.viewer = viewer;
    }

    public Object[] getElements(Object input) {
        return getChildren(input);
    }

    /**
     * The palette answers null for a node without children.
     */
    public Object[] getChildren(Object parent) {
        if (parent == null || viewer.getModel() == null) {
            return NO_CHILDREN;
        }
        AssetNode[] children = viewer.getProjectPalette().getChildren((AssetNode) parent);
        return children == null ? NO_CHILDREN : children;
    }

    public Object getParent(Object element) {
        if (viewer.getModel() == null) {
            return null;
        }
        return viewer.getProjectPalette().getParent((AssetNode) element);
    }

    public boolean hasChildren(Object element) {
        return getChildren(element).length > 0;
    }

    public void inputChanged(Viewer v, Object oldInput, Object newInput) {
    }

    public void dispose() {
    }
}
