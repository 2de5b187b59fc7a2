/*
 * Keeps four acquire/release caches keyed by project name, each built on the one below. They hold,
 * in order, ProjectAssets per project, a collection of a project plus the projects it references,
 * the ProjectPalette over that collection, and the PaletteModel over the palette. findNode
 * acquires a model, which pulls in the lower layers through the factories, and setSelection
 * releases it; a workspace resource listener is added before the first model and removed once the
 * model cache empties. Refresh requests are checked at once and run later as UI jobs that reload
 * cached objects in place.
 */
package com.ralnelin.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

public class ProjectPaletteCache implements SelectionModel {

	private WidgetPalette widgetPalette;
	private PlaceholderProject placeholderProject;
	private PaletteModel paletteModel;
	final ObjectCache assetsCache;
	private final ProjectSelectionFactory selectionFactory;
	final ObjectCache projectCache;
	private final ProjectPaletteEntryFactory paletteEntryFactory;
	final ObjectCache paletteCache;
	private final ObjectCache paletteModelCache;
	private boolean listening;
	private final ResourceChangeHandler workspaceListener;

	public ProjectPaletteCache() {
		this.assetsCache = new ObjectCache(new ProjectAssetsFactory(this));
		this.selectionFactory = new ProjectSelectionFactory(this);
		this.projectCache = new ObjectCache(selectionFactory);
		this.paletteEntryFactory = new ProjectPaletteEntryFactory(this);
		this.paletteCache = new ObjectCache(paletteEntryFactory);
		this.paletteModelCache = new ObjectCache(new PaletteModelFactory(this));
		this.workspaceListener = new ResourceChangeHandler(this);
	}

	public PaletteModel getSelection() {
		if (paletteModel == null) {
			// This global model sits outside the caches and is built once over a ProjectPalette
			// with a null name.
			paletteModel = new PaletteModel(new ProjectPalette(null,
					getModel(), getProjectDescriptions()));
		}
		return paletteModel;
	}

	public WidgetPalette getModel() {
		if (widgetPalette == null) {
			widgetPalette = new WidgetPalette();
		}
		return widgetPalette;
	}

	public PlaceholderProject getProjectDescriptions() {
		if (placeholderProject == null) {
			placeholderProject = new PlaceholderProject();
		}
		return placeholderProject;
	}

	public PaletteModel findNode(String key) {
		// Listening must start before the acquire, because startListening's checkState throws once
		// any cache holds an entry.
		startListening();
		return (PaletteModel) paletteModelCache.acquire(key);
	}

	public void setSelection(PaletteModel node) {
		// The global model is not in the cache, so it is never released here.
		if (node == paletteModel) {
			return;
		}
		String key = ((ProjectPalette) node.getProjectPalette()).getName();
		paletteModelCache.release(key);
		// stopListening calls checkState, which requires all four caches to be empty; this depends
		// on the factories' dispose methods releasing the lower layers, and otherwise it throws
		// IllegalStateException.
		if (paletteModelCache.isEmpty()) {
			stopListening();
		}
	}

	private void startListening() {
		if (listening) {
			return;
		}
		checkState();
		ResourcesPlugin.getWorkspace().addResourceChangeListener(
				workspaceListener);
		listening = true;
	}

	private void stopListening() {
		if (!listening) {
			return;
		}
		checkState();
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(
				workspaceListener);
		listening = false;
	}

	private void checkState() {
		if (!assetsCache.isEmpty()) {
			throw new IllegalStateException();
		}
		if (!projectCache.isEmpty()) {
			throw new IllegalStateException();
		}
		if (!paletteCache.isEmpty()) {
			throw new IllegalStateException();
		}
		if (!paletteModelCache.isEmpty()) {
			throw new IllegalStateException();
		}
	}

	public ProjectAssets[] getAssets() {
		return (ProjectAssets[]) assetsCache.toArray(ProjectAssets.class);
	}

	public void refreshPreferences() {
		if (widgetPalette != null) {
			new RefreshPalettePreferencesJob(widgetPalette).schedule();
		}
	}

	/**
	 * Only palettes already in the cache are touched; the cached palette is pointed again at the
	 * project's current collection or the placeholder.
	 */
	private void evictProject(String projectName) {
		ProjectPalette pp = (ProjectPalette) paletteCache.get(projectName);
		if (pp != null) {
			paletteEntryFactory.reload(projectName, pp);
		}
	}

	public void refreshProjectAssets(String projectName) {
		ProjectAssets p = (ProjectAssets) assetsCache.get(projectName);
		// The job is scheduled only for cached projects, and the job checks again because the
		// entry can be released before it runs.
		if (p != null) {
			new RefreshProjectAssetsJob(this, projectName).schedule();
		}
	}

	final void doRefreshProjectAssets(String projectName) {
		ProjectAssets p = (ProjectAssets) assetsCache.get(projectName);
		if (p != null) {
			p.load();
			// The palettes of projects that reference this one are updated too, since their
			// collections contain this project's assets.
			evictProject(projectName);
			IProject[] iref = getWorkspaceProject(projectName).getReferencingProjects();
			for (int i = 0; i < iref.length; i++) {
				evictProject(iref[i].getName());
			}
		}
	}

	public void refreshProjectDescription(String projectName) {
		ProjectAssetCollection selection = (ProjectAssetCollection) projectCache
				.get(projectName);
		if (selection != null) {
			new RefreshProjectDescriptionJob(this, projectName).schedule();
		}
	}

	final void doRefreshProjectDescription(String projectName) {
		ProjectAssetCollection selection = (ProjectAssetCollection) projectCache
				.get(projectName);
		if (selection != null) {
			// The collection takes the current set of referenced projects; the palette then picks
			// its root again, because the collection may have turned empty or non-empty.
			selectionFactory.reload(projectName, selection);
			evictProject(projectName);
		}
	}

	static IProject getWorkspaceProject(String projectName) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
	}

}
