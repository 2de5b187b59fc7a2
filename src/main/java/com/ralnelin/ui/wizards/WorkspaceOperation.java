/*
 * Splits 200 units of work: 50 for creating the project from the description, 50 for opening it
 * and 100 for the template, whose share is passed through QuietProgressMonitor.
 */
package com.ralnelin.ui.wizards;

import com.ralnelin.ui.ProjectTemplate2;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Creates and opens the new project and fills it from the template, as one workspace operation.
 * The template's own task names are kept out of the dialog.
 */
class WorkspaceOperation extends WorkspaceModifyOperation {

	private final IProject project;

	private final IProjectDescription description;

	private final ProjectTemplate2 template;

	WorkspaceOperation(IProject project, IProjectDescription description, ProjectTemplate2 template) {
		this.project = project;
		this.description = description;
		this.template = template;
	}

	@Override
	protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
		monitor.beginTask("Creating project", 200);
		try {
			project.create(description, new SubProgressMonitor(monitor, 50));
			project.open(new SubProgressMonitor(monitor, 50));
			// The project is opened first because resources cannot be created in a closed project.
			template.create(project, new QuietProgressMonitor(this, new SubProgressMonitor(monitor, 100)));
		} finally {
			// In finally so the monitor is ended even when create, open or the template throws.
			monitor.done();
		}
	}
}
