/*
 * Merges two palette sources, the shared widget library and a project's replaceable asset set,
 * into one tree and one entry list. Tree queries are routed by node: the synthetic root's children
 * are the two part roots, and any deeper node goes to the part that contains it. A change in
 * either part clears the cached entry list and is passed on through fireChange. Templates and
 * categories come only from the assets part.
 */
package com.ralnelin.ui;

import org.eclipse.core.resources.IFile;

/**
 * Palette of one project: the built-in widget library and the project's assets under one root.
 * The assets part (the delegate) can be replaced when the project's assets change.
 */
public class ProjectPalette extends AbstractRegistry implements AssetChangeListener {

	private final String name;
	private final WidgetPalette library;
	private ProjectAsset delegate;
	private final AssetNode rootNode;
	/**
	 * Cache of the merged entries; null means getEntries must rebuild it.
	 */
	private PaletteEntryProvider[] entries;

	/**
	 * Listens to both parts until refresh.
	 */
	public ProjectPalette(String name, WidgetPalette library, ProjectAsset delegate) {
		this.name = name;
		this.library = library;
		this.delegate = delegate;
		// Synthetic root that neither part knows; every method below tests for it by identity.
		this.rootNode = new PaletteCategoryItem(this, "Palette");
		library.addListener(this);
		delegate.addListener(this);
	}

	public String getName() {
		return name;
	}

	public void setDelegate(ProjectAsset delegate) {
		// The old delegate is unhooked first, so its later changes no longer reach this palette.
		this.delegate.removeListener(this);
		this.delegate = delegate;
		delegate.addListener(this);
		// null stands for a change that has no event; it clears the cache and notifies listeners.
		onChanged(null);
	}

	/**
	 * Stops listening to both parts.
	 */
	@Override
	public void refresh() {
		super.refresh();
		library.removeListener(this);
		// After this call, neither part calls onChanged on this palette.
		delegate.removeListener(this);
	}

	public void onChanged(ProjectEvent e) {
		entries = null;
		fireChange();
	}

	/**
	 * The library's entries come first, then the assets'.
	 */
	public PaletteEntryProvider[] getEntries() {
		if (entries == null) {
			PaletteEntryProvider[] libraryEntries = library.getEntries();
			PaletteEntryProvider[] assetEntries = delegate.getEntries();
			// For example, 5 library entries and 3 asset entries give 8, with the assets at
			// positions 5 to 7.
			entries = new PaletteEntryProvider[libraryEntries.length + assetEntries.length];
			System.arraycopy(libraryEntries, 0, entries, 0, libraryEntries.length);
			System.arraycopy(assetEntries, 0, entries, libraryEntries.length, assetEntries.length);
		}
		return entries;
	}

	public AssetNode getRootNode() {
		return rootNode;
	}

	/**
	 * The root's children are the roots of the library and of the assets.
	 */
	public AssetNode[] getChildren(AssetNode node) {
		if (node == rootNode) {
			// Built on each call from the parts' current roots, so a replaced delegate appears at
			// once.
			return new AssetNode[] { library.getRootNode(), delegate.getRootNode() };
		}
		return ownerOf(node).getChildren(node);
	}

	public AssetNode getParent(AssetNode node) {
		if (node == rootNode) {
			return null;
		}
		// The part roots are checked before ownerOf, because their parent is the synthetic root,
		// which neither part knows.
		if (node == library.getRootNode() || node == delegate.getRootNode()) {
			return rootNode;
		}
		return ownerOf(node).getParent(node);
	}

	/**
	 * The root accepts every entry. Under a part's node only that part's own entries can show,
	 * and the part decides.
	 */
	public boolean canDrop(PaletteEntryProvider entry, AssetNode node) {
		if (node == rootNode) {
			return true;
		}
		AssetFilter owner = ownerOf(node);
		// Both conditions must hold: the entry has to belong to the same part as the target node,
		// and that part must accept it there.
		return owner.containsEntry(entry) && owner.canDrop(entry, node);
	}

	private AssetFilter ownerOf(AssetNode node) {
		if (library.contains(node)) {
			return library;
		}
		// Any node the library does not claim is treated as belonging to the assets part; the
		// delegate must also be an AssetFilter for this cast to succeed.
		return (AssetFilter) delegate;
	}

	public PaletteTemplate[] getTemplates() {
		return delegate.getTemplates();
	}

	public PaletteTemplate findTemplate(String id) {
		return delegate.findTemplate(id);
	}

	@Override
	public PaletteTemplate findTemplate(IFile file) {
		return delegate.findTemplate(file);
	}

	public PaletteCategory[] getCategories() {
		return delegate.getCategories();
	}

	public boolean canAdd(PaletteTemplate template, PaletteCategory category) {
		return delegate.canAdd(template, category);
	}

}
