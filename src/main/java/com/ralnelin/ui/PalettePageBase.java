/*
 * Edit domain that adds only a read-only flag to its gesture-aware base class.
 */
package com.ralnelin.ui;

import org.eclipse.ui.IEditorPart;

/**
 * Edit domain of the screen and storyboard editors: gestures reach the active tool, and the domain
 * knows whether its document is read-only.
 */
public class PalettePageBase extends GestureDefaultEditDomain {

	/**
	 * False until setReadOnly is called; this class only stores it.
	 */
	private boolean readOnly;

	public PalettePageBase(IEditorPart editorPart) {
		super(editorPart);
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}
