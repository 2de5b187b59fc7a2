/*
 * Sets up a tutorial project and switches the workbench to it. run gets a project from
 * UniqueResourceNames, then creates and fills it through CreateTutorialProjectOperation under the
 * progress service. After that it closes the intro, shows the tutorial perspective and opens the
 * template on the new project. A user cancellation ends the job silently; any other exception is
 * shown as an error.
 */
package com.ralnelin.ui.actions;

import com.ralnelin.ui.TutorialTemplate;
import com.ralnelin.ui.ProjectTemplate2;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.UniqueResourceNames;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.intro.IIntroManager;
import org.eclipse.ui.intro.IIntroPart;

class CreateTutorialJob implements Runnable {

	private IProject tutorialProject;
	
	public void run() {
		try {
			tutorialProject = findOrCreateTutorialProject();
			
			ProjectTemplate2 template = new TutorialTemplate("Tutorial", "Tutorial");
			
    		CreateTutorialProjectOperation createOp = new CreateTutorialProjectOperation(tutorialProject, template);
    		
    		// Runs forked and cancelable, and the call returns only after the operation has
    		// finished, so the steps below see a populated project.
    		PlatformUI.getWorkbench().getProgressService().run(true, true, createOp);

    		closeIntro();
    		showTutorialPerspective();
    		template.open(tutorialProject);
		}
		catch (OperationCanceledException e) {
			// cancelled by the user
		}
		catch (InterruptedException e) {
			// cancelled by the user
		}
		catch (Exception e) {
			UIPlugin.showError(e);
		}
	}
	
	private void showTutorialPerspective() {
        IWorkbench workbench = PlatformUI.getWorkbench();
        try {
            // A failure here is only logged, so template.open still runs afterwards.
            workbench.showPerspective("com.ralnelin.ui.perspective", workbench.getActiveWorkbenchWindow());
		} catch (WorkbenchException e) {
			UIPlugin.logError(e);
		}
	}
	
	private void closeIntro() {
		IIntroManager introManager = PlatformUI.getWorkbench().getIntroManager();
        IIntroPart intro = introManager.getIntro();
        if (intro != null) {
            introManager.closeIntro(intro);
        }
	}
	
	private IProject findOrCreateTutorialProject() {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		return UniqueResourceNames.createUniqueProject(workspace.getRoot(), "wireframing-tutorial");
	}
}
