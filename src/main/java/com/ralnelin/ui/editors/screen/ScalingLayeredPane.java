/*
 * Scalable freeform layered pane that keeps its own zoom factor and paints its children through a
 * scaled graphics when that factor differs from 1.0, clipping first when a non-opaque border is
 * set.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ScalableFreeformLayeredPane;

class ScalingLayeredPane extends ScalableFreeformLayeredPane {

    /**
     * Copy of the factor passed to setScale; paintClientArea reads it to choose between plain and
     * scaled painting.
     */
    private double scale = 1.0;

    @Override
    public void setScale(final double scale) {
        this.scale = scale;
        super.setScale(scale);
    }

    @Override
    protected void paintClientArea(final Graphics graphics) {
        if (getChildren().isEmpty()) {
            return;
        }

        if (this.scale == 1.0) {
            super.paintClientArea(graphics);
        } else {
            boolean optimize =
                    (getBorder() == null || getBorder().isOpaque()) ? true
                            : false;
            if (!optimize) {
                graphics.clipRect(getBounds().getCropped(getInsets()));
            }
            graphics.scale(this.scale);
            graphics.pushState();
            paintChildren(graphics);
            graphics.popState();
            graphics.restoreState();
        }
    }
}
