/*
 * Subclasses GEF's zoom-out action without changing its behaviour; only the action ID is replaced,
 * after the superclass constructor has set its own.
 */
package com.ralnelin.ui;

import org.eclipse.gef.editparts.ZoomManager;

/**
 * GEF's zoom-out action under the id the editors' retarget actions use.
 */
public class ZoomOutAction extends org.eclipse.gef.ui.actions.ZoomOutAction {

	public static final String ID = "com.ralnelin.ui.zoomOut"; //$NON-NLS-1$

	public ZoomOutAction(ZoomManager zoomManager) {
		super(zoomManager);
		setId(ID);
	}
}
