/*
 * Shows the screen stored at a resource URI, first pushing the current page onto the history so
 * Previous can return to it.
 */
package com.ralnelin.ui;

import org.eclipse.emf.common.util.URI;

class OpenUriTask extends PresentationTask {

	final PresentationWindow presentation;
	final URI uri;

	OpenUriTask(final PresentationWindow presentation, final URI uri) {
		super(presentation);
		this.presentation = presentation;
		this.uri = uri;
	}

	@Override
	public void execute() {
		this.presentation.pushCurrentPage();
		this.presentation.model.selectUri(this.uri);
		// Refreshes only when a screen is selected and its resource URI equals the requested one.
		if (this.presentation.model.getScreen() != null
				&& ObjectUtils.isEqual(this.presentation.model.getScreen().eResource().getURI(), this.uri)) {
			this.presentation.refreshContents();
		}
	}

}
