package com.ralnelin.ui;

import java.util.Collections;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.AutoexposeHelper;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.ResizeTracker;
import org.eclipse.swt.widgets.Display;

/**
 * Resize tracker that supports auto exposing.
 */
class ResizeWithAutoexposeTracker extends ResizeTracker {

	private final GraphicalEditPart editPart;
	
	AutoexposeHelper autoexposeHelper;
	
	/**
	 * Drag start in the figure's relative coordinates, captured once auto exposing begins, so the
	 * start can be mapped back to absolute coordinates after the view scrolls.
	 */
	private PrecisionPoint relativeStartLocation;

	/**
	 * Creates a new instance.
	 * @param owner the owner
	 * @param direction the resize direction
	 */
	public ResizeWithAutoexposeTracker(GraphicalEditPart owner, int direction) {
		super(owner, direction);
		this.editPart = owner;
	}

	/**
	 * Turns off hover and auto exposing before deactivating.
	 */
	public void deactivate() {
		if (isHoverActive())
			setHoverActive(false);
		// Clearing the helper makes any AutoexposeTask already queued return without stepping.
		setAutoexposeHelper(null);
		relativeStartLocation = null;
		super.deactivate();
	}

	/**
	 * Performs one auto expose step and schedules the next one, or stops auto exposing.
	 */
	protected void autoexpose() {
		if (autoexposeHelper == null)
			return;
		if (autoexposeHelper.step(getLocation())) {
			refreshDrag();
			// Steps repeat through asyncExec for as long as step() returns true.
			Display.getCurrent().asyncExec(new AutoexposeTask(this));
		} else
			setAutoexposeHelper(null);
	}

	/**
	 * Asks the current drag tracker to update.
	 */
	protected void refreshDrag() {
		handleDragInProgress();
	}

	/**
	 * Sets the active autoexpose helper and starts auto exposing.
	 */
	protected void setAutoexposeHelper(AutoexposeHelper autoexposeHelper) {
		this.autoexposeHelper = autoexposeHelper;
        if (autoexposeHelper == null) {
            return;
        }
		Display.getCurrent().asyncExec(new AutoexposeTask(this));
        if (autoexposeHelper != null && relativeStartLocation == null && isAutoexposeActive())
        {
            IFigure figure = editPart.getFigure();
            // Captured only once per drag and only while a drag is in progress; it is cleared in
            // deactivate.
            relativeStartLocation = new PrecisionPoint(getStartLocation());
            figure.translateToRelative(relativeStartLocation);
        }
	}

	/**
	 * Looks for an autoexpose helper under the current location.
	 */
	protected void searchAutoexposeTarget() {
		// A new target is searched only while no helper is active.
		if (autoexposeHelper != null)
			return;
		AutoexposeHelper.Search search =
			new AutoexposeHelper.Search(getLocation());
		getCurrentViewer().findObjectAtExcluding(getLocation(),
				Collections.EMPTY_LIST, search);
		setAutoexposeHelper(search.result);
	}

	/**
	 * Returns the active autoexpose helper.
	 * @return the active autoexpose helper
	 */
	protected AutoexposeHelper getAutoexposeHelper() {
		return autoexposeHelper;
	}

	protected boolean handleHover() {
		if (isAutoexposeActive())
			searchAutoexposeTarget();
		return true;
	}

	private boolean isAutoexposeActive() {
		// Both mouse and accessible (keyboard) drags count.
		return isInState(STATE_DRAG_IN_PROGRESS | STATE_ACCESSIBLE_DRAG_IN_PROGRESS);
	}

	/**
	 * Update the start location of current drag if it has been moved by scrolling.
	 */
	protected void updateStartLocation() {
		if (relativeStartLocation == null)
		    return;
		
		IFigure figure = editPart.getFigure();
		PrecisionPoint newStartLoc = (PrecisionPoint) relativeStartLocation.getCopy();
		figure.translateToAbsolute(newStartLoc);
		// For example, if the start was (100, 100) and the captured point now maps to (100, 80),
		// diff is (0, -20) and the source rectangle moves by the same amount.
		Point diff = new Point(newStartLoc.x - getStartLocation().x, newStartLoc.y - getStartLocation().y);
		// Adjust start location
		setStartLocation(newStartLoc);
		// Adjust initial drag rectangle
		PrecisionRectangle sourceRect = (PrecisionRectangle) R.getField(this, "sourceRect");
		sourceRect.translate(diff);
	}
	
	@Override
	protected void updateSourceRequest()
	{
	    // The start location must be corrected before the superclass builds the request from it.
	    updateStartLocation();
	    super.updateSourceRequest();
	}
	
}
