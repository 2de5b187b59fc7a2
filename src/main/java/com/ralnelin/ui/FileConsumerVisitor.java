/*
 * Walks a resource tree and hands each file that passes the filter straight to the processor
 * during the walk, without collecting or counting the files first.
 */
package com.ralnelin.ui;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceProxy;
import org.eclipse.core.resources.IResourceProxyVisitor;

class FileConsumerVisitor implements IResourceProxyVisitor {

	final ResourceFilter filter;
	final FileProcessor consumer;
	final ReferenceScanner scanner;

	FileConsumerVisitor( ReferenceScanner scanner,
			ResourceFilter filter, FileProcessor consumer ) {
		super();
		this.scanner = scanner;
		this.filter = filter;
		this.consumer = consumer;
	}

	public boolean visit( IResourceProxy proxy ) {
		if( filter.accept( proxy ) ) {
			if( proxy.getType() == IResource.FILE ) {
				consumer.process( ( IFile )proxy.requestResource() );

			}
		}
		// Returns true even for rejected folders, so their children are still visited.
		return true;
	}
}
