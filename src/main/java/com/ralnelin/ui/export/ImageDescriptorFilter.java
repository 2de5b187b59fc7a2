/*
 * A descriptor filter that accepts only ImageDescriptor instances; null is rejected.
 */
package com.ralnelin.ui.export;

import org.eclipse.jface.resource.DeviceResourceDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Filter that only caches {@link ImageDescriptor}.
 * 
 */
final class ImageDescriptorFilter implements DescriptorFilter {

	public boolean accepts(DeviceResourceDescriptor desc) {
		return (desc instanceof ImageDescriptor);
	}

}
