/*
 * The return value decides whether the walk descends. A matching icon folder is added to the
 * shared icons list and answered with false. Every other proxy, including folders starting with an
 * underscore or a dot, goes to the indexer, whose answer is returned.
 */
package com.ralnelin.ui;

import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceProxy;
import org.eclipse.core.resources.IResourceProxyVisitor;

/**
 * First pass over the assets folder. Icon folders (names starting or ending with "icons", in any
 * case) are collected for the second pass instead of being entered; everything else is indexed.
 */
class AssetProxyVisitor implements IResourceProxyVisitor {

	final AssetIndexer indexer;
	private final List icons;

	AssetProxyVisitor(AssetIndexer indexer, List icons) {
		this.indexer = indexer;
		this.icons = icons;
	}

	public boolean visit(IResourceProxy proxy) {
		String name = proxy.getName();
		if (proxy.getType() == IResource.FOLDER && !name.startsWith("_") && !name.startsWith(".")) {
			String lowerName = name.toLowerCase();
			if (lowerName.startsWith("icons") || lowerName.endsWith("icons")) {
				// requestResource turns the lightweight proxy into an IResource that can be kept
				// after the visit.
				icons.add(proxy.requestResource());
				return false;
			}
		}
		return indexer.visitResource(proxy, name);
	}

}
