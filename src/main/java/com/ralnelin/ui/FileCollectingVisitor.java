/*
 * Walks a resource tree and adds each file that passes the filter to a list owned by the caller,
 * so the scanner can count the files before it scans them.
 */
package com.ralnelin.ui;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceProxy;
import org.eclipse.core.resources.IResourceProxyVisitor;

@SuppressWarnings( "unchecked" )
class FileCollectingVisitor implements IResourceProxyVisitor {

	final ResourceFilter filter;
	final List files;
	final ReferenceScanner scanner;

	FileCollectingVisitor( ReferenceScanner scanner,
			ResourceFilter filter, List files ) {
		super();
		this.scanner = scanner;
		this.filter = filter;
		this.files = files;
	}

	public boolean visit( IResourceProxy proxy ) {
		if( filter.accept( proxy ) ) {
			if( proxy.getType() == IResource.FILE ) {
				files.add( ( IFile )proxy.requestResource() );
			}
		}
		// Returns true even for rejected folders, so the walk still reaches their children.
		return true;
	}
}
