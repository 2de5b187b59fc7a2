/*
 * Subclasses GEF's zoom-in action without changing its behaviour; only the action ID is replaced,
 * after the superclass constructor has set its own.
 */
package com.ralnelin.ui;

import org.eclipse.gef.editparts.ZoomManager;

/**
 * GEF's zoom-in action under the id the editors' retarget actions use.
 */
public class ZoomInAction extends org.eclipse.gef.ui.actions.ZoomInAction {

	public static final String ID = "com.ralnelin.ui.zoomIn"; //$NON-NLS-1$

	public ZoomInAction(ZoomManager zoomManager) {
		super(zoomManager);
		setId(ID);
	}
}
