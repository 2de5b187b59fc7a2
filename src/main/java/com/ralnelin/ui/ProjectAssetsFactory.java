/*
 * Lets an ObjectCache create a ProjectAssets for each project name, which loads at once. When the
 * cache disposes an entry, the factory refreshes it.
 */
package com.ralnelin.ui;

class ProjectAssetsFactory implements CacheFactory<String, ProjectAssets> {

	final ProjectPaletteCache owner;

	ProjectAssetsFactory(ProjectPaletteCache cache) {
		this.owner = cache;
	}

	public ProjectAssets create(String key) {
		return new ProjectAssets(key);
	}

	public void dispose(String key, ProjectAssets entry) {
		entry.refresh();
	}

}
