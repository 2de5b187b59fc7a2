/*
 * Workspace operation that creates, opens and populates one project with a ProjectTemplate2 as a
 * single workspace change. Its 200 progress ticks are split as 50 for create, 50 for open and 100
 * for the template.
 */
package com.ralnelin.ui.actions;

import com.ralnelin.ui.ProjectTemplate2;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

class CreateTutorialProjectOperation extends WorkspaceModifyOperation {

	private final IProject project;
	private final ProjectTemplate2 populator;
    
    public CreateTutorialProjectOperation(IProject project, ProjectTemplate2 populator) {
    	this.project = project;
    	this.populator = populator;
    }

	@Override
	protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
		monitor.beginTask("Creating tutorial project:", 200);

		project.create(new SubProgressMonitor(monitor, 50));
        // The project has to be open before the template can add resources to it, so this order
        // must be kept.
        project.open(new SubProgressMonitor(monitor, 50));
        populator.create(project, new SubProgressMonitor(monitor, 100));
		
		monitor.done();
	}
}
