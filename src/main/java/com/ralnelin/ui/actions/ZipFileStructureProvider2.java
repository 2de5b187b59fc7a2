package com.ralnelin.ui.actions;

import com.ralnelin.ui.UIPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.wizards.datatransfer.IImportStructureProvider;

/**
 * Shows a zip file's entries as a tree for import. The tree is built on the first getChildren
 * call, and rootEntry is a synthetic "/" entry not read from the file.
 */
class ZipFileStructureProvider2 implements IImportStructureProvider {
	private ZipFile zipFile;

	private ZipEntry rootEntry = new ZipEntry("/");

	private Map childrenMap;

	/**
	 * One entry per folder path, so a folder shared by many files is created only once.
	 */
	private Map entryByPath = new HashMap();

	public ZipFileStructureProvider2(ZipFile targetZipFile) {
		super();
		zipFile = targetZipFile;
	}

	/*
	 * Returns the entry for the specified path.  Creates any
	 * container entries as required.
	 */
	protected ZipEntry getOrCreateEntry(IPath path) {
		ZipEntry entry = (ZipEntry) entryByPath.get(path);
		// An existing entry ends the recursion up the parent folders.
		if (entry != null)
			return entry;
		ZipEntry parent;
		// A one-segment path hangs directly under the root.
		if (path.segmentCount() == 1)
			parent = rootEntry;
		else
			parent = getOrCreateEntry(path.removeLastSegments(1));
		entry = new ZipEntry(path.toString());

		entryByPath.put(path, entry);

		ArrayList children = new ArrayList();
		// Each new folder starts with an empty child list, so later entries can be added under it.
		childrenMap.put(entry, children);
		List parentList = (List) childrenMap.get(parent);
		parentList.add(entry);
		return entry;
	}

	/*
	 * Adds the specified entry to the children of its parent.
	 */
	protected void addEntryToParent(ZipEntry entry) {
		IPath path = new Path(entry.getName());

		ZipEntry parent;
		if (path.segmentCount() == 1)
			parent = rootEntry;
		else
			parent = (ZipEntry)entryByPath.get(path.removeLastSegments(1));
		List parentList = (List)childrenMap.get(parent);
		parentList.add(entry);
	}

	/* (non-Javadoc)
	 * Method declared on IImportStructureProvider
	 */
	public List getChildren(Object element) {
		// The first call indexes the whole zip file; later calls only look up the map.
		if (childrenMap == null)
			buildTree();
		return (List) childrenMap.get(element);
	}

	/* (non-Javadoc)
	 * Method declared on IImportStructureProvider
	 */
	public InputStream getContents(Object element) {
		try {
			// An unreadable entry is logged and gives null instead of an exception.
			return zipFile.getInputStream((ZipEntry) element);
		} catch (IOException e) {
			UIPlugin.logError(e);
			return null;
		}
	}

	/* (non-Javadoc)
	 * Method declared on IImportStructureProvider
	 */
	public String getFullPath(Object element) {
		return ((ZipEntry) element).getName();
	}

	/* (non-Javadoc)
	 * Method declared on IImportStructureProvider
	 */
	public String getLabel(Object element) {

		// the root entry is "/", which is not a valid IPath name so 
		//see if that is the case and return it as it is.
		if (element.equals(rootEntry))
			return ((ZipEntry) element).getName();

		// Only the last path segment is shown as the label.
		return new Path(((ZipEntry) element).getName()).lastSegment();
	}

	/*
	 * Returns the root entry of the tree.
	 */
	public Object getRoot() {
		return rootEntry;
	}

	/*
	 * Builds a basic tree-like index of the entries in the zip file.
	 */
	protected void buildTree() {
		childrenMap = new HashMap(1000);
		childrenMap.put(rootEntry, new ArrayList());
		for (Enumeration entries = zipFile.entries(); entries.hasMoreElements();) {
			ZipEntry entry = (ZipEntry) entries.nextElement();

			IPath fullPath = new Path(entry.getName()).addTrailingSeparator();

			if (entry.isDirectory())
				getOrCreateEntry(fullPath);
			else {
				// make sure all the directories leading up to the file are created
				int segmentCount = fullPath.segmentCount();
				// A top-level file has one segment and belongs to the root, so no folder is
				// created for it.
				if (segmentCount > 1)
					getOrCreateEntry(fullPath.uptoSegment(segmentCount - 1));
				addEntryToParent(entry);
			}
		}
	}

	/* (non-Javadoc)
	 * Method declared on IImportStructureProvider
	 */
	public boolean isFolder(Object element) {
		return ((ZipEntry) element).isDirectory();
	}


}
