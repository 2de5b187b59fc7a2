/*
 * Unlike the first pass, no folder is set aside by name: every proxy goes to the indexer, whose
 * result decides whether the walk descends.
 */
package com.ralnelin.ui;

import org.eclipse.core.resources.IResourceProxy;
import org.eclipse.core.resources.IResourceProxyVisitor;

/**
 * Second pass: indexes the icon folders collected by the first.
 */
class CollectedResourceVisitor implements IResourceProxyVisitor {

	final AssetIndexer indexer;

	CollectedResourceVisitor(AssetIndexer indexer) {
		this.indexer = indexer;
	}

	public boolean visit(IResourceProxy proxy) {
		return indexer.visitResource(proxy, proxy.getName());
	}

}
