/*
 * Runs as a one-page wizard, and performFinish relies on addPages and createControl having run,
 * since it reads the page's combo. performFinish takes the chosen project, makes sure its assets
 * folder exists, and builds a ZipImporter or FileImporter fed from the asset's URL. It then runs
 * that importer in the wizard container. The resulting resource is kept for callers that read
 * getImportedResource after the dialog closes.
 */
package com.ralnelin.ui;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Imports an asset of the mockups gallery into the assets folder of a project the user picks:
 * a Zip archive is extracted into a folder of its own, any other file is copied.
 */
public class AssetImportWizard extends Wizard {

	private final GalleryAsset asset;
	private ProjectPage page;
	private IResource importedResource;

	public AssetImportWizard(GalleryAsset asset) {
		this.asset = asset;
		setWindowTitle("Import Asset");
		// Needed because performFinish runs the importer through getContainer().run, which reports
		// progress in the wizard's monitor area.
		setNeedsProgressMonitor(true);
	}

	@Override
	public void addPages() {
		page = new ProjectPage(asset);
		addPage(page);
	}

	/**
	 * Null until an import has finished.
	 */
	public IResource getImportedResource() {
		return importedResource;
	}

	/**
	 * A cancelled import closes nothing and keeps the wizard open; a failed one is reported.
	 */
	@Override
	public boolean performFinish() {
		IProject project = page.getProject();
		// ensureAssetsFolder is only called once a project is chosen; when it returns false the
		// wizard stays open with nothing imported.
		if (project == null || !AssetsFolders.ensureAssetsFolder(project)) {
			return false;
		}
		UrlContentSource source = new UrlContentSource(asset.getUrl());
		source.setName(asset.getFileName());
		// The cast gives the conditional expression the type Asset, which both importers share.
		Asset importer = asset.isZip() ? (Asset) new ZipImporter() : new FileImporter();
		importer.setSource(source);
		importer.importInto(AssetsFolders.getAssetsFolder(project));
		try {
			// The first true forks the work off the UI thread and the second allows cancelling;
			// exceptions thrown by the importer come back wrapped in InvocationTargetException.
			getContainer().run(true, true, importer);
		} catch (InvocationTargetException e) {
			if (!(e.getTargetException() instanceof OperationCanceledException)) {
				UIPlugin.showErrorWithMessage("Failed to import " + asset.getFileName(), e.getTargetException());
			}
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		importedResource = importer.getResource();
		return true;
	}

	/**
	 * Lets the user pick one of the open projects; the first is preselected.
	 */
	private static class ProjectPage extends WizardPage {

		private final List<IProject> projects = new ArrayList<IProject>();
		private Combo combo;

		ProjectPage(GalleryAsset asset) {
			super("project");
			setTitle("Import '" + asset.getBaseName() + "'");
			setDescription("Select the project whose assets folder receives " + asset.getFileName() + ".");
			// The list is built once here, so a project opened later is not offered until a new
			// page is made.
			IProject[] all = ResourcesPlugin.getWorkspace().getRoot().getProjects();
			for (int i = 0; i < all.length; i++) {
				if (all[i].isOpen()) {
					projects.add(all[i]);
				}
			}
		}

		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(2, false));
			new Label(composite, SWT.NONE).setText("Project:");
			combo = new Combo(composite, SWT.READ_ONLY);
			combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			for (int i = 0; i < projects.size(); i++) {
				combo.add(projects.get(i).getName());
			}
			if (projects.isEmpty()) {
				setErrorMessage("There is no open project to import into.");
				// An incomplete page keeps Finish disabled, so performFinish is not reached with
				// an empty combo.
				setPageComplete(false);
			} else {
				combo.select(0);
			}
			setControl(composite);
		}

		IProject getProject() {
			int index = combo.getSelectionIndex();
			// A negative index means nothing is selected; performFinish then returns false.
			return index < 0 ? null : projects.get(index);
		}
	}

}
