/*
 * Freeform layer that runs TextMeasurer.prepareGraphics on the graphics before the normal layer
 * painting of its children.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.TextMeasurer;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.Graphics;

class ThemedFreeformLayer extends FreeformLayer {

    @Override
    public void paint(final Graphics graphics) {
        TextMeasurer.prepareGraphics(graphics);
        super.paint(graphics);
    }
}
