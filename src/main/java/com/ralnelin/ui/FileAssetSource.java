/*
 * Supplies an asset from a local file: the name is the file's name, toString gives the absolute
 * path, and each openStream call opens a new buffered stream for the caller to close.
 */
package com.ralnelin.ui;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An AssetSource that reads from a file.
 */
public class FileAssetSource implements AssetSource {

	private final File file;

	public FileAssetSource(File file) {
		if (file == null) {
			throw new NullPointerException();
		}
		this.file = file;
	}

	public String getName() {
		return file.getName();
	}

	public InputStream openStream() {
		try {
			return new BufferedInputStream(new FileInputStream(file));
		} catch (IOException e) {
			// A missing or unreadable file's IOException reaches the caller as is, though
			// openStream declares nothing.
			throw rethrow(e);
		}
	}

	@Override
	public String toString() {
		return file.getAbsolutePath();
	}

	/**
	 * Rethrows the given exception unchanged without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
