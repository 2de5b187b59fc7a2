package com.ralnelin.ui;

import org.eclipse.core.resources.IFile;

/**
 * Receives the files a ReferenceScanner selects. shouldSkip is consulted only when the scan has a
 * matcher.
 */
public interface FileProcessor {

	/**
	 * Processes a file accepted by the scan.
	 * 
	 * @param file
	 *            a workspace file
	 */
	void process( IFile file );

	/**
	 * Invoked before a file is scanned for references.
	 * 
	 * @param file
	 *            a workspace file
	 * @return <code>true</code> when the file should not be scanned.
	 */
	boolean shouldSkip( IFile file );
}
