/*
 * Base descriptor keyed on a non-null workspace file and on the modification stamp read when the
 * descriptor is built. A descriptor taken before an edit therefore no longer equals one taken
 * after it.
 */
package com.ralnelin.ui;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Base class for file-based thumbnails.
 */
abstract class ThumbnailDescriptor extends ImageDescriptor  {

	protected final IFile file;
	private final long modificationStamp;

	ThumbnailDescriptor(IFile file) {
		if(file==null) {
			throw new NullPointerException();
		}
		this.file = file;
		this.modificationStamp = file.getModificationStamp();
	}

	@Override
	public boolean equals(Object obj) {
		if(obj==this) {
			return true;
		}
		if(obj==null) {
			return false;
		}
		if(!getClass().isInstance(obj)) {
			return false;
		}
		ThumbnailDescriptor other = (ThumbnailDescriptor)obj;
		return file.equals(other.file) && this.modificationStamp==other.modificationStamp;
	}
	
	@Override
	public int hashCode() {
		// Only the file is hashed; equal descriptors share a file, so this stays consistent with
		// equals.
		return file.hashCode();
	}
	
	@Override
	public String toString() {
		return "ThumbnailDescriptor(" + file.getFullPath() + ")";
	}
	
}
