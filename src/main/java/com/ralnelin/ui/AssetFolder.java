/*
 * Forms a tree of named asset folders, where each folder keeps its child folders in a list sorted
 * by name and counts the connectors attached to it. getOrCreateChild finds or inserts a child by
 * name and keeps the list sorted so that binary search stays valid. getChildNodes hands out a
 * cached array, and every insert or removal clears that array.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * palette tree node
 */
class AssetFolder implements AssetChildNode, Comparable {

	private final ProjectAsset asset;
	private String name;
	private int level = 0;
	AssetFolder parent;
	private List children;
	private AssetNode[] childArray;
	int childCount;
	/**
	 * Shared lookup key built by the private constructor, so its asset is null; getOrCreateChild
	 * overwrites its name on every search.
	 */
	private final static AssetFolder searchKey = new AssetFolder();

	public AssetFolder(ProjectAsset asset, String name) {
		if (asset == null) {
			throw new NullPointerException();
		}
		this.asset = asset;
		setName(name);
	}

	private AssetFolder() {
		asset = null;
		name = null;
	}

	public void setName(String name) {
		this.name = name;
		if (name == null) {
			throw new NullPointerException();
		}
	}

	public ProjectAsset getAsset() {
		return asset;
	}

	public String getName() {
		return name;
	}

	/**
	 * Reports the level set through setLevel, which starts at 0.
	 */
	public int getKind() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Returns null while no child has ever been inserted; otherwise it rebuilds the array only
	 * after an insert or removal has cleared it.
	 */
	public AssetNode[] getChildNodes() {
		if (children == null) {
			return null;
		}
		if (childArray == null) {
			childArray = new AssetNode[children.size()];
			children.toArray(childArray);
		}
		return childArray;
	}

	public void attach(LinkWidget connector) {
		connector.setFolder(this);
		// childCount counts attached connectors, not child folders.
		childCount++;
	}

	public void detach(LinkWidget connector) {
		if (connector.getFolder() != this) {
			throw new IllegalArgumentException();
		}
		connector.setFolder((AssetFolder) null);
		childCount--;
	}

	public void removeChild(AssetFolder child) {
		if (!children.remove(child)) {
			throw new IllegalArgumentException();
		}
		childArray = null;
	}

	private void insertChild(AssetFolder child, int index) {
		child.parent = this;
		if (children == null) {
			children = new ArrayList();
		}
		children.add(index, child);
		childArray = null;
	}

	public AssetFolder getParent() {
		return parent;
	}

	@Override
	public String toString() {
		return getName();
	}

	public AssetFolder getOrCreateChild(String kwd) {
		AssetFolder n = null;
		int insertionPoint = 0;
		if (children != null) {
			searchKey.setName(kwd);
			// The list must stay sorted by AbstractRegistry.nodeComparator, because binarySearch
			// gives undefined results on an unsorted list.
			int found = Collections.binarySearch(children, searchKey,
					AbstractRegistry.nodeComparator);
			if (found >= 0) {
				n = (AssetFolder) children.get(found);
			} else {
				// A miss gives -(insertion point) - 1; with children [a, c], searching b returns
				// -2, so b goes in at index 1 and the list becomes [a, b, c].
				insertionPoint = -found - 1;
			}
		}
		if (n == null) {
			n = new AssetFolder(asset, kwd);
			insertChild(n, insertionPoint);
		}
		return n;
	}

	public int compareName(AssetFolder o) {
		return name.compareTo(o.name);
	}

	public int compareTo(Object o) {
		// Any argument that is not an AssetFolder throws ClassCastException.
		return compareName((AssetFolder) o);
	}

}
