/*
 * Paints thumbnails into a 64 by 64 box on an SWT GC from images, draw2d figures, screen files or
 * fragments of them, single widgets and resource files; the create*Drawer methods only wrap their
 * arguments in drawer objects. computeScale and needsScaling set one rule: content larger than the
 * box is shrunk, thin content is partly re-enlarged, and a scale above 0.95 counts as 1. The
 * figure and file paths fill the box with a background colour, center the content, then multiply
 * both box and scale by zoom/100.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Theme;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.editors.screen.FontLabels;
import com.ralnelin.ui.eclipse.ImageGcDrawerCompat;
import com.ralnelin.ui.export.ExportImages;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

class ThumbnailRenderer {

	/**
	 * Thumbnail box size in pixels, read directly by computeScale and drawImage.
	 */
	protected static final int maxWidth = 64;
	protected static final int maxHeight = 64;
	protected static final Point maxSize = new Point(maxWidth, maxHeight);
	/**
	 * Read when the class is initialised; ScreenThumbnailDescriptor falls back to brokenImage when
	 * drawing fails.
	 */
	protected static final ImageData brokenImage = UIPlugin.getImageDescriptor("/icons/objects/broken_image.png").getImageData();
	protected static final ImageData brokenImage16 = UIPlugin.getImageDescriptor("/icons/objects/broken_image_16.png").getImageData();

	public static ImageGcDrawerCompat createImageDrawer(IFile file, Image image) {
		
		return new ImageFileDrawer(file, image);
	}

	static void drawImage(Image image, GC gc, int maxWidth, int maxHeight, int zoom) {
		Rectangle b = image.getBounds();
		
		int width = b.width;
		int height = b.height;
		double scale = computeScale(width, height);

		if(needsScaling(scale)) {
			// Example: a 128 by 128 image gets a scale of about 0.484, so w2 stays 128, ww becomes
			// 62 and tx is (64 - 62) / 2 = 1.
			double w2 = Math.min(ThumbnailRenderer.maxWidth/scale, width); 
			double h2 = Math.min(ThumbnailRenderer.maxHeight/scale, height); 
			int ww = (int)(w2*scale);
			int hh = (int)(h2*scale);
	
			// Scale the thumbnail to better suit the 64 by 64 field
			gc.setAntialias(SWT.ON);
			gc.setInterpolation(SWT.HIGH);
			
			// fill the outside borders
			gc.setBackground(gc.getDevice().getSystemColor(getBackgroundColor()));
			gc.fillRectangle(0, 0, ThumbnailRenderer.maxWidth, ThumbnailRenderer.maxHeight);
	
			// paint the actual image
			gc.setBackground(ColorConstants.white);
			int tx = 0;
			int ty = 0;
			// center-align 
			if(ww<ThumbnailRenderer.maxWidth) {
				tx = (ThumbnailRenderer.maxWidth - ww)/2;
			}
			if(hh<ThumbnailRenderer.maxHeight) {
				ty = (ThumbnailRenderer.maxHeight - hh)/2;
			}
			gc.drawImage(image, 0, 0, (int)w2, (int)h2, tx, ty, ww, hh);
		}
		else {
			// the image is drawn unscaled
			int w2 = Math.min(ThumbnailRenderer.maxWidth, width); 
			int h2 = Math.min(ThumbnailRenderer.maxHeight, height); 
			// Small images are drawn at the top-left without centering, over a white patch clipped
			// to the box.
			gc.setBackground(ColorConstants.white);
			gc.fillRectangle(0, 0, w2, h2);
			gc.drawImage(image, 0, 0);
		}
	}

	static void drawFigure(IFigure figure, GC gc, int maxWidth, int maxHeight, int zoom) {
		float f = zoom/100.0f;
		paintFigure(figure, gc, maxWidth, maxHeight, f);
	}
	
	private static void paintFigure(IFigure figure, GC gc, int maxWidth, int maxHeight, double f) {
		org.eclipse.draw2d.geometry.Rectangle bnds = ExportImages.getFigureBounds(figure);
		int width = bnds.width;
		int height = bnds.height;
		int tx = 0;
		int ty = 0;
		
		// Example: a 200 by 100 figure gets a scale of 0.32, so w2 = 200, h2 = 100 and ty = (200 -
		// 100) / 2 = 50 figure units, and the figure fills 64 by 32 pixels starting 16 pixels
		// down.
		double scale = computeScale(width, height);
		if(needsScaling(scale)) {
			double w2 = (double)maxWidth/scale; 
			double h2 = (double)maxHeight/scale; 
			w2 = Math.min(w2, width);
			h2 = Math.min(h2, height);
			if(w2<maxWidth/scale) {
				tx += (maxWidth/scale - w2)/2;
			}
			if(h2<maxHeight/scale) {
				ty += (maxHeight/scale - h2)/2;
			}
		}
		else {
			// Example: a 40 by 20 figure is drawn unscaled with tx = 12 and ty = 22.
			if(width<maxWidth) {
				tx += (maxWidth-width)/2; 
			}
			if(height<maxHeight) {
				ty += (maxHeight-height)/2; 
			}
			scale = 1;
		}

		// Zoom enlarges both the filled box and the scale; at zoom 200 the box becomes 128 by 128
		// and the scale doubles.
		if(f!=1) {
			maxWidth = (int)Math.ceil(maxWidth*f);
			maxHeight = (int)Math.ceil(maxHeight*f);
			scale *= f;
		}
		
		SWTGraphics g = new SWTGraphics(gc);
		try {
			TextMeasurer.prepareGraphics(g);
			TextMeasurer.prepareArea(g, maxWidth, maxHeight);
			
			// fill the bg
			g.setBackgroundColor(gc.getDevice().getSystemColor(getBackgroundColor()));
			g.fillRectangle(0, 0, maxWidth, maxHeight);
			g.setBackgroundColor(ColorConstants.white);

			if(scale!=1) {
				g.scale(scale);
			}
			// Translating after scaling puts the figure's top-left corner at (tx, ty) in figure
			// units.
			g.translate(-bnds.x+tx, -bnds.y+ty);
			figure.paint(g);
		}
		finally {
			g.dispose();
		}
	}

	private static int getBackgroundColor() {
		// Chooses the background colour by SWT version: older SWT uses the widget background,
		// newer SWT the list background.
		if(SWT.getVersion()<3400) {
			return SWT.COLOR_WIDGET_BACKGROUND; 
		}
		return SWT.COLOR_LIST_BACKGROUND; 
	}

	public static ImageGcDrawerCompat createFragmentDrawer(IFile file, String fragment) {
		
		return new SvgFileDrawer(file, fragment);
	}
	
	/**
	 * Draws a screen or a fragment of it.
	 */
	static void drawScreen(IFile file, String fragment, GC gc, int maxWidth, int maxHeight, int zoom) throws IOException {
		ScreenLoader loader = new ScreenLoader(null);
		Screen screen = (Screen)loader.load(file);
		EObject object = screen;
		if(fragment!=null) {
			// The fragment is resolved as an EMF URI fragment in the screen's resource; an unknown
			// fragment raises IllegalArgumentException.
			object = screen.eResource().getEObject(fragment);
			if(object==null) {
				throw new IllegalArgumentException("Invalid fragment: "+fragment); 
			}
		}
		ScreenRenderer renderer = new ScreenRenderer(screen, object);
		renderer.render(gc, maxWidth, maxHeight, zoom);
	}

	public static ImageGcDrawerCompat createWidgetDrawer(Widget widget) {
		
		return new WidgetDrawer(widget);
	}

	public static void drawWidget(Widget widget, GC gc, int maxWidth, int maxHeight, int zoom) {
		
		Screen screen = ModelFactory.eINSTANCE.createScreen();
		screen.setTheme(Theme.CLEAN);
		screen.setFont(FontLabels.getDefaultFont());
		
		// Works on a copy, so moving it to (0, 0) and adding it to the throwaway screen leave the
		// caller's widget untouched.
		Widget w = (Widget)EcoreUtil.copy(widget);
		w.setX(0);
		w.setY(0);
		screen.getWidgets().add(w);
		
		ScreenRenderer renderer = new ScreenRenderer(screen, screen);
		renderer.render(gc, maxWidth, maxHeight, zoom);
	}

	private static double computeScale(int width, int height) {
		double scale = 1d;
		if(width>maxWidth || height>maxHeight) {
			scale = Math.min(62.0/width, 62.0/height);
			double w2 = width*scale; 
			double h2 = height*scale; 
			// Example: 200 by 100 gives 0.31 and then 62 by 31 pixels; because 31 is under 32, the
			// scale grows by 32/31 to 0.32. The final min never lets the scale exceed 1.
			if(w2<maxWidth/2 || h2<maxHeight/2) {
				// enlarge thin drawings so that the smaller side is at least half the thumbnail size
				scale = scale * Math.max(maxWidth/2/w2, maxHeight/2 / h2);
			}
			scale = Math.min(scale, 1);
		}
		return scale;
	}

	private static boolean needsScaling(double scale) {
		return  scale<=0.95; // scales close to 1 are drawn unscaled
	}

	public static ImageGcDrawerCompat createFileDrawer(IFile file) {
		return new ScreenFileDrawer(file);
	}
	
	static void drawFile(IFile file, GC gc, int maxWidth, int maxHeight, int zoom) throws IOException {
		float f = zoom/100.0f;
		paintFile(file, gc, maxWidth, maxHeight, f);
	}

	private static void paintFile(IFile file, GC gc, int maxWidth, int maxHeight, double f) {
		// The create here and the destroy in the finally block are paired, so the resource
		// manager's reference to the drawable is released even when painting fails.
		ResourceDescriptor rd = ResourceDescriptor.fromFile(file);
		ResourceManager resourceManager = UIPlugin.getInstance().getResourceManager();
		Drawable drawable = (Drawable)resourceManager.create(rd);
		
		int tx = 0;
		int ty = 0;
		double scale = 1;
		
		// Offsets and scale are worked out only on this branch; otherwise the scale stays 1 before
		// zoom.
		if(!drawable.isVisible()) {
			// Null drawable bounds fall back to the base bounds, and base bounds reaching left of
			// or above the drawable bounds are replaced by them.
			FloatBounds2 dbounds = drawable.getBounds();
			FloatBounds2 bounds = drawable.getBaseBounds();
			if(dbounds==null) {
				dbounds = bounds;
			}
			if(bounds.minX<dbounds.minX || bounds.minY<dbounds.minY) {
				bounds = dbounds;
			}
			
			int width = (int)Math.ceil(bounds.getWidth());
			int height = (int)Math.ceil(bounds.getHeight());
			// Shifts the content by how far the chosen bounds start from the drawable bounds; the
			// shift is zero when the drawable bounds were chosen.
			tx += -(int)(bounds.minX-dbounds.minX);
			ty += -(int)(bounds.minY-dbounds.minY);
			scale = computeScale(width, height);

			if(needsScaling(scale)) {
				double w2 = (double)maxWidth/scale;
				double h2 = (double)maxHeight/scale; 
				w2 = Math.min(w2, width);
				h2 = Math.min(h2, height);
				if(w2<maxWidth/scale) {
					tx += (maxWidth/scale - w2)/2;
				}
				if(h2<maxHeight/scale) {
					ty += (maxHeight/scale - h2)/2;
				}
			}
			else {
				if(width<maxWidth) {
					tx += (maxWidth-width)/2; 
				}
				if(height<maxHeight) {
					ty += (maxHeight-height)/2; 
				}
				scale = 1;
			}
		}
		
		if(f!=1) {
			maxWidth = (int)Math.ceil(maxWidth*f);
			maxHeight = (int)Math.ceil(maxHeight*f);
			scale *= f;
		}
		
		SWTGraphics g = new SWTGraphics(gc);
		try {
			TextMeasurer.prepareArea(g, maxWidth, maxHeight);
			TextMeasurer.prepareGraphics(g);
			
			// fill the bg
			g.setBackgroundColor(gc.getDevice().getSystemColor(getBackgroundColor()));
			g.fillRectangle(0, 0, maxWidth, maxHeight);
			g.setBackgroundColor(ColorConstants.white);

			// paint the image
			if(!drawable.isVisible()) {
				// Reached only under the same isVisible() condition; otherwise just the background
				// is filled.
				if(scale!=1) {
					g.scale(scale);
				}
				drawable.paint(g, tx, ty);
			}
		}
		finally {
			g.dispose();
			resourceManager.destroy(rd);
		}
	}


	
}
