/*
 * Action that asks its owning LinkSection to run the link-to-screen dialog flow.
 */
package com.ralnelin.ui.editors.screen.links;

import org.eclipse.jface.action.Action;

/**
 * Opens the screen selection dialog.
 * 
 * @see LinkSection#linkToScreen()
 */
final class LinkScreenAction extends Action {

	final LinkSection owner;
			
	LinkScreenAction(LinkSection owner) {
		super("Link to Screen...");
		this.owner = owner;
		setToolTipText("Link to Screen...");
		setImageDescriptor(owner.getIconDescriptor("open"));
	}
	
	@Override
	public void run() {
		this.owner.linkToScreen();
	}
	
}
