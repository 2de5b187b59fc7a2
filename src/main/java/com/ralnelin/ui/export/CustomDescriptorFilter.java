/*
 * A descriptor filter that accepts a descriptor exactly when it is a ResourceDescriptor.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.ResourceDescriptor;

import org.eclipse.jface.resource.DeviceResourceDescriptor;

/**
 * Filter that only caches {@link ResourceDescriptor}.
 * 
 */
final class CustomDescriptorFilter implements DescriptorFilter {

	/**
	 * Anything else, including null, fails the instanceof test and returns false.
	 */
	public boolean accepts(DeviceResourceDescriptor desc) {
		if (desc instanceof ResourceDescriptor) {
			return true;
		}
		return false;
	}

}
