package com.ralnelin.ui.editors.screen;

import org.eclipse.draw2d.FreeformLayer;

/**
 * The layer that contains the figures representing feedback.
 * 
 */
class ScaledFeedbackLayer extends FreeformLayer {

    /**
     * Create the figure representing the feedback layer.
     */
    ScaledFeedbackLayer() {
        // A disabled figure never becomes a mouse event target, so feedback figures do not catch
        // clicks.
        setEnabled(false);
    }
}
