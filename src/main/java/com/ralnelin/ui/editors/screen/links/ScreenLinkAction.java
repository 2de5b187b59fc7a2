/*
 * Menu entry for one screen file, labelled with the screen name and the shared icon; running it
 * sets the owning section's link to that file's URI.
 */
package com.ralnelin.ui.editors.screen.links;

import com.ralnelin.ui.ResourceUris;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;

final class ScreenLinkAction extends Action {
	private final IFile file;

	final LinkSection owner;

	ScreenLinkAction(final LinkSection owner, IFile file) {
		super(LinkSection.getScreenName(file));
		this.owner = owner;
		this.file = file;
		setImageDescriptor(LinkSection.ICON);
	}

	@Override
	public void run() {
		this.owner.setLink(ResourceUris.toUri(this.file));
	}

}
