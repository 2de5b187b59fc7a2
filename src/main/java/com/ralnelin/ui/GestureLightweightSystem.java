package com.ralnelin.ui;

import org.eclipse.draw2d.EventDispatcher;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.swt.widgets.Canvas;

public class GestureLightweightSystem extends LightweightSystem {

    private Canvas control;

    @Override
    protected void addListeners() {
        // Reads control, so control must be set before super.setControl, which installs listeners
        // through addListeners.
        super.addListeners();
        control.addGestureListener(new GestureForwarder(this));
    }

    /**
     * The dispatcher the gestures go to; GestureForwarder reads it here because the inherited
     * getter is protected.
     */
    EventDispatcher getDispatcher() {
        return getEventDispatcher();
    }

    @Override
    public void setControl(Canvas canvas) {
        control = canvas;
        super.setControl(canvas);
    }

}
