/*
 * Static helper with a private constructor. Each list-changing event that is not a touch makes the
 * host rebuild its children wholesale through refreshChildren, instead of applying the single
 * change. A touch is a notification whose value did not change, so it causes no refresh.
 */
package com.ralnelin.ui;

import org.eclipse.emf.common.notify.Notification;

/**
 * Brings the child edit parts of a host in line with its model after a change of the children
 * list.
 */
public class ChildrenUpdater {

	private ChildrenUpdater() {
	}

	/**
	 * Adds, removes and reorders child parts to match the model children; other events, such as
	 * touches and adapter removals, leave the children as they are.
	 */
	public static void handleNotification(ChildEditPartHost host, Notification notification) {
		switch (notification.getEventType()) {
			case Notification.ADD:
			case Notification.ADD_MANY:
			case Notification.REMOVE:
			case Notification.REMOVE_MANY:
			case Notification.MOVE:
			case Notification.SET:
			case Notification.UNSET:
				if (!notification.isTouch()) {
					host.refreshChildren();
				}
				break;
			default:
				break;
		}
	}
}
