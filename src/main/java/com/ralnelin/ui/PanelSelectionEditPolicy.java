/*
 * Shows panel feedback as handles: a 3-pixel ThickHandle while the panel is selected, and a
 * 1-pixel ThinHandle while a selection request hovers over it. The two never appear together.
 * Showing the selection first removes the hover handle, and hovering adds nothing while the
 * selection handle exists.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editpolicies.SelectionEditPolicy;

/**
 * Selection handles for a panel.
 * 
 */
public class PanelSelectionEditPolicy extends SelectionEditPolicy {

	/**
	 * Holds the ThickHandle while the host is selected; null otherwise.
	 */
	private IFigure hoverFeedback;

	/**
	 * Holds the ThinHandle while hovered; null otherwise.
	 */
	private IFigure selectionFeedback;

	public PanelSelectionEditPolicy() {
	}

	/**
	 * Both handles are removed before deactivating, so no feedback figure is left behind.
	 */
	@Override
	public void deactivate() {
		hideSelection();
		removeHoverFeedback();
		super.deactivate();
	}
	
	/*---------------- Requests ----------------*/

	@Override
	public boolean understandsRequest(Request request) {
		if (RequestConstants.REQ_SELECTION.equals(request.getType()))
			return true;
		return super.understandsRequest(request);
	}

	@Override
	public void showTargetFeedback(Request request) {
		if (RequestConstants.REQ_SELECTION.equals(request.getType()))
			showHoverFeedback();
		else
			super.showTargetFeedback(request);
	}

	@Override
	public void eraseTargetFeedback(Request request) {
		if (RequestConstants.REQ_SELECTION.equals(request.getType()))
			removeHoverFeedback();
		else
			super.eraseTargetFeedback(request);
	}
	
	/*---------------- Selection Feedback ----------------*/

	protected void hideSelection() {
		if (hoverFeedback != null) removeFeedback(hoverFeedback);
		hoverFeedback = null;
	}

	protected void showSelection() {
		hideSelection();
		removeHoverFeedback();
		hoverFeedback = new ThickHandle(this, (GraphicalEditPart)getHost(), new ThickHandleLocator(this));
		addFeedback(hoverFeedback);
	}

	private void showHoverFeedback() {
		removeHoverFeedback();
		// No hover handle while the ThickHandle is showing.
		if (hoverFeedback != null) return;
		selectionFeedback = new ThinHandle(this, (GraphicalEditPart)getHost(), new ThinHandleLocator(this));
		addFeedback(selectionFeedback);
	}

	private void removeHoverFeedback() {
		if (selectionFeedback != null) removeFeedback(selectionFeedback);
		selectionFeedback = null;
	}

}
