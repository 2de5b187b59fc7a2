package com.ralnelin.ui.editors.screen.links;

import org.eclipse.jface.action.Action;

/**
 * Opens the screen selection dialog. Also offers a drop-down menu with
 * further link options.
 * 
 * @see LinkSection#linkToScreen()
 */
final class LinkScreenMenuAction extends Action {

	final LinkSection owner;

	LinkScreenMenuAction(LinkSection owner) {
		// No text; the toolbar shows the icon, and the arrow opens the menu from LinkMenuCreator.
		super(null, AS_DROP_DOWN_MENU);
		this.owner = owner;
		setToolTipText("Link to Screen...");
		setImageDescriptor(owner.getIconDescriptor("open"));
		setMenuCreator(new LinkMenuCreator(owner));
	}

	@Override
	public void run() {
		// Pressing the button itself links to a screen, as LinkScreenAction does.
		this.owner.linkToScreen();
	}

}
