/*
 * Builds the ProjectPalette for a project name over that project's collection from projectCache,
 * or over the shared PlaceholderProject when the collection is empty. reload makes the same choice
 * again, and dispose releases the collection.
 */
package com.ralnelin.ui;

final class ProjectPaletteEntryFactory implements CacheFactory<String, ProjectPalette> {

	final ProjectPaletteCache owner;

	ProjectPaletteEntryFactory(ProjectPaletteCache owner) {
		this.owner = owner;
	}

	public ProjectPalette create(String key) {
		ProjectAssetCollection ss = (ProjectAssetCollection) owner.projectCache
				.acquire(key);
		ProjectAsset root = resolveRoot(ss);
		return new ProjectPalette(key, owner.getModel(), root);
	}

	private ProjectAsset resolveRoot(ProjectAssetCollection ss) {
		ProjectAsset root;
		boolean hasContent = !ss.isEmpty();
		if (hasContent) {
			root = ss;
		} else {
			root = owner.getProjectDescriptions();
		}
		return root;
	}

	public void reload(String key, ProjectPalette entry) {
		entry
				.setDelegate(resolveRoot((ProjectAssetCollection) owner.projectCache
						.get(key)));
	}

	public void dispose(String key, ProjectPalette entry) {
		owner.projectCache.release(key);
		entry.refresh();
	}

}
