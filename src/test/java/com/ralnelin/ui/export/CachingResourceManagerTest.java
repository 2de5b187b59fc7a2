/*
 * Checks that disposing the caching manager destroys a resource exactly once, even when that
 * resource was also created through the same manager by another descriptor. The derived descriptor
 * gets its object by asking the manager for the base one and hands it back on destroy. As a
 * result, dispose meets the base both directly and through the derived resource. A one-element
 * array counts the base releases.
 */
package com.ralnelin.ui.export;

import static org.junit.Assert.assertEquals;

import org.eclipse.jface.resource.DeviceResourceDescriptor;
import org.eclipse.jface.resource.DeviceResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

/** The plug-in's resource managers, disposed when it stops. */
public class CachingResourceManagerTest {

	@Test
	public void disposeReleasesAResourceMadeFromAnotherOnce() {
		ResourceManager manager = new CachingResourceManager(10, new DeviceResourceManager(Display.getDefault()),
				descriptor -> false);
		int[] released = new int[1];
		DeviceResourceDescriptor base = new DeviceResourceDescriptor() {
			@Override
			public Object createResource(Device device) {
				return new Object();
			}

			@Override
			public void destroyResource(Object previouslyCreatedObject) {
				released[0]++;
			}
		};
		// made from another resource of the same managers, which it releases (as a resized image does)
		DeviceResourceDescriptor derived = new DeviceResourceDescriptor() {
			@Override
			public Object createResource(Device device) {
				return manager.create(base);
			}

			@Override
			public void destroyResource(Object previouslyCreatedObject) {
				manager.destroy(base);
			}
		};
		manager.create(derived);
		manager.dispose();
		// A count of 2 would mean the base was destroyed both through the derived resource and on
		// its own; 0 would mean it was never released.
		assertEquals(1, released[0]);
	}
}
