/*
 * Describes a thumbnail of a screen file or, with a non-null fragment, of one object inside it.
 * Images come only from a fragment drawer, never from image data. Equality adds the fragment to
 * the base class's file and modification-stamp check.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.eclipse.Compatibility;
import com.ralnelin.ui.eclipse.ImageGcDrawerCompat;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

/**
 * Image descriptor for thumbnails of screens and screen fragments.
 */
public class ScreenThumbnailDescriptor extends ThumbnailDescriptor {

	private final String fragment;
	
	public ScreenThumbnailDescriptor(IFile file, String fragment) {
		super(file);
		this.fragment = fragment;
	}

	@Override
	public Image createImage(boolean returnMissingImageOnError, Device device) {
		try {
			ImageGcDrawerCompat drawer = ThumbnailRenderer.createFragmentDrawer(file, fragment);
			return Compatibility.getCompatibility().createImage(device, drawer);
		}
		catch (Exception e) {
			// Any failure is logged and a broken-image placeholder is returned, whatever
			// returnMissingImageOnError says.
			UIPlugin.logError(e);
			return new Image(device, ThumbnailRenderer.brokenImage);
		}
	}

	@Override
	public ImageData getImageData() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean equals(Object obj) {
		if(!super.equals(obj)) {
			return false;
		}
		if(!(obj instanceof ScreenThumbnailDescriptor)) {
			return false;
		}
		return ObjectUtils.isEqual(fragment, ((ScreenThumbnailDescriptor)obj).fragment);
	}

	@Override
	public int hashCode() {
		int hash = super.hashCode();
		// A null fragment leaves the base file hash unchanged.
		if(fragment!=null) {
			hash = hash*37+fragment.hashCode();
		}
		return hash;
	}
}
