/*
 * SWT gesture listener that hands each event to its lightweight system's dispatcher when that
 * dispatcher is a GestureEventDispatcher; with any other dispatcher the gesture is ignored.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.GestureEvent;
import org.eclipse.swt.events.GestureListener;

class GestureForwarder implements GestureListener {

    final GestureLightweightSystem owner;

    GestureForwarder(GestureLightweightSystem owner) {
        super();
        this.owner = owner;
    }

    public void gesture(GestureEvent e) {
        if (owner.getDispatcher() instanceof GestureEventDispatcher) {
            ((GestureEventDispatcher) owner.getDispatcher()).dispatchGesture(e);
        }
    }

}
