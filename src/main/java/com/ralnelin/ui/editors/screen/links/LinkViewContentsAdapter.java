/*
 * Adapts a LinkView to the contributed-contents interface by returning whatever part the view
 * reports as currently contributing.
 */
package com.ralnelin.ui.editors.screen.links;

import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IContributedContentsView;

class LinkViewContentsAdapter implements IContributedContentsView {

	final LinkView view;

	LinkViewContentsAdapter(LinkView view) {
		this.view = view;
	}

	@Override
	public IWorkbenchPart getContributingPart() {
		return this.view.getCurrentContributingPart();
	}
}
