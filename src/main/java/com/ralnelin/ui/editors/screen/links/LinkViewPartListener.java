/*
 * Reacts to part events for a LinkView2: activating the part with the link view's site id re-runs
 * the scrollbar reflow, and closing the contributing part clears the view's tracking.
 */
package com.ralnelin.ui.editors.screen.links;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

class LinkViewPartListener implements IPartListener {

	final LinkView2 view;

	LinkViewPartListener(LinkView2 view) {
		this.view = view;
	}

	@Override
	public void partActivated(IWorkbenchPart part) {
		if (this.view.viewer != null) {
			if (part != null) {
				if ("com.ralnelin.ui.linkView".equals(part.getSite().getId())) {
					this.view.viewer.reflowForScrollbar();
				}
			}
		}
	}

	@Override
	public void partBroughtToTop(IWorkbenchPart part) {
		// no-op
	}

	@Override
	public void partClosed(IWorkbenchPart part) {
		if (this.view.contributingPart == part) {
			// An empty structured selection with a null part removes the part listener and leaves
			// contributingPart null.
			this.view.selectionChanged(null, StructuredSelection.EMPTY);
		}
	}

	@Override
	public void partDeactivated(IWorkbenchPart part) {
		// no-op
	}

	@Override
	public void partOpened(IWorkbenchPart part) {
		// no-op
	}
}
