/*
 * forScreen decides once whether to reduce, and apply then does the work, so each filter belongs
 * to one image. apply unpacks every pixel to 0xRRGGBB, builds either an exact palette or a
 * median-cut one, and writes an 8-bit indexed image from the index left in each pixel. Colours are
 * counted again in apply, so the path taken there follows the image actually passed in.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * Reduces a screen image for the web (HTML export and sharing) to an 8-bit palette image, which
 * makes much smaller PNG files: losslessly when it has at most 256 colours, else by median cut
 * quantization, unless the screen shows bitmap images (photos would suffer) or the image has
 * transparency. Otherwise the image stays as it is.
 */
public class ImageFilter {

	private static final int MAX_COLORS = 256;

	private final boolean reduce;

	private ImageFilter(boolean reduce) {
		this.reduce = reduce;
	}

	public static ImageFilter forScreen(Screen screen, ImageData data) {
		// Images with any kind of transparency, or already at 8 bits or fewer, are never reduced.
		if (data.alphaData != null || data.alpha != -1 || data.transparentPixel != -1 || data.depth <= 8) {
			return new ImageFilter(false);
		}
		if (countColors(data, MAX_COLORS) <= MAX_COLORS) {
			return new ImageFilter(true);
		}
		// Above 256 colours the quantizer is used only when no Image element occurs anywhere in
		// the screen; a null screen counts as having none.
		return new ImageFilter(!hasBitmaps(screen));
	}

	private static boolean hasBitmaps(Screen screen) {
		if (screen == null) {
			return false;
		}
		for (Iterator<EObject> it = screen.eAllContents(); it.hasNext();) {
			if (it.next() instanceof com.ralnelin.model.Image) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the number of colours, or limit + 1 when there are more than limit
	 */
	private static int countColors(ImageData data, int limit) {
		Map<Integer, Integer> colors = new HashMap<Integer, Integer>();
		int[] row = new int[data.width];
		// Distinct raw pixel values are counted row by row, and the scan stops after the first row
		// that pushes the count past limit; with limit 256, a count of 300 at that point returns
		// 257.
		for (int y = 0; y < data.height; y++) {
			data.getPixels(0, y, data.width, row, 0);
			for (int x = 0; x < data.width; x++) {
				colors.put(Integer.valueOf(row[x]), Integer.valueOf(0));
			}
			if (colors.size() > limit) {
				return limit + 1;
			}
		}
		return colors.size();
	}

	public ImageData apply(ImageData data) {
		if (!reduce) {
			return data;
		}
		int width = data.width;
		int height = data.height;
		int[] pixels = new int[width * height];
		int[] row = new int[width];
		for (int y = 0; y < height; y++) {
			data.getPixels(0, y, width, row, 0);
			for (int x = 0; x < width; x++) {
				RGB rgb = data.palette.getRGB(row[x]);
				// Packs the palette colour as 0xRRGGBB, e.g. (255,128,0) becomes 0xFF8000.
				pixels[y * width + x] = (rgb.red << 16) | (rgb.green << 8) | rgb.blue;
			}
		}
		int[] colors;
		if (countColors(data, MAX_COLORS) <= MAX_COLORS) {
			colors = exactPalette(pixels);
		} else {
			// maps pixels to palette indexes in place
			colors = new MedianCutQuantizer(pixels, width, height).quantize(MAX_COLORS);
		}
		RGB[] rgbs = new RGB[MAX_COLORS];
		// All 256 entries are filled; slots that exactPalette did not use hold 0, which is black.
		for (int i = 0; i < MAX_COLORS; i++) {
			int c = colors[i];
			rgbs[i] = new RGB((c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff);
		}
		ImageData result = new ImageData(width, height, 8, new PaletteData(rgbs));
		byte[] line = new byte[width];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Indexes 128 to 255 become negative bytes but keep the same eight bits, so the
				// palette index is preserved.
				line[x] = (byte) pixels[y * width + x];
			}
			result.setPixels(0, y, width, line, 0);
		}
		return result;
	}

	/**
	 * Replaces each pixel by the index of its colour and returns the colours.
	 */
	private static int[] exactPalette(int[] pixels) {
		int[] colors = new int[MAX_COLORS];
		Map<Integer, Integer> indexes = new HashMap<Integer, Integer>();
		for (int i = 0; i < pixels.length; i++) {
			Integer color = Integer.valueOf(pixels[i]);
			Integer index = indexes.get(color);
			// Indexes are given in first-seen order: pixels red, blue, red become 0, 1, 0 with
			// colors[0] red and colors[1] blue. Callers must ensure at most 256 distinct colours,
			// or the index runs past the array.
			if (index == null) {
				index = Integer.valueOf(indexes.size());
				indexes.put(color, index);
				colors[index.intValue()] = pixels[i];
			}
			pixels[i] = index.intValue();
		}
		return colors;
	}
}
