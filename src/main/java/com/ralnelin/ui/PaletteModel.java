/*
 * Builds a GEF palette with a single group, Widgets, whose entries come from those of the
 * project's entry providers that fit the selected node and the current filter. Selecting a node,
 * setting a filter, or a project change relayed by PaletteModelListener each rebuild the group's
 * children and notify PaletteChangeListeners with an event type. The selection is kept both as a
 * node and as a name path from the root, so reload can find the matching node in a rebuilt tree.
 * The constructor registers with the project, so dispose must be called to unregister.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PanningSelectionToolEntry;

/**
 * mediator to listen to changing palette sets
 * subjects of this listener should dispose it
 */
public class PaletteModel {

	private final ProjectAsset project;
	private final PaletteRoot root;
	private final PaletteGroup group;
	private AssetNode selectedNode;
	private String[] selectedPath;
	private String filter;
	private String[] filterKeywords;
	private final ListenerList listeners = new ListenerList(
			ListenerList.IDENTITY);

	/**
	 * Registered on the project in the constructor and removed in dispose; it calls reload on
	 * every project change.
	 */
	private final AssetChangeListener modelListener = new PaletteModelListener(this);

	public PaletteModel(ProjectAsset project) {
		this.project = project;
		root = new PaletteRoot();
		root.setDefaultEntry(new PanningSelectionToolEntry());
		group = new PaletteGroup("Widgets");
		root.setChildren(Collections.singletonList(group));

		project.addListener(modelListener);
		// The starting selection is the first child of the project's root node, and its path is
		// stored before the entries are built.
		applySelection(defaultNode(project));
		rebuildChildren();
	}

	private static AssetNode defaultNode(ProjectAsset w) {
		return w.getChildren(w.getRootNode())[0];
	}

	final void reload() {
		AssetNode preserve = selectedNode;
		// The reloaded project can hold new node objects, so the stored name path is resolved
		// again instead of keeping the old node.
		applySelection(nodeOfPath(project, selectedPath));
		rebuildChildren();
		fireChange(0);
		// Type 0 is always fired; type 1 follows only when the resolved node is a different object
		// from the one selected before.
		if (selectedNode != preserve) {
			fireChange(1);
		}
	}

	public ProjectAsset getProjectPalette() {
		return project;
	}

	private void rebuildChildren() {
		PaletteEntryProvider[] all = project.getEntries();
		List includes = new ArrayList(all.length);
		for (int i = 0; i < all.length; i++) {
			if (isVisible(all[i])) {
				includes.add(all[i].createPaletteEntry());
			}
		}
		group.setChildren(includes);
		// The description ends as null, the value it had before; the two calls only change it and
		// change it back.
		group.setDescription("dummy");
		group.setDescription(null);
	}

	/**
	 * An entry is shown only if it can be dropped on the selected node and matches every filter
	 * keyword; for the filter "red button", an entry must match both red and button.
	 */
	private boolean isVisible(PaletteEntryProvider entry) {
		if (selectedNode != null) {
			if (!project.canDrop(entry, selectedNode)) {
				return false;
			}
		}
		if (filterKeywords == null) {
			return true;
		}
		for (int i = 0; i < filterKeywords.length; i++) {
			if (!entry.matches(filterKeywords[i])) {
				return false;
			}
		}
		return true;
	}

	public PaletteRoot getRoot() {
		return root;
	}

	public void setSelectedNode(AssetNode node) {
		applySelection(node);
		rebuildChildren();
		fireChange(1);
	}

	private void applySelection(AssetNode d) {
		selectedNode = d;
		selectedPath = pathOf(project, d);
	}

	public AssetNode getSelectedNode() {
		return selectedNode;
	}

	public void setFilter(String f) {
		filter = f;
		if (StringUtil.isBlankText(f)) {
			filterKeywords = null;
		} else {
			// The filter is lowercased before splitting, and a blank filter sets the keywords to
			// null, which lets every droppable entry through.
			filterKeywords = PaletteUtils.splitKeywords(f
					.toLowerCase());
		}
		rebuildChildren();
		fireChange(2);
	}

	public String getFilter() {
		return filter;
	}

	public void addListener(PaletteChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(PaletteChangeListener listener) {
		listeners.remove(listener);
	}

	// type: 0 after a reload, 1 when the selected node changed, 2 when the filter changed
	private void fireChange(int type) {
		Object[] all = listeners.getListeners();
		PaletteModelEvent e = null;
		for (int i = 0; i < all.length; i++) {
			PaletteChangeListener listener = (PaletteChangeListener) all[i];
			// The event is created only when at least one listener exists, and all listeners share
			// the same instance.
			if (e == null) {
				e = new PaletteModelEvent(this, type);
			}
			listener.onModelChanged(e);
		}
	}

	public void dispose() {
		project.removeListener(modelListener);
	}

	/**
	 * Builds names from the root down; for root R with child A and grandchild B, the first loop
	 * counts 3, then path[2]=B, path[1]=A, path[0]=R.
	 */
	private static String[] pathOf(ProjectAsset w, AssetNode n) {
		if (n == null) {
			return null;
		}
		AssetNode root = w.getRootNode();
		int len = 1;
		AssetNode seek;
		for (seek = n; seek != root; seek = w.getParent(seek)) {
			len++;
		}
		String[] path = new String[len];
		seek = n;
		path[len - 1] = n.getName();
		while (seek != root) {
			seek = w.getParent(seek);
			path[--len - 1] = seek.getName();
		}
		return path;
	}

	/**
	 * Index 0 holds the root's name and is skipped; the walk stops at the deepest matching prefix,
	 * so if B is gone from R/A/B the result is A.
	 */
	private static AssetNode nodeOfPath(ProjectAsset w, String[] path) {
		if (path == null) {
			return null;
		}
		AssetNode node = w.getRootNode();
		for (int i = 1; i < path.length; i++) {
			AssetNode match = null;
			AssetNode[] children = w.getChildren(node);
			if (children != null) {
				for (int j = 0; j < children.length && match == null; j++) {
					if (path[i].equals(children[j].getName())) {
						match = children[j];
					}
				}
			}
			if (match == null) {
				break;
			}
			node = match;
		}
		return node;
	}

}
