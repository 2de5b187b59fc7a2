/*
 * Base for registries that filter palette entries, templates, categories and asset nodes by
 * ownership, and that notify listeners of changes. Each contains method casts its argument to the
 * concrete asset-backed type and checks by identity that its asset is this registry, so an
 * argument of another implementation throws ClassCastException. Listeners are kept by identity.
 * fireChange builds one ProjectEvent lazily and passes it to every listener, so no event is built
 * when no listener is registered. Here refresh does nothing and findTemplate always returns null.
 */
package com.ralnelin.ui;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.ListenerList;

abstract class AbstractRegistry implements AssetFilter {
	
	/**
	 * Shared natural-order comparator that the entry, node, part and group comparators use on
	 * names and descriptions.
	 */
	static final Comparator defaultComparator = new NaturalOrderComparator();

	protected static final PaletteTemplate[] emptyParts = new PaletteTemplate[0];
	protected static final PaletteCategory[] emptyGroups = new PaletteCategory[0];
	protected static final Comparator orderComparator = new EntryComparator();
	protected static final Comparator nodeComparator = new NodeComparator();
	private static final Comparator partComparator = new PartComparator();
	protected static final Comparator groupComparator = new GroupComparator();
	
	protected static void sortByOrder(List list) {
		Collections.sort(list, orderComparator);
	}
	
	protected static void sortByPart(List list) {
		Collections.sort(list,partComparator);
	}
	
	private final ListenerList listeners = new ListenerList(ListenerList.IDENTITY);
	
	public void addListener(AssetChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(AssetChangeListener listener) {
		listeners.remove(listener);
	}

	protected void fireChange() {
		final Object[] objects = listeners.getListeners();
		ProjectEvent event = null;
		for (int i = 0; i < objects.length; i++) {
			final AssetChangeListener listener = (AssetChangeListener) objects[i];
			if (event==null) {
				event = new ProjectEvent(this);
			}
			listener.onChanged(event);
		}
	}

	public boolean contains(AssetNode entry) {
		return ((AssetChildNode)entry).getAsset()==this;
	}

	public boolean containsEntry(PaletteEntryProvider entry) {
		return ((EntryProvider)entry).getAsset()==this;
	}

	public boolean containsTemplate(PaletteTemplate template) {
		return ((AssetTemplate)template).getAsset()==this;
	}

	public boolean containsCategory(PaletteCategory category) {
		return ((AssetCategory)category).getAsset()==this;
	}

	public void refresh() {}

	public PaletteTemplate findTemplate(IFile file) {
		return null;
	}

}
