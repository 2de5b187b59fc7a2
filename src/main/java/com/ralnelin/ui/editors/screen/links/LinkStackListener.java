/*
 * Rebuilds the link viewer after each command stack change completes, ignoring pre-change events,
 * so sections match the model after execute, undo or redo.
 */
package com.ralnelin.ui.editors.screen.links;

import org.eclipse.gef.commands.CommandStackEvent;
import org.eclipse.gef.commands.CommandStackEventListener;

class LinkStackListener implements CommandStackEventListener {

	final LinkSectionViewer viewer;

	LinkStackListener(LinkSectionViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void stackChanged(CommandStackEvent event) {
		if (event.isPostChangeEvent()) {
			this.viewer.rebuild();
		}
	}
}
