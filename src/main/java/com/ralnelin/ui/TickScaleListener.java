/*
 * Forwards each received event to its TickScale's dispatchEvent; the scale registers it for every
 * event it handles.
 */
package com.ralnelin.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class TickScaleListener implements Listener {
    
    final TickScale scale;
    
    TickScaleListener(TickScale scale) {
        this.scale = scale;
    }

    public void handleEvent(Event event) {
        scale.dispatchEvent(event);
    }
    
}
