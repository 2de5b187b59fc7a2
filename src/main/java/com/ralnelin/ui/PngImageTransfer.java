/*
 * Converts between SWT ImageData and PNG-encoded bytes for drag and drop and the clipboard.
 * javaToNative encodes one image with ImageLoader and hands the bytes to ByteArrayTransfer.
 * nativeToJava does the reverse: it takes the bytes from the superclass and decodes them. The
 * single instance and the one registered type id are both created when the class loads.
 */
package com.ralnelin.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

/**
 * Puts ImageData on the clipboard as PNG bytes under the type "image/png", for the GTK versions
 * whose own ImageTransfer fails.
 */
public class PngImageTransfer extends ByteArrayTransfer {

	private static final String TYPE_NAME = "image/png";

	/**
	 * The platform assigns the id for the name. getTypeIds and getTypeNames must list the id and
	 * the name in matching positions.
	 */
	private static final int TYPE_ID = registerType(TYPE_NAME);

	private static final PngImageTransfer instance = new PngImageTransfer();

	private PngImageTransfer() {
	}

	public static Transfer getInstance() {
		return instance;
	}

	@Override
	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}

	@Override
	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	@Override
	protected void javaToNative(Object object, TransferData transferData) {
		// DND.error throws, so a non-image object or an unsupported type never reaches the
		// encoding below.
		if (!(object instanceof ImageData) || !isSupportedType(transferData)) {
			DND.error(DND.ERROR_INVALID_DATA);
		}
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { (ImageData) object };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// ImageLoader saves every element of data; with one element the output is a single PNG
		// image.
		loader.save(out, SWT.IMAGE_PNG);
		super.javaToNative(out.toByteArray(), transferData);
	}

	@Override
	protected Object nativeToJava(TransferData transferData) {
		// The superclass returns the raw bytes, or null when there are none to read.
		byte[] bytes = (byte[]) super.nativeToJava(transferData);
		if (bytes == null) {
			return null;
		}
		ImageData[] data = new ImageLoader().load(new ByteArrayInputStream(bytes));
		// Image data with no frames gives null, just as missing bytes do; when there are several
		// frames, only the first is returned.
		return data.length > 0 ? data[0] : null;
	}
}
