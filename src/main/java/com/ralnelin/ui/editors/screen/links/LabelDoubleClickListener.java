package com.ralnelin.ui.editors.screen.links;

import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Mouse event handler to process double-click events in link labels.
 */
class LabelDoubleClickListener extends MouseAdapter {

	final LinkSection owner;
	
	
	LabelDoubleClickListener(LinkSection owner) {
		this.owner = owner;
	}
	
	
	/**
	 * Follows the link of the model returned by getLinkSupport(), not the section's link field.
	 */
	@Override
	public void mouseDoubleClick(MouseEvent e) {
		ScreenUtils.followLink(owner.getLinkSupport());
	}

}
