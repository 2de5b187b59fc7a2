package com.ralnelin.ui;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceStatus;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.ltk.ui.refactoring.resource.RenameResourceWizard;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Contains helper methods to work with project assets.
 * 
 */
public class AssetsFolders {

	/**
	 * Key for the project preference that denotes the assets folder.
	 */
	private static final String ASSETS_FOLDER_KEY = "assetsFolder";

	/**
	 * Default folder for the assets. Located immediately under the project
	 * folder.
	 */
	private static final String DEFAULT_ASSETS_FOLDER = "assets";

	/**
	 * Path to the project preference file.
	 */
	public static final IPath PREFERENCES_PATH = new Path(".settings").append("com.ralnelin.ui.prefs");
	
	private AssetsFolders() {
	}
	
	/**
	 * @param uri
	 *            to check
	 * @return true if the URI points to an asset
	 */
	public static boolean isAssetUri(URI uri) {
		// Matches URIs like platform:/resource/proj/assets/x.png, where segment 2 is "assets".
		// Only the default folder name is checked here, not the per-project preference.
		return uri.isPlatform() && !uri.isRelative() && uri.segmentCount() >= 3 && 
				DEFAULT_ASSETS_FOLDER.equals(uri.segment(2));
	}

	/**
	 * @param resource
	 *            to check
	 * @return true if the resource is located in assets folder
	 */
	public static boolean isInAssetsFolder(IResource resource) {
		// Uses the configured folder. Because the test is a path prefix check, the folder itself
		// also counts as inside.
		IProject project = resource.getProject();
		IFolder folder = getAssetsFolder(project);
		return folder.getFullPath().isPrefixOf(resource.getFullPath());
	}
	
	/**
	 * The preference holds a project-relative path and defaults to "assets" when unset.
	 */
	public static IPath getAssetsFolderPath(IProject project) {
		Preferences prefs = UIPlugin.getInstance().getProjectPreferences(project);
		String path = prefs.get(ASSETS_FOLDER_KEY, DEFAULT_ASSETS_FOLDER);
		return new Path(path);
	}

	public static IFolder getAssetsFolder(IProject project) {
		return project.getFolder(getAssetsFolderPath(project));
	}

	/**
	 * Writes and flushes only when the path differs from the current value, the default included.
	 * If the flush fails, an error is shown and false is returned, though the value has already
	 * been put.
	 */
	public static boolean setAssetsFolder(IProject project, IFolder folder) {
		Preferences prefs = UIPlugin.getInstance().getProjectPreferences(project);
		String path = folder.getProjectRelativePath().toString();
		
		if (!path.equals(prefs.get(ASSETS_FOLDER_KEY, DEFAULT_ASSETS_FOLDER))) {
			prefs.put(ASSETS_FOLDER_KEY, path);
			try {
				prefs.flush();
			} catch (BackingStoreException e) {
				UIPlugin.showError(e);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Ensures assets folder exists within the project. The folder is
	 * created, if necessary.
	 * @param project to check
	 * @return true if the assets folder exists
	 */
	public static boolean ensureAssetsFolder(IProject project) {
		// Returns false on any creation failure, even after a rename was offered. The caller has
		// to try again after a rename.
		IFolder folder = getAssetsFolder(project);
		
		// We can't auto-create a folder if there is another one 
		// with different character case in the name.
		if (!folder.exists()) {
			try {
				folder.create(true, true, null);
			} catch (CoreException e) {
				IStatus status = e.getStatus();
				// Only statuses from the resources plug-in are inspected by code. Other plug-ins
				// get the generic message, and unhandled resource codes return false without a
				// dialog.
				if (ResourcesPlugin.PI_RESOURCES.equals(status.getPlugin())) {
					if (status.getCode() == IResourceStatus.CASE_VARIANT_EXISTS) {
						renameConflictingFolder(folder);
					} else if (status.getCode() == 374) {
						// a file occupies the folder's path
						UIPlugin.showErrorWithMessage("Failed to create assets "
								+ "folder '" + folder.getName() + "' because "
								+ "a file with the same name already exists. "
								+ "Fix this issue before continuing.", e);
					}
				} else {
					UIPlugin.showErrorWithMessage(
							"Failed to create assets folder "
									+ "'" + folder.getName() + "'", e);
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Finds the conflicting folder with a different case and offers to rename
	 * it.
	 * 
	 * @param folder
	 *            to scan for the conflicts
	 */
	private static void renameConflictingFolder(IFolder folder) {
		final IFolder conflictingFolder;
		try {
			conflictingFolder = findFolderIgnoreCase(folder);
		} catch (CoreException e) {
			UIPlugin.showError(e);
			return;
		}
		
		if (conflictingFolder == null) {
			MessageDialog.openError(UIPlugin.getActiveShell2(), "Error",
					"Failed to create assets folder '" + folder.getName()
							+ "' because a resource with different case already exists.");
			return;
		}
		
		// The wizard opens only when the user picks Rename, button 0.
		if (confirmRename(folder, conflictingFolder)) {
			RenameResourceWizard wiz = new RenameResourceWizard(
					conflictingFolder);
			
			String title = "Rename Assets Folder";
			wiz.setDefaultPageTitle(title);
			
            RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(wiz);
            try {
				op.run(UIPlugin.getActiveShell2(), title);
			} catch (InterruptedException e) {
				// assume cancelled.
			}
		}
	}

	/**
	 * Returns the first folder member whose name matches ignoring case, or null if none does.
	 * Files are ignored.
	 */
	private static IFolder findFolderIgnoreCase(IFolder folder) throws CoreException {
		IContainer parent = folder.getParent();
		String name = folder.getName();
		IResource[] members = parent.members();
		for (int i = 0; i < members.length; i++) {
			IResource memb = members[i];
			if (memb.getType() == IResource.FOLDER && 
					memb.getName().equalsIgnoreCase(name)) {
				return (IFolder) memb;
			}
		}
		return null;
	}

	private static boolean confirmRename(IFolder folder,
			IFolder conflictingFolder) {
		String msg = "Failed to create assets folder '"
				+ folder.getName()
				+ "' because folder '"
				+ conflictingFolder.getName()
				+ "' with different case already exists. This can happen if "
				+ "you have created the folder manually using wrong capitalization. "
				+ "Rename the folder to fix this issue.";
		
		// Rename is button 0 and the default. Cancel or closing the dialog gives any other result,
		// which means false.
		MessageDialog dialog = new ModalMessageDialog(
				UIPlugin.getActiveShell2(), 
				"Error", null, msg, MessageDialog.ERROR, 
				new String[] {"&Rename", IDialogConstants.CANCEL_LABEL}, 0);
		
		return dialog.open() == 0;
	}
	
}
