/*
 * Shows an image widget in the screen editor and keeps its SWT image in step with the model.
 * Notifications about the source, grayscale, rotation, flips, size or border all lead to
 * refreshBorder. refreshBorder has createDescriptor build a LoadedImage descriptor chain, asks the
 * resource manager for the SWT image, sizes the figure from it and releases the descriptor it held
 * before. The loadedImage field is the state shared across calls. isResizable reads it, and
 * through that getPreferredSize2 and setMeasuredSize decide whether the figure's measurement or
 * the model's stored size governs layout.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Image;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Rotation90;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.editors.screen.actions.ChangeImageAction;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.resource.DeviceResourceException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Point;

/**
 * {@link Image} EditPart.
 * 
 */
public class ImageEditPart extends WidgetEditPart {
	/** Currently loaded image descriptor. */
	private LoadedImage loadedImage;

	/**
	 * Creates the figure for this part; createFigure delegates here.
	 */
	protected ImageFigure3 buildFigure() {
		return new ImageFigure3(this);
	}

	@Override
	protected void refreshAdditional() {
		refreshBorder();
	}

	/**
	 * Source, grayscale, rotation and flip changes only rebuild the image, while size and border
	 * changes also reach the superclass so the generic widget handling still runs.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.IMAGE__SRC
				|| notification.getFeature() == ModelPackage.Literals.IMAGE__GRAYSCALE) {
			refreshBorder();
		} else if (notification.getFeature() == ModelPackage.Literals.WIDGET__WIDTH
				|| notification.getFeature() == ModelPackage.Literals.WIDGET__HEIGHT) {
			// A touch notification sets a value to what it already was, so the image is rebuilt
			// only on a real size change.
			if (!notification.isTouch()) {
				refreshBorder();
			}
			super.notifyChanged(notification);
		} else if (notification.getFeature() == ModelPackage.Literals.ROTATION_SUPPORT__ROTATION
				|| notification.getFeature() == ModelPackage.Literals.FLIP_SUPPORT__HFLIP
				|| notification.getFeature() == ModelPackage.Literals.FLIP_SUPPORT__VFLIP) {
			refreshBorder();
		} else if (notification.getFeature() == ModelPackage.Literals.BORDER_SUPPORT__BORDER) {
			// The superclass handles the border first; the image is then rebuilt so the border
			// padding is added to the preferred size.
			super.notifyChanged(notification);
			refreshBorder();
		} else {
			super.notifyChanged(notification);
		}
	}

	/**
	 * Rebuilds the SWT image from the model and resizes the figure. With no source, or when the
	 * image cannot be created, the figure gets a null image and the default size.
	 */
	private void refreshBorder() {
		URL url = null;
		LoadedImage newImage;
		Image model = (Image) getWidget();
		if (model.getSrc() == null) {
			newImage = null;
		} else {
			url = resolveUrl(model);
			newImage = createDescriptor(model, url);
			// Transformed images are passed to the figure without a URL
			if (model.isGrayscale()
					|| model.getRotation() != Rotation90._0
					|| model.isHFlip()
					|| model.isVFlip()) {
				url = null;
			}
		}
		// Default size used whenever no image size can be read.
		Dimension size = ImageFigure3.DEFAULT_SIZE;

		// Attempt to create a new image
		org.eclipse.swt.graphics.Image swtImage = null;
		if (newImage != null) {
			try {
				// On failure the error is logged and newImage is dropped, so nothing is stored for
				// it or destroyed later.
				swtImage = getResourceManager().createImage(newImage);
			} catch (DeviceResourceException e) {
				UIPlugin.logError(e);
				newImage = null;
			}
		}

		// Update the figure
		ImageFigure3 figure = (ImageFigure3) getFigure();
		// The figure's image equals the new one when the resource manager hands back the image it
		// already holds for an equal descriptor; then only the size is refreshed.
		if (swtImage != figure.getImage()) {
			if (swtImage != null) {
				try {
					Point imageSize = newImage.getImageSize();
					size = new Dimension(imageSize.x, imageSize.y);
				} catch (DeviceResourceException e) {
					if (swtImage != null) {
						// The image was created but its size can't be read, so it is released and
						// the figure shows no image.
						getResourceManager().destroyImage(newImage);
						swtImage = null;
					}
					newImage = null;
				}
			}
			// A border adds 4 to each dimension, for example a 100x60 image gets a preferred size
			// of 104x64.
			if (model.isBorder()) {
				int delta = 4;
				size = size.getExpanded(delta, delta);
			}
			// Image and URL are set together; url is null for a transformed image or a missing
			// source.
			figure.setPreferredSize(size);
			figure.setImage(swtImage);
			figure.setImageUrl(url);
		} else if (swtImage != null) {
			try {
				// Same image as before, so its size is read from the descriptor still held in
				// loadedImage.
				Point imageSize = loadedImage.getImageSize();
				size = new Dimension(imageSize.x, imageSize.y);
			} catch (DeviceResourceException e) {
				// Just keep default size
			}
			if (model.isBorder()) {
				int delta = 4;
				size = size.getExpanded(delta, delta);
			}
			figure.setPreferredSize(size);
		}

		// Remove old image
		if (loadedImage != null) {
			// Destroying the old descriptor only after the new image was created keeps a shared
			// image alive when old and new descriptors are equal.
			getResourceManager().destroyImage(loadedImage);
		}
		loadedImage = newImage;

		// Lets the widget's size follow the new preferred size.
		updateFigureSize();
	}

	/**
	 * Builds the descriptor chain for the model's image, or returns null when the source is
	 * absent, a platform URI has no workspace file, or a non-platform URI has no URL.
	 */
	private LoadedImage createDescriptor(Image model, URL url) {
		URI src = model.getSrc();
		if (src == null) {
			return null;
		}
		ImageDescriptor baseDesc;
		// Platform URIs are read through the workspace file; any other URI through the resolved
		// URL.
		if (src.isPlatform()) {
			IFile file = ResourceUris.getFile(src);
			if (file == null) {
				return null;
			}
			baseDesc = new FileImageDescriptor(file);
		} else {
			if (url == null) {
				return null;
			}
			baseDesc = ImageDescriptor.createFromURL(url);
		}
		// Each transformation wraps the previous descriptor, so they apply in order: grayscale,
		// horizontal flip, vertical flip, then rotation.
		ImageDescriptor rotatingDesc = baseDesc;
		if (model.isGrayscale()) {
			rotatingDesc = new GrayscaleImageDescriptor(rotatingDesc, 2);
		}
		if (model.isHFlip()) {
			rotatingDesc = new TransformedImageDescriptor(rotatingDesc, 256);
		}
		if (model.isVFlip()) {
			rotatingDesc = new TransformedImageDescriptor(rotatingDesc, 512);
		}
		Rotation90 rotation = model.getRotation();
		// Any non-zero rotation other than 90 and 270 takes the last flag.
		if (rotation != Rotation90._0) {
			int flag;
			if (rotation == Rotation90._90) {
				flag = 16384;
			} else if (rotation == Rotation90._270) {
				flag = 131072;
			} else {
				flag = 1024;
			}
			rotatingDesc = new TransformedImageDescriptor(rotatingDesc, flag);
		}
		int width = model.getWidth();
		int height = model.getHeight();
		// With a border the requested size shrinks by 4 to leave room for it, but only when larger
		// than 4: a width of 100 becomes 96, while 3 or -1 stays as is.
		if (model.isBorder()) {
			int delta = 4;
			if (width > delta) {
				width -= delta;
			}
			if (height > delta) {
				height -= delta;
			}
		}
		return new LoadedImage(rotatingDesc, width, height);
	}

	/**
	 * Shows a malformed URL to the user and returns null, which createDescriptor treats as an
	 * unloadable non-platform source.
	 */
	private URL resolveUrl(Image model) {
		try {
			return ResourceUris.toUrl(model.getSrc());
		} catch (MalformedURLException e) {
			UIPlugin.showError(e);
		}
		return null;
	}

	/**
	 * Runs the change-image action for this widget in the current viewer.
	 */
	public void runAction() {
		(new ChangeImageAction(getViewer(), (Image) getWidget())).run();
	}

	/**
	 * When the part is not resizable (a source is set but no image is loaded), the model's size is
	 * used, with -1 in a dimension falling back to the measured size; if either is still -1 the
	 * superclass decides. Example: width 80, height -1 and measured height 40 give 80x40.
	 */
	@Override
	public Dimension getPreferredSize2() {
		if (!isResizable()) {
			Widget model = (Widget) getWidget();
			int width = model.getWidth();
			int height = model.getHeight();
			if (width == -1) {
				width = model.getMeasuredWidth();
			}
			if (height == -1) {
				height = model.getMeasuredHeight();
			}
			if (width != -1 && height != -1) {
				return new Dimension(width, height);
			}
		}
		return super.getPreferredSize2();
	}

	/**
	 * Measured sizes are recorded only while the part is resizable, so a figure without its image
	 * doesn't overwrite them.
	 */
	@Override
	protected void setMeasuredSize(Widget model, int width, int height) {
		if (isResizable()) {
			super.setMeasuredSize(model, width, height);
		}
	}

	/**
	 * True when an image is loaded or no source is set at all.
	 */
	@Override
	public boolean isResizable() {
		return loadedImage != null || ((Image) getWidget()).getSrc() == null;
	}

	@Override
	protected void setFigureText(String text) {
		((ImageFigure3) getFigure()).setValue(TextFactory.parseText(text, this));
	}

	@Override
	protected IFigure createFigure() {
		return buildFigure();
	}
}
