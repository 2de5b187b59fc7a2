/*
 * Specializes the properties form for the link viewer: it keeps a reference to the owning viewer
 * and lays out its body with a LinkSectionLayout.
 */
package com.ralnelin.ui.editors.screen.links;

import com.ralnelin.ui.PropertiesForm;
import com.ralnelin.ui.editors.screen.ScreenEditor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

class LinkSectionForm extends PropertiesForm {

	final LinkSectionViewer viewer;

	LinkSectionForm(LinkSectionViewer viewer, Composite parent, ScreenEditor editor, boolean scrollBarVisible) {
		super(parent, editor, scrollBarVisible);
		this.viewer = viewer;
	}

	@Override
	protected Layout createLayout() {
		return new LinkSectionLayout(this);
	}
}
