package com.ralnelin.ui.export;

import org.eclipse.jface.resource.DeviceResourceDescriptor;

/**
 * Interface for the filtering descriptors that should or should not be cached.
 * 
 */
public interface DescriptorFilter {

	/**
	 * Shared instances: imageFilter accepts ImageDescriptors, and customFilter accepts
	 * ResourceDescriptors.
	 */
	public static DescriptorFilter imageFilter = new ImageDescriptorFilter();

	public static DescriptorFilter customFilter = new CustomDescriptorFilter();

	/**
	 * True when the descriptor should go through the cache rather than straight to the delegate.
	 */
	boolean accepts(DeviceResourceDescriptor desc);

}
