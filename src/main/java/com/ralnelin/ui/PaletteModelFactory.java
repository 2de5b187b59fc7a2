/*
 * Creates and disposes PaletteModels for a cache keyed by project name. Each model acquires its
 * ProjectPalette from paletteCache, and disposing releases that palette and unregisters the model.
 */
package com.ralnelin.ui;

class PaletteModelFactory implements CacheFactory<String, PaletteModel> {

	final ProjectPaletteCache owner;

	PaletteModelFactory(ProjectPaletteCache owner) {
		this.owner = owner;
	}

	public PaletteModel create(String key) {
		ProjectPalette pp = (ProjectPalette) owner.paletteCache
				.acquire(key);
		return new PaletteModel(pp);
	}

	public void dispose(String key, PaletteModel node) {
		owner.paletteCache.release(key);
		node.dispose();
	}

}
