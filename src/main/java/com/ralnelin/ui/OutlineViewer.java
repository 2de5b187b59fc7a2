/*
 * A GEF tree viewer that expands every tree item after new contents are set.
 */
package com.ralnelin.ui;

import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Tree viewer of the screen outline. New contents are shown fully expanded, so the whole widget
 * tree is visible at once.
 */
public class OutlineViewer extends TreeViewer {

	@Override
	public void setContents(Object contents) {
		super.setContents(contents);
		// Skipped when the control is not an SWT Tree or has been disposed.
		if (getControl() instanceof Tree && !getControl().isDisposed()) {
			expand(((Tree) getControl()).getItems());
		}
	}

	private static void expand(TreeItem[] items) {
		for (int i = 0; i < items.length; i++) {
			items[i].setExpanded(true);
			// Recurses one level at a time, so items are expanded depth first down to the leaves.
			expand(items[i].getItems());
		}
	}
}
