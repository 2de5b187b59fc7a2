/*
 * Renders a Screen model offscreen into an SWT Image. The constructor builds a hidden shell and a
 * screen viewer once. Each render call loads a screen into that viewer, replacing the previous
 * contents, and paints the root figure at a size derived from the figure's bounds and the
 * preferred width or height. dispose releases the shell, and render cannot be used after it.
 */
package com.ralnelin.ui.api;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.TextMeasurer;
import com.ralnelin.ui.editors.screen.ScreenEditorContext;
import com.ralnelin.ui.export.ExportHelper;
import com.ralnelin.ui.export.ExportImages;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ImageRenderer {

	private Shell shell;
	/**
	 * Shared by every render call; dispose sets it to null, so render must not be called after
	 * dispose.
	 */
	private GraphicalViewer viewer;

	public ImageRenderer() {
		shell = ExportHelper.createHiddenShell();
		viewer = ExportHelper.createScreenViewer(shell);
		ScreenEditorContext editorContext = ScreenEditorContext.get(viewer);
		editorContext.setAnchorY(1);
		editorContext.setAnchorX(1);
	}

	public Image render(Screen screen, int prefWidth, int prefHeight) {
		viewer.setContents(screen);
		// Pending viewer updates are flushed so the figure tree for the new contents exists before
		// it is painted.
		viewer.flush();

		// render and return
		IFigure rootFigure = ((GraphicalEditPart) viewer.getRootEditPart().getContents()).getFigure();
		Image image = createImage(rootFigure, prefWidth, prefHeight);
		// Every rendered image passes through the watermark step before it is returned; the caller
		// then owns the image and must dispose it.
		ExportImages.applyTrialWatermark(image);
		return image;
	}

	private Image createImage(IFigure figure, int prefWidth, int prefHeight) {
		// Compute image size from the figure's bounds
		Rectangle figBounds = ExportImages.getFigureBounds(figure);
		double zoom = 1.0;
		int width = figBounds.width;
		int height = figBounds.height;
		// prefWidth takes precedence over prefHeight, and a value of zero or less, or one equal to
		// the figure's size, is ignored. Example: bounds 400x300 with prefWidth 200 give zoom 0.5
		// and a 200x150 image. prefWidth 0 with prefHeight 600 give zoom 2 and an 800x600 image.
		// The other side is rounded up with ceil.
		if (prefWidth > 0 && prefWidth != width) {
			// compute image size from the preferred width
			zoom = (double) prefWidth / width;
			width = prefWidth;
			height = (int) Math.ceil(figBounds.height * zoom);
		} else if (prefHeight > 0 && prefHeight != height) {
			// compute image size from the preferred height
			zoom = (double) prefHeight / height;
			width = (int) Math.ceil(figBounds.width * zoom);
			height = prefHeight;
		}

		// Create image data
		PaletteData palette = new PaletteData(0xFF0000, 0x00FF00, 0x0000FF);
		// A 32-bit direct palette with these masks stores plain RGB pixels, whatever the display
		// depth.
		ImageData imageData = new ImageData(width, height, 32, palette);

		// Create device independent image
		Image image = new Image(Display.getDefault(), imageData);

		GC gc = null;
		SWTGraphics g = null;
		gc = new GC(image);
		g = new SWTGraphics(gc);

		try {
			TextMeasurer.prepareGraphics(g);
			TextMeasurer.prepareArea(g, width, height);
			g.setBackgroundColor(ColorConstants.white);
			// The whole image is filled white first, so any area the figure does not paint comes
			// out white.
			g.fillRectangle(0, 0, width, height);
			if (zoom != 1)
				g.scale(zoom);
			// The figure's top-left corner (figBounds.x, figBounds.y) is moved to the image
			// origin, so only the figure's bounds are captured.
			g.translate(-figBounds.x, -figBounds.y);

			figure.paint(g);
		} finally {
			// The draw2d wrapper is disposed before the GC it wraps.
			g.dispose();
			gc.dispose();
		}
		return image;
	}

	public void dispose() {
		// The guard makes a second call, or a call after the shell was disposed elsewhere, do
		// nothing.
		if (shell != null && shell.isDisposed() == false) {
			shell.dispose();
			shell = null;
			viewer = null;
		}
	}

}
