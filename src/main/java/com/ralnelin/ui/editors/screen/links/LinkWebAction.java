package com.ralnelin.ui.editors.screen.links;

import org.eclipse.jface.action.Action;

/**
 * Action that links to a web address.
 * 
 * @see LinkSection#browseWebAddress()
 */
final class LinkWebAction extends Action {

	final LinkSection owner;
			
	LinkWebAction(LinkSection owner) {
		super("Link to Web Address...");
		this.owner = owner;
		setImageDescriptor(owner.getIconDescriptor("link"));
	}
	
	@Override
	public void run() {
		// A cancelled dialog leaves the link unchanged.
		this.owner.browseWebAddress();
	}
	
}
