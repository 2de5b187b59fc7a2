/*
 * Bridges a tool provider's own filter test and project to the generic matches and getAsset
 * queries through default methods, so implementors write only the two abstract methods.
 */
package com.ralnelin.ui;

/**
 * Entry provider of a palette tool. The provider's filter test and project answer the
 * {@link PaletteEntryProvider} and {@link EntryProvider} queries.
 */
interface PaletteToolProvider extends EntryProvider {

	boolean matchesFilter(String filter);

	ProjectAsset getProject();

	default boolean matches(String filter) {
		return matchesFilter(filter);
	}

	default ProjectAsset getAsset() {
		return getProject();
	}

}
