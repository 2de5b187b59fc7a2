/*
 * Builds, for a project name, a ProjectAssetCollection holding that project's assets first and
 * then those of each project it references, acquiring each from assetsCache. On reload and
 * dispose, the previous array's entries are released by name; on reload the new ones are acquired
 * first, so assets still in use never drop out of the cache in between.
 */
package com.ralnelin.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

final class ProjectSelectionFactory implements CacheFactory<String, ProjectAssetCollection> {

	final ProjectPaletteCache owner;

	ProjectSelectionFactory(ProjectPaletteCache owner) {
		this.owner = owner;
	}

	public ProjectAssetCollection create(String key) {
		ProjectAsset[] selection = collectAssets(key);
		return new ProjectAssetCollection(selection);
	}

	public void dispose(String key, ProjectAssetCollection entry) {
		ProjectAssetCollection selection = entry;
		ProjectAsset[] old = selection.getAssets();
		selection.refresh();
		evictAssets(old);
	}

	public void reload(String projectName, ProjectAssetCollection selection) {
		ProjectAsset[] old = selection.getAssets();
		selection.setAssets(collectAssets(projectName));
		evictAssets(old);
	}

	private ProjectAsset[] collectAssets(String projectName) {
		IProject wsProject = ProjectPaletteCache.getWorkspaceProject(projectName);
		IProject[] iprefs;
		try {
			iprefs = wsProject.getReferencedProjects();
		} catch (CoreException e) {
			// The exception is rethrown unchecked; nothing has been acquired yet at this point, so
			// nothing needs releasing.
			throw new RuntimeException(e);
		}
		ProjectAsset self = (ProjectAsset) owner.assetsCache
				.acquire(projectName);
		// A project referencing two others gives an array of length 3, with the project itself at
		// index 0.
		ProjectAsset[] selection = new ProjectAsset[iprefs.length + 1];
		selection[0] = self;
		for (int i = 0; i < iprefs.length; i++) {
			selection[i + 1] = (ProjectAsset) owner.assetsCache
					.acquire(iprefs[i].getName());
		}
		return selection;
	}

	private void evictAssets(ProjectAsset[] assets) {
		for (int i = 0; i < assets.length; i++) {
			ProjectAssets p = (ProjectAssets) assets[i];
			// Each release uses the project name, the same key used to acquire it.
			owner.assetsCache.release(p.getName());
		}
	}

}
