/*
 * Reads a workspace file into SWT image data each time data is requested, and compares equal by
 * file, so descriptors for the same file are interchangeable as keys.
 */
package com.ralnelin.ui;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.ImageData;

/**
 * An image read from a workspace file. Null data when the file cannot be read or decoded.
 */
class FileImageDescriptor extends ImageDescriptor {

	private final IFile file;

	public FileImageDescriptor(IFile file) {
		this.file = file;
	}

	@Override
	public ImageData getImageData(int zoom) {
		// Only zoom 100 reads the file; every other zoom answers null, so no scaled variant is
		// made here.
		if (zoom != 100) {
			return null;
		}
		InputStream in = null;
		try {
			in = file.getContents(true);
			// Unreadable contents raise CoreException and undecodable ones SWTException. Both end
			// as null data, and the stream is closed in every case.
			return new ImageData(in);
		} catch (CoreException e) {
			return null;
		} catch (SWTException e) {
			return null;
		} finally {
			IoUtils.closeQuietly(in);
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof FileImageDescriptor && ((FileImageDescriptor) obj).file.equals(file);
	}

	@Override
	public int hashCode() {
		return file.hashCode();
	}
}
