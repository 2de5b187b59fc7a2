/*
 * Collects a project name and optional location on the first page and a template on the second. On
 * finish it builds a project description and runs a WorkspaceOperation in the wizard container to
 * create, open and fill the project. Only after that operation returns normally does it switch
 * perspective, reveal the project and let the template open its content. The workbench must call
 * init and setInitializationData before finish, because performFinish reads both stored values.
 */
package com.ralnelin.ui.wizards;

import com.ralnelin.ui.GalleryTemplate;
import com.ralnelin.ui.ProjectTemplate2;
import com.ralnelin.ui.ScreenTemplate;
import com.ralnelin.ui.TutorialTemplate;
import com.ralnelin.ui.UIPlugin;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * The wizard for a new project: a name and location, then the template that fills the project.
 */
public class NewProjectWizard extends Wizard implements INewWizard, IExecutableExtension {

	/**
	 * Set by init; performFinish takes its active window to reveal the new project.
	 */
	private IWorkbench workbench;

	/**
	 * Set from the extension declaration and handed to updatePerspective after a successful
	 * finish.
	 */
	private IConfigurationElement config;

	private WizardNewProjectCreationPage projectPage;

	private TemplateSelectionPage templatePage;

	public NewProjectWizard() {
		// Needed because performFinish runs the operation through the container with a progress
		// monitor.
		setNeedsProgressMonitor(true);
		setWindowTitle("New Project");
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
	}

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		this.config = config;
	}

	@Override
	public void addPages() {
		projectPage = new WizardNewProjectCreationPage("projectPage");
		projectPage.setTitle("Create a new project");
		projectPage.setDescription("Enter a project name");
		projectPage.setImageDescriptor(UIPlugin.getImageDescriptor("icons/objects/sketch_wizban.png"));
		addPage(projectPage);
		// The first template in the array is the one selected by default.
		templatePage = new TemplateSelectionPage(new ProjectTemplate2[] {
				new ScreenTemplate("Blank Project", "A project with an empty screen and an assets folder."),
				new GalleryTemplate("Mobile Project", "A project with a mobile phone screen and the mobile assets.",
						new String[] { "mobile" }, "mobile"),
				new TutorialTemplate("Wireframing Tutorial", "A project that walks you through screens and storyboards.") });
		addPage(templatePage);
	}

	@Override
	public boolean performFinish() {
		IProject project = projectPage.getProjectHandle();
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
		// Left unset for the default location, so the project goes under the workspace root.
		if (!projectPage.useDefaults()) {
			description.setLocationURI(projectPage.getLocationURI());
		}
		ProjectTemplate2 template = templatePage.getTemplate();
		try {
			// Forked and cancelable: a cancel surfaces as InterruptedException and a failure
			// inside the operation as InvocationTargetException. Both return false, so the wizard
			// stays open.
			getContainer().run(true, true, new WorkspaceOperation(project, description, template));
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			UIPlugin.showError(e.getTargetException());
			return false;
		}
		BasicNewProjectResourceWizard.updatePerspective(config);
		BasicNewResourceWizard.selectAndReveal(project, workbench.getActiveWorkbenchWindow());
		template.open(project);
		return true;
	}

}
