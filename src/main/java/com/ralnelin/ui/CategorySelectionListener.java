/*
 * Relies on the viewer setting its updating flag around its own selection changes, so a refresh
 * does not write back into the model. Only the first selected element counts. An empty selection
 * passes null to setSelectedNode, unless the model's node is already null.
 */
package com.ralnelin.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.ISelectionChangedListener;

/**
 * Makes the category picked in the tree the model's selected node. Selections the viewer makes
 * itself while updating from the model are not written back.
 */
class CategorySelectionListener implements ISelectionChangedListener {
    final ScreenPaletteViewer viewer;

    CategorySelectionListener(ScreenPaletteViewer viewer) {
        this.viewer = viewer;
    }

    public void selectionChanged(SelectionChangedEvent event) {
        PaletteModel model = viewer.getModel();
        if (viewer.updating || model == null) {
            return;
        }
        AssetNode node = (AssetNode) ((IStructuredSelection) event.getSelection()).getFirstElement();
        if (node != model.getSelectedNode()) {
            model.setSelectedNode(node);
        }
    }
}
