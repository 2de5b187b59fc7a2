/*
 * Reads a perspective's original id by casting its descriptor to the workbench
 * PerspectiveDescriptor; any other implementation raises ClassCastException.
 */
package com.ralnelin.ui;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.internal.registry.PerspectiveDescriptor;

/**
 * Utility class to work with perspectives.
 */
final class PerspectiveUtil {

	private PerspectiveUtil() {
	}

    public static String getOriginalId2(IPerspectiveDescriptor descriptor) {
        return ((PerspectiveDescriptor) descriptor).getOriginalId();
    }
    
}
