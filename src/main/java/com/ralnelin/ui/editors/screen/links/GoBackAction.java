/*
 * Toolbar or menu action that tells its owning LinkSection to set a back link, using the
 * workbench's shared back icon.
 */
package com.ralnelin.ui.editors.screen.links;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Action that sets a back link.
 * 
 * @see LinkSection#goBack()
 */
final class GoBackAction extends Action {

	final LinkSection owner;
			
	GoBackAction(LinkSection owner) {
		super("Go Back");
		this.owner = owner;
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_BACK));
	}
	
	@Override
	public void run() {
		this.owner.goBack();
	}
	
}
