/*
 * Resets a GEF ZoomManager to 100% and enables itself only while another zoom is in effect,
 * learning of each change as the manager's listener; dispose unregisters it.
 */
package com.ralnelin.ui;

import org.eclipse.gef.Disposable;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.jface.action.Action;

/**
 * Sets the zoom back to 100%; disabled while the zoom already is 100%.
 */
public class ZoomActualSizeAction extends Action implements ZoomListener, Disposable {

	public static final String ID = "com.ralnelin.ui.zoomActual"; //$NON-NLS-1$

	private final ZoomManager zoomManager;

	public ZoomActualSizeAction(ZoomManager zoomManager) {
		super("Actual Size"); //$NON-NLS-1$
		this.zoomManager = zoomManager;
		setId(ID);
		setToolTipText("Zoom to Actual Size"); //$NON-NLS-1$
		zoomManager.addZoomListener(this);
		// The listener reports only later changes, so the current zoom is applied once here.
		zoomChanged(zoomManager.getZoom());
	}

	@Override
	public void run() {
		zoomManager.setZoom(1.0);
	}

	public void zoomChanged(double zoom) {
		setEnabled(zoom != 1.0);
	}

	public void dispose() {
		zoomManager.removeZoomListener(this);
	}
}
