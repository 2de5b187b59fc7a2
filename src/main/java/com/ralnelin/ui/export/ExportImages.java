/*
 * Renders draw2d figures into SWT images and converts or saves the results. renderFigure paints a
 * figure onto a white 24-bit image cropped to its children's bounds and may then stamp a diagonal
 * trial watermark, whose size is found by bisection. Other helpers convert SWT ImageData to AWT
 * BufferedImage, write images to streams, and produce copies whose colours are turned back into
 * colour plus alpha against a white background. Every Image returned here is newly created, so the
 * caller must dispose it.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.FigureUtils;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.TextMeasurer;
import com.ralnelin.ui.eclipse.Compatibility;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.OutputStream;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.internal.image.FileFormat;
import org.eclipse.swt.widgets.Display;

/**
 * Common export functions.
 * 
 */
public class ExportImages {

	/**
	 * Paints first and watermarks second, so the watermark lies over the figure.
	 */
	public static Image renderFigure(IFigure target, double scale) {
		Image img = paintFigure(target, scale);
		applyTrialWatermark(img);
		return img;
	}

	/**
	 * Draws on the given image in place; nothing happens unless the plugin instance exists and its
	 * product info reports a trial.
	 */
	public static void applyTrialWatermark(Image image) {
		if (UIPlugin.getInstance() != null && UIPlugin.getInstance().getProductInfo().isTrial()) {
			GC gc = new GC(image, ExportHelper.getDefaultOrientation());
			SWTGraphics g = new SWTGraphics(gc);
			try {
				Rectangle bounds = image.getBounds();
				TextMeasurer.prepareArea(g, bounds.width, bounds.height);
				g.setBackgroundColor(ColorConstants.white);
				drawWatermark(g, new Dimension(bounds.width, bounds.height));
			} finally {
				g.dispose();
				gc.dispose();
			}
		}
	}

	/**
	 * Chooses the target type from the transparency type and palette kind; the alpha and mask
	 * branches accept both direct and indexed palettes because palette.getRGB resolves either.
	 */
	public static BufferedImage toBufferedImage(ImageData imageData) {

		BufferedImage image;

		int w = imageData.width;
		int h = imageData.height;
		PaletteData palette = imageData.palette;
		int transparencyType = imageData.getTransparencyType();

		// Now convert all images for SWT.TRANSPARENCY_ALPHA to
		// BufferedImage.TYPE_INT_ARGB.
		if (transparencyType == SWT.TRANSPARENCY_ALPHA) {
			image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			WritableRaster raster = image.getRaster();

			int[] data = new int[4];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int pixel = imageData.getPixel(x, y);
					int alpha = imageData.getAlpha(x, y);
					RGB rgb = palette.getRGB(pixel);
					data[0] = rgb.red;
					data[1] = rgb.green;
					data[2] = rgb.blue;
					data[3] = alpha;
					raster.setPixels(x, y, 1, 1, data);
				}
			}
			return image;
		}

		// Now convert all images for SWT.TRANSPARENCY_MASK to
		// BufferedImage.TYPE_INT_ARGB.
		if (transparencyType == SWT.TRANSPARENCY_MASK) {
			image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			ImageData maskData = imageData.getTransparencyMask();
			WritableRaster raster = image.getRaster();

			int[] data = new int[4];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int pixel = imageData.getPixel(x, y);
					// Any non-zero mask pixel is fully opaque and zero is fully transparent;
					// partial alpha is not possible in this branch.
					int alpha = maskData.getPixel(x, y) != 0 ? 0xFF : 0x00;
					RGB rgb = palette.getRGB(pixel);
					data[0] = rgb.red;
					data[1] = rgb.green;
					data[2] = rgb.blue;
					data[3] = alpha;
					raster.setPixels(x, y, 1, 1, data);
				}
			}
			return image;
		}

		// Now convert direct palette images for SWT.TRANSPARENCY_PIXEL to
		// BufferedImage.TYPE_INT_ARGB.
		if (palette.isDirect && transparencyType == SWT.TRANSPARENCY_PIXEL) {
			image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			int transparentPixel = imageData.transparentPixel;
			WritableRaster raster = image.getRaster();

			int[] data = new int[4];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int pixel = imageData.getPixel(x, y);
					// Only the single pixel value equal to transparentPixel becomes transparent.
					int alpha = transparentPixel == pixel ? 0x00 : 0xFF;
					RGB rgb = palette.getRGB(pixel);
					data[0] = rgb.red;
					data[1] = rgb.green;
					data[2] = rgb.blue;
					data[3] = alpha;
					raster.setPixels(x, y, 1, 1, data);
				}
			}
			return image;
		}

		// An opaque image with a direct palette.

		if (palette.isDirect) {
			image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			WritableRaster raster = image.getRaster();

			int[] data = new int[3];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int pixel = imageData.getPixel(x, y);
					RGB rgb = palette.getRGB(pixel);
					data[0] = rgb.red;
					data[1] = rgb.green;
					data[2] = rgb.blue;
					raster.setPixels(x, y, 1, 1, data);
				}
			}
			return image;
		}

		// At this point, we have an indexed palette, possibly with a
		// transparent pixel.

		RGB[] rgbs = palette.getRGBs();
		byte[] red = new byte[rgbs.length];
		byte[] green = new byte[rgbs.length];
		byte[] blue = new byte[rgbs.length];
		for (int i = 0; i < rgbs.length; i++) {
			RGB rgb = rgbs[i];
			red[i] = (byte) rgb.red;
			green[i] = (byte) rgb.green;
			blue[i] = (byte) rgb.blue;
		}
		ColorModel colorModel;
		if (transparencyType == SWT.TRANSPARENCY_PIXEL) {
			// The palette length is passed as the colour-map size, so every pixel index must be
			// below it.
			colorModel = new IndexColorModel(imageData.depth, rgbs.length, red, green, blue, imageData.transparentPixel);
		} else {
			colorModel = new IndexColorModel(imageData.depth, rgbs.length, red, green, blue);
		}
		image = new BufferedImage(colorModel, colorModel.createCompatibleWritableRaster(w, h), false, null);

		WritableRaster raster = image.getRaster();
		int[] pixelData = new int[1];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int pixel = imageData.getPixel(x, y);
				pixelData[0] = pixel;
				raster.setPixel(x, y, pixelData);
			}
		}
		return image;
	}

	private static Image paintFigure(IFigure target, double zoom) {
		PrecisionRectangle rect = new PrecisionRectangle(getFigureBounds(target));
		// Zooms within 0.01 of 1 count as no zoom; for example, 1.005 paints at integer bounds
		// with no scaling.
		boolean transform = Math.abs(zoom - 1) > .01;
		if (transform) {
			rect.performScale(zoom);
		}
		// Sizes are rounded up so a fractional scaled edge is not clipped; for example, bounds
		// 10x7 at zoom 1.5 give 15x10.5, which becomes a 15x11 image.
		int width = (int) Math.ceil(rect.preciseWidth);
		int height = (int) Math.ceil(rect.preciseHeight);

		// Direct 24-bit palette laid out as 0xRRGGBB, which is the layout unpremultiplyPixel
		// assumes when it reads pixels.
		PaletteData paletteData = new PaletteData(0xFF0000, 0xFF00, 0xFF);
		ImageData imageData = new ImageData(width, height, 24, paletteData);
		Image image = new Image(Display.getDefault(), imageData);
		GC gc = new GC(image, ExportHelper.getDefaultOrientation());
		SWTGraphics g = new SWTGraphics(gc);
		try {
			TextMeasurer.prepareGraphics(g);

			TextMeasurer.prepareArea(g, width, height);

			g.setBackgroundColor(ColorConstants.white);
			// The white fill is the background that the unpremultiply helpers later treat as the
			// blend colour.
			g.fillRectangle(0, 0, width, height);

			if (transform) {
				// Translating by the already scaled origin before scaling maps that origin to
				// pixel 0,0; for example, bounds (10,20) at zoom 2 become (20,40), and the
				// translation -20,-40 cancels scale times (10,20).
				g.translate(-(float) rect.preciseX, -(float) rect.preciseY);
			} else {
				g.translate(-rect.x, -rect.y);
			}
			if (transform) {
				g.scale(zoom);
			}
			target.paint(g);

		} finally {
			g.dispose();
			gc.dispose();
		}
		return image;
	}

	/**
	 * Returns the total bounds of this figure's children.
	 * 
	 * @param figure
	 *            the figure to get bounds from
	 * @return the figure's total bounds
	 */
	public static org.eclipse.draw2d.geometry.Rectangle getFigureBounds(IFigure figure) {
		org.eclipse.draw2d.geometry.Rectangle rect = null;
		for (IFigure child : (List<IFigure>) (List) figure.getChildren()) {
			org.eclipse.draw2d.geometry.Rectangle childRect = FigureUtils.getBoundsWithExtent(child);
			if (rect == null) {
				rect = childRect.getCopy();
			} else {
				rect.union(childRect);
			}
		}
		// A figure with no children gets 1x1 at the origin, and zero widths or heights are raised
		// to 1, so paintFigure never builds an empty image.
		if (rect == null) {
			rect = new org.eclipse.draw2d.geometry.Rectangle(0, 0, 1, 1);
		} else {
			if (rect.width == 0) {
				rect.width = 1;
			}
			if (rect.height == 0) {
				rect.height = 1;
			}
		}
		return rect;
	}

	/**
	 * For an 800x600 area, the angle is atan(0.75), truncated to 36 degrees, and liftDistance is
	 * the 1000-pixel diagonal; the text is centred along that diagonal. Alpha, scale and rotation
	 * are left set on g.
	 */
	public static void drawWatermark(Graphics g, Dimension area) {
		String watermark = "Trial Version";
		Dimension messageDimension = TextMeasurer.getTextExtent(watermark, g.getFont());
		double diagRatio = Math.atan((double) area.height / area.width);
		int angle = (int) (diagRatio / Math.PI * 180);

		double liftDistance = Math.sqrt(area.width * area.width + area.height * area.height);
		double scale = computeWatermarkScale(messageDimension, area, diagRatio);

		g.setAlpha(50);
		TextMeasurer.prepareGraphics(g);
		g.scale(scale);
		g.rotate(angle);
		// The x offset is divided by scale because it is applied after g.scale, which centres the
		// scaled text within the diagonal length; the y offset puts the text's middle on the
		// diagonal.
		g.translate((float) ((liftDistance - messageDimension.width * scale) / 2 / scale), -(float) (messageDimension.height / 2));
		g.drawText(watermark, 0, 0);
		g.drawRectangle(0, 0, messageDimension.width, messageDimension.height);
	}

	/**
	 * Bisects between 0.1 and the diagonal divided by the larger text dimension, stopping once the
	 * range is within 0.1. Each test checks that the rotated text's bounding box (w·sinθ + h·cosθ
	 * high, w·cosθ + h·sinθ wide) is smaller than the canvas.
	 */
	private static double computeWatermarkScale(Dimension textBounds, Dimension canvasBounds, double theta) {
		double sinT = Math.sin(theta);
		double cosT = Math.cos(theta);
		double maxScale = Math.sqrt(canvasBounds.width * canvasBounds.width + canvasBounds.height * canvasBounds.height)
				/ Math.max(textBounds.width, textBounds.height);
		double minScale = .1f;
		// binary search for a scale at which the text still fits on the canvas
		while (Math.abs(minScale - maxScale) > 0.1) {
			double scale = (maxScale + minScale) / 2;
			if (scale * textBounds.width * sinT + scale * textBounds.height * cosT < canvasBounds.height
					&& scale * textBounds.width * cosT + scale * textBounds.height * sinT < canvasBounds.width) {
				minScale = scale;
			} else {
				maxScale = scale;
			}
		}
		// The lower bound is returned because it is the largest scale last known to fit, or 0.1 if
		// none did.
		return minScale;
	}

	public static void saveImage(Image image, int format, OutputStream stream) {
		ImageData imageData = image.getImageData();
		saveImageData(imageData, format, stream);
	}

	/**
	 * Computed once when the class loads: on Linux with an SWT version number of at least 4928,
	 * saving goes through the internal FileFormat class instead of ImageLoader.save.
	 */
	private static final boolean useFileFormatSave = ResourceManagers.isLinux() && SWT.getVersion() >= 4928;

	public static void saveImageData(ImageData imageData, int format, OutputStream stream) {
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { imageData };
		if (useFileFormatSave) {
			FileFormat.save(stream, format, loader);
		} else {
			loader.save(stream, format);
		}
	}

	/**
	 * Works on a copy of the pixel data, so the original image is unchanged; the caller disposes
	 * the result.
	 */
	public static Image copyUnpremultiplied(Image image) {
		final ImageData imageData = image.getImageData();
		unpremultiplyAlpha(imageData);
		return new Image(image.getDevice(), imageData);
	}

	/**
	 * Same as copyUnpremultiplied, but it uses the pixel data at the current display zoom and
	 * wraps the result as an auto-scaled image.
	 */
	public static Image copyUnpremultipliedAtZoom(Image original) {
		final ImageData imageData = Compatibility.getCompatibility().getImageDataAtCurrentZoom(original);
		unpremultiplyAlpha(imageData);
		return Compatibility.getCompatibility().createAutoScaledImage(original.getDevice(), imageData);
	}

	/**
	 * Removes pre-multiplication of alpha channel from the image.
	 */
	public static void unpremultiplyAlpha(final ImageData data) {

		int w = data.width;
		int h = data.height;
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				unpremultiplyPixel(data, x, y);
			}
		}
	}

	/**
	 * Treats the pixel as colour C at alpha a blended over white, c = a·C + (1−a)·255, and picks
	 * the smallest alpha that can produce all three channels. For example, (128,255,255) gives a ≈
	 * 0.498 and becomes (0,255,255) with alpha 127.
	 */
	private static void unpremultiplyPixel(final ImageData data, int x, int y) {
		final int pixel = data.getPixel(x, y);
		final int mask = 0xFF;

		int red = pixel >> 16 & mask;
		int green = pixel >> 8 & mask;
		int blue = pixel & mask;

		final float redAlpha = channelToAlpha(red);
		final float greenAlpha = channelToAlpha(green);
		final float blueAlpha = channelToAlpha(blue);

		float alpha;
		if (redAlpha > greenAlpha) {
			alpha = (redAlpha > blueAlpha) ? redAlpha : blueAlpha;
		} else {
			alpha = (greenAlpha > blueAlpha) ? greenAlpha : blueAlpha;
		}
		// Pure white, or near white, needs no colour, so the pixel is left as it is rather than
		// dividing by zero.
		if (alpha < .0001) {
			return;
		}

		red = unpremultiplyChannel(red, alpha);
		green = unpremultiplyChannel(green, alpha);
		blue = unpremultiplyChannel(blue, alpha);

		data.setPixel(x, y, red << 16 | green << 8 | blue);
		data.setAlpha(x, y, Math.round(alpha * 255));
	}

	private static int unpremultiplyChannel(int chan, float alpha) {
		// Solves the blend for C: (c − 255)/a + 255, so the channel that set alpha maps to 0 and
		// white channels stay 255.
		return Math.round((chan - 255.0f) / alpha + 255.0f);
	}

	private static float channelToAlpha(int chan) {
		if (chan == 255) {
			return 0;
		} else {
			return (255.0f - chan) / 255.0f;
		}
	}

}
