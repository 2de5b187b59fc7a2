/*
 * Layer figure that first paints the embedded viewer's content figure, then a translucent white
 * fill over its own bounds, then its own children. The embedded content therefore shows dimmed
 * beneath this edit part's widgets. The viewer is flushed before its contents are read, so pending
 * updates are applied first, and the freeform extent is taken from the content figure.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FreeformFigure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;

/**
 * Freeform figure that paints the embedded viewer's contents, dimmed, beneath its own.
 * 
 */
class ContentFreeformFigure extends ExtendedFreeformLayer {

	final EmbeddedViewerEditPart editPart;

	ContentFreeformFigure(EmbeddedViewerEditPart editPart) {
		this.editPart = editPart;
	}

	@Override
	public Rectangle getFreeformExtent() {
		// Flushing applies pending viewer updates before the extent is read, so it is not stale.
		this.editPart.contentViewer.flush();
		IFigure contentFigure = ((GraphicalEditPart) editPart.contentViewer.getContents()).getFigure();
		return ((FreeformFigure) contentFigure).getFreeformExtent();
	}

	@Override
	protected void paintFigure(Graphics gfx) {
		editPart.contentViewer.flush();

		// unwrap clipping gfx
		if (gfx instanceof ClippingGraphics) {
			// The content figure is painted with the unwrapped graphics, so the sketch-mode
			// clipping wrapper only affects this layer's own drawing.
			gfx = ((ClippingGraphics) gfx).getDelegate();
		}

		((GraphicalEditPart) editPart.contentViewer.getContents()).getFigure().paint(gfx);

		// Alpha 200 out of 255 leaves the content faintly visible under the white fill.
		gfx.setAlpha(200);
		gfx.setBackgroundColor(ColorConstants.white);
		gfx.fillRectangle(getBounds());

		super.paintFigure(gfx);
	}

	@Override
	public void paint(Graphics gfx) {
		TextMeasurer.prepareGraphics(gfx);
		// In sketch mode the whole paint runs on a ClippingGraphics wrapper; paintFigure unwraps
		// it again just for the content.
		if (editPart.visualThemeSketch) {
			// wrap into clipping gfx
			super.paint(new ClippingGraphics(gfx));
		} else {
			super.paint(gfx);
		}
	}
}
