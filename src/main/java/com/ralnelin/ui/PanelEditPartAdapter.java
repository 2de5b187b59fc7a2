/*
 * Forwards every change that PanelContentAdapter passes to handleChange on to the owning
 * PanelEditPart3's notifyChanged.
 */
package com.ralnelin.ui;

import org.eclipse.emf.common.notify.Notification;

class PanelEditPartAdapter extends PanelContentAdapter {
	
	final PanelEditPart3 owner;
	
	PanelEditPartAdapter(PanelEditPart3 owner) {
		this.owner = owner;
	}

	@Override
	public void handleChange(Notification notification) {
		owner.notifyChanged(notification);
	}
}
