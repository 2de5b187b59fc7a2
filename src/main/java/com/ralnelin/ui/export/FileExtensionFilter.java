/*
 * Viewer filter that keeps only elements that are, or adapt to, a workspace resource whose file
 * extension exactly matches one of the given strings.
 */
package com.ralnelin.ui.export;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class FileExtensionFilter extends ViewerFilter {

	private final String[] extensions;
	
	public FileExtensionFilter(String[] extensions) {
		if (extensions == null) {
			throw new NullPointerException();
		}
		this.extensions = extensions;
	}

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		IResource resource = null;
		if (element instanceof IResource) {
			resource = (IResource) element;
		}
		else if (element instanceof IAdaptable) {
			resource = (IResource) ((IAdaptable) element).getAdapter(IResource.class);
		}
		if (resource != null) {
			String fileExtension = resource.getFileExtension();
			// Folders and files without an extension are dropped. Matching is case-sensitive and
			// expects extensions without the dot, e.g. "png".
			if (fileExtension == null) {
				return false;
			}
			for (int i = 0; i < extensions.length; i++) {
				if (fileExtension.equals(extensions[i])) {
					return true;
				}
			}
		}
		// Elements that are not resources and do not adapt to one are filtered out as well.
		return false;
	}

}
