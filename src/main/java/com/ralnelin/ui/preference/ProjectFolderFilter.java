/*
 * Tree filter for a folder picker on the project settings page: it shows only the given project
 * and its folders, hiding the project-level .settings folder.
 */
package com.ralnelin.ui.preference;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class ProjectFolderFilter extends ViewerFilter {

	final ProjectSettingsPropertyPage page;
	final IProject project;

	ProjectFolderFilter(ProjectSettingsPropertyPage page, IProject project) {
		this.page = page;
		this.project = project;
	}

	@Override
	public boolean select(Viewer viewer, Object parent, Object element) {
		if (element instanceof IProject) {
			// Only the same IProject instance passes; any other project is hidden.
			return (element == project);
		} else if (parent instanceof IProject && element instanceof IFolder && ((IFolder)element).getName().equals(".settings")) {
				return false;
		}

		return (element instanceof IFolder);
	}
}
