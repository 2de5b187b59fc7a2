package com.ralnelin.ui;

import java.util.Comparator;

/**
 * Orders asset nodes by name with the shared natural-order comparator, for sorting node lists.
 */
final class NodeComparator implements Comparator {

	public int compareNodes(AssetNode n1, AssetNode n2) {
		return AbstractRegistry.defaultComparator.compare(n1.getName(), n2.getName());
	}

	public int compare(Object a, Object b) {
		return compareNodes((AssetNode)a,(AssetNode)b);
	}

}
