/*
 * Elements must be AssetNode instances, or the cast fails; images keep LabelProvider's default.
 */
package com.ralnelin.ui;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Shows a category node by its name.
 */
class CategoryLabelProvider extends LabelProvider {

    @Override
    public String getText(Object element) {
        return ((AssetNode) element).getName();
    }
}
