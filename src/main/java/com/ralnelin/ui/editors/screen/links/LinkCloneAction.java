package com.ralnelin.ui.editors.screen.links;

import org.eclipse.jface.action.Action;

/**
 * Action that links to a clone of the current screen.
 * 
 * @see LinkSection#linkToScreenClone()
 */
final class LinkCloneAction extends Action {

	final LinkSection owner;
			
	LinkCloneAction(LinkSection owner) {
		super("Link to Screen Clone...");
		this.owner = owner;
		setToolTipText("Link to Screen Clone...");
		setImageDescriptor(owner.getIconDescriptor("open"));
	}
	
	@Override
	public void run() {
		// Does nothing unless the current screen is a workspace file.
		this.owner.linkToScreenClone();
	}
	
}
