/*
 * Supplies a JFace tree viewer with workspace resources, keeping a container only if some screen
 * file lies somewhere beneath it. getChildren and hasChildren apply the same filter, and
 * hasChildren recurses through subfolders, so each folder shown costs a walk of its whole subtree.
 * Inaccessible containers and listing failures count as empty.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Workspace tree of the open projects and folders that hold screens, and the screen files in
 * them.
 */
public class ScreenContentProvider implements ITreeContentProvider {

	/**
	 * Top-level items are filtered the same way as children.
	 */
	public Object[] getElements(Object input) {
		return getChildren(input);
	}

	public Object[] getChildren(Object parent) {
		List<IResource> result = new ArrayList<IResource>();
		if (parent instanceof IContainer) {
			IResource[] members = members((IContainer) parent);
			for (int i = 0; i < members.length; i++) {
				if (isScreen(members[i]) || members[i] instanceof IContainer && hasChildren(members[i])) {
					result.add(members[i]);
				}
			}
		}
		return result.toArray();
	}

	public Object getParent(Object element) {
		return element instanceof IResource ? ((IResource) element).getParent() : null;
	}

	public boolean hasChildren(Object element) {
		if (!(element instanceof IContainer)) {
			return false;
		}
		IResource[] members = members((IContainer) element);
		for (int i = 0; i < members.length; i++) {
			if (isScreen(members[i]) || members[i] instanceof IContainer && hasChildren(members[i])) {
				return true;
			}
		}
		return false;
	}

	private static boolean isScreen(IResource resource) {
		// The extension match is exact and case-sensitive; a file without an extension gives null,
		// which the literal's equals treats as no match.
		return resource.getType() == IResource.FILE && "screen".equals(resource.getFileExtension()); //$NON-NLS-1$
	}

	/**
	 * Closed projects have no members.
	 */
	private static IResource[] members(IContainer container) {
		if (!container.isAccessible()) {
			return new IResource[0];
		}
		try {
			return container.members();
		} catch (CoreException e) {
			// A listing error is logged and the container treated as empty, so the tree can still
			// be shown.
			UIPlugin.logError(e);
			return new IResource[0];
		}
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public void dispose() {
	}
}
