/*
 * Lays out the link form like a properties layout but hands every child of the parent to the
 * layout as visible.
 */
package com.ralnelin.ui.editors.screen.links;

import com.ralnelin.ui.PropertiesLayout;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class LinkSectionLayout extends PropertiesLayout {

	final LinkSectionForm form;

	LinkSectionLayout(LinkSectionForm form) {
		this.form = form;
	}

	@Override
	protected Control[] getVisibleChildren(Composite parent) {
		return parent.getChildren();
	}
}
