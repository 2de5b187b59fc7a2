/*
 * Wraps another asset source and names it the prefix plus an extension taken from the content. SVG
 * is tried first, then the formats SWT's ImageData reads. The first getName or openStream call
 * reads the whole wrapped stream into memory, and later streams come from that copy. An
 * unrecognized format throws IOException unchecked.
 */
package com.ralnelin.ui;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;

/**
 * Allows image data to be imported without a file extension.
 * The extension of the wrapped source is determined from the image data.
 */
public class PrefixedAssetSource implements AssetSource {

	private final AssetSource source;
	private final String prefix;
	private String name;
	private byte[] data;

	public PrefixedAssetSource(AssetSource source, String prefix) {
		if (source == null) {
			throw new NullPointerException();
		}
		if (prefix == null) {
			throw new NullPointerException();
		}
		this.source = source;
		this.prefix = prefix;
	}

	public String getName() {
		ensureLoaded();
		return name;
	}

	public InputStream openStream() {
		ensureLoaded();
		if (data != null) {
			// previously loaded, go no further
			return new ByteArrayInputStream(data);
		}
		return source.openStream();
	}

	public void ensureLoaded() {
		// name is set only after detection succeeds, so a failed detection leaves it null and the
		// next call reads the source again.
		if (name != null) {
			// already initialized
			return;
		}
		loadData();
	}

	private void loadData() {
		InputStream in = source.openStream();
		try {
			data = IoUtils.readBytes(in);
		} finally {
			IoUtils.closeQuietly(in);
		}
		String extension = detectExtension(data);
		name = prefix + extension;
	}

	private static String detectExtension(byte[] bytes) {
		// Any failure of the SVG check counts as not SVG, so the bytes still go on to the raster
		// check.
		boolean svg;
		try {
			svg = new SvgDetector().detectSvg(new ByteArrayInputStream(bytes));
		} catch (Exception e) {
			// ignore
			svg = false;
		}
		String extension = svg ? ".svg" : detectImageExtension(bytes);
		if (extension == null) {
			throw rethrow(new IOException("Unsupported image type"));
		}
		return extension;
	}

	private static String detectImageExtension(byte[] bytes) {
		// Data that SWT cannot read makes this constructor throw SWTException rather than give a
		// null extension.
		ImageData imageData = new ImageData(new ByteArrayInputStream(bytes));
		String extension = null;
		switch (imageData.type) {
		case SWT.IMAGE_BMP:
		case SWT.IMAGE_BMP_RLE:
			extension = ".bmp";
			break;
		case SWT.IMAGE_GIF:
			extension = ".gif";
			break;
		case SWT.IMAGE_ICO:
			extension = ".ico";
			break;
		case SWT.IMAGE_JPEG:
			extension = ".jpg";
			break;
		case SWT.IMAGE_PNG:
			extension = ".png";
			break;
		case SWT.IMAGE_TIFF:
			extension = ".tiff";
			break;
		}
		// Known but unmapped types are logged and undefined types are not; both return null.
		if (extension == null && imageData.type != SWT.IMAGE_UNDEFINED) {
			UIPlugin.logInfo("Unhandled image type: " + imageData.type);
		}
		return extension;
	}

	@Override
	public String toString() {
		return source.toString();
	}

	/**
	 * Rethrows the given exception unchanged without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
