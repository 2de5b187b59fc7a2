/*
 * Per-resource test used by selection dialogs; returning false hides that resource.
 */
package com.ralnelin.ui;

import org.eclipse.core.resources.IResource;

/**
 * Chooses the resources a selection dialog shows.
 */
public interface ResourceFilter2 {

	boolean accept(IResource resource);
}
