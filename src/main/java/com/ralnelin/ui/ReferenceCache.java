/*
 * Caches one list per IFile in a plain HashMap, so a lookup misses until put is called, and a
 * later put replaces the earlier list.
 */
package com.ralnelin.ui;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;

/**
 * The reference URIs read from each file.
 */
class ReferenceCache {

	private final Map<IFile, List> references = new HashMap<IFile, List>();

	/**
	 * Null when the file has not been read yet.
	 */
	public List get(IFile file) {
		return references.get(file);
	}

	public void put(IFile file, List list) {
		references.put(file, list);
	}
}
