package com.ralnelin.ui.eclipse;

import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.custom.StyledText;

/**
 * Forwards each call unchanged to the SWT or Draw2D method of the same name.
 */
public class DefaultCompatibility extends Compatibility {

    @Override
    public void setAlwaysShowScrollBars(StyledText styledText, boolean show) {
        styledText.setAlwaysShowScrollBars(show);
    }

    @Override
    public void setLineDashOffset(Graphics gc, float phase) {
        gc.setLineDashOffset(phase);
    }
}
