/*
 * Element tree dialog limited to a single choice; the label and content providers passed in decide
 * what the tree shows.
 */
package com.ralnelin.ui.preference;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 * Tree dialog for choosing a single folder of the workspace.
 */
class FolderSelectionDialog extends ElementTreeSelectionDialog {

	FolderSelectionDialog(Shell parent, ILabelProvider labelProvider, ITreeContentProvider contentProvider) {
		super(parent, labelProvider, contentProvider);
		// With multiple selection off, the dialog yields at most one element.
		setAllowMultiple(false);
	}
}
