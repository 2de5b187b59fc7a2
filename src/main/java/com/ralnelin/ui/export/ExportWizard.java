/*
 * Runs a resource export. init turns the workbench selection into resources, and addPages builds
 * the subclass page from them. performFinish saves dirty editors, then gives the page's filtered
 * files, their common parent folder and the destination directory to an ExportRunnable that runs
 * in the wizard container. The format comes from createOptions plus the page's format options, and
 * a status that is not OK keeps the wizard open with an error dialog.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.ObjectUtils;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.UIPlugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

@SuppressWarnings("restriction")
public abstract class ExportWizard extends Wizard implements IExportWizard {
	private IStructuredSelection selection;
	private ExportResourcesPage page;
	
	public ExportWizard() {
		setDialogSettings(UIPlugin.getInstance().getDialogSection("SaveAsImageDialogSettings"));
		setHelpAvailable(true);
	}

	protected abstract ExportFormat createOptions();

	public boolean performFinish() {
		// Settings are saved first, so the destination history is stored even if the export then
		// fails or is cancelled.
		page.saveSettings();
		saveEditors();
		
		List resources = page.getSelectedResources();
		// With nothing to export, the wizard finishes without running anything.
		if (resources.isEmpty())
			return true;
		
		String path = page.getDestinationPath();
		
		ExportRunnable er = new ExportRunnable(commonParentPath(resources), resources, new File(path));
		er.setFormat(createOptions());
		er.setOptions(page.getFormatOptions());
		
		try {
			// The run is forked and cancelable. A cancel arrives as InterruptedException and keeps
			// the wizard open; other failures are shown, and the runnable's status is still
			// checked afterwards.
			getContainer().run(true, true, er);
		} catch (InvocationTargetException e) {
			UIPlugin.showError(e);
		} catch (InterruptedException e) {
			return false;
		}
		IStatus status = er.getStatus();
		
		if (!status.isOK()) {
			ErrorDialog.openError(getShell(), "Export Errors", "Some of the selected files could not be exported. Click details button for more information.", status);
			return false;
		}
		return true;
	}

	private IPath commonParentPath(List resources) {
		IPath path = null;
		for (Iterator i = resources.iterator(); i.hasNext();) {
			// The cast holds for the page's list because its getSelectedResources keeps only
			// files.
			IFile file = (IFile)i.next();
			IPath parentPath = file.getParent().getFullPath();
			if (path == null)
				path = parentPath;
			else {
				// When one path contains the other, the shorter one is kept; otherwise the path is
				// cut to the shared leading segments. For example, /p/a/b and /p/a/c match on p
				// and a and differ at index 2, giving /p/a.
				if (parentPath.isPrefixOf(path))
					path = parentPath;
				else if (!path.isPrefixOf(parentPath)) {
					int l = Math.min(path.segmentCount(), parentPath.segmentCount());
					int j;
					for (j = 0; j < l; j++) {
						if (!ObjectUtils.isEqual(path.segment(j), parentPath.segment(j)))
							break;
					}
					String[] segments = new String[j];
					for (int s = 0; s < j; s++)
						segments[s] = parentPath.segment(s);
					path = new Path("/" + StringUtil.joinObjects(segments, "/"));
				}
			}
			
			// A path with zero segments is the workspace root, which no later file can shorten, so
			// the loop stops early.
			if (path.segmentCount() == 0)
				return path;
		}
		return path;
	}

	protected boolean saveEditors() {
		return PlatformUI.getWorkbench().saveAllEditors(true);
	}

	public void init(IWorkbench workbench, final IStructuredSelection selection) {
		this.selection = selection;
		List selectedResources = IDE.computeSelectedResources(selection);
		if (!selectedResources.isEmpty())
			this.selection = new StructuredSelection(selectedResources);
		else
			this.selection = StructuredSelection.EMPTY;
		
		// If the selection holds no resource, falls back to the resource behind the active
		// editor's input, if there is one.
		if (this.selection.isEmpty()) {
			if (workbench.getActiveWorkbenchWindow() != null) {
				IWorkbenchPage activePage = workbench.getActiveWorkbenchWindow().getActivePage();
				if (activePage != null) {
					IEditorPart editor = activePage.getActiveEditor();
					if (editor != null) {
						Object resource = editor.getEditorInput().getAdapter(IResource.class);
						if (resource != null)
							this.selection = new StructuredSelection(resource);
					}
				}
			}
		}
		setNeedsProgressMonitor(true);
	}

	public void addPages() {
		super.addPages();
		// createPage receives the selection computed in init, so init must run first.
		addPage(page = createPage(selection));
	}

	protected abstract ExportResourcesPage createPage(IStructuredSelection sel);
}
