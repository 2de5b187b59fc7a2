/*
 * SWT selection handler for the remove button that clears the owning LinkSection's link, then
 * marks it dirty and commits.
 */
package com.ralnelin.ui.editors.screen.links;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection event handler that removes the current LinkSupport link.
 */
class RemoveLinkListener extends SelectionAdapter {

	final LinkSection owner;
	
	
	RemoveLinkListener(LinkSection owner) {
		this.owner = owner;
	}

	
	@Override
	public void widgetSelected(SelectionEvent e) {		
		// Acts only when a link exists, so pressing remove with no link does not dirty or commit;
		// null is set here because setLink ignores it.
		if (this.owner.link != null) {
			this.owner.link = null;
			this.owner.markDirty();
			this.owner.commit(false);
		}
	}

}
