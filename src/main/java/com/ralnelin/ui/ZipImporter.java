/*
 * Extracts a Zip asset into a new folder named by getAssetName, then records that folder as the
 * import target. Directory entries are skipped because parent folders are created on demand for
 * each file. Cancellation is checked before each entry.
 */
package com.ralnelin.ui;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;

/**
 * Imports an asset by extracting a Zip archive.
 */
public class ZipImporter extends AbstractAssetImporter {

	@Override
	protected void writeAsset(byte[] bytes, IProgressMonitor monitor) throws CoreException, IOException {
		IFolder target = getFolder(getAssetName());
		target.create(true, true, null);

		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes));
		ZipEntry entry;
		while ((entry = zip.getNextEntry()) != null) {
			if (monitor.isCanceled()) {
				throw new OperationCanceledException();
			}
			if (!entry.isDirectory()) {
				String entryName = entry.getName();
				IFile entryFile = target.getFile(new Path(entryName));
				// Rejects any entry whose path resolves outside the target folder or to the folder
				// itself, such as ../x, before anything is written for it.
				if (!target.getFullPath().isPrefixOf(entryFile.getFullPath())
						|| target.getFullPath().equals(entryFile.getFullPath())) {
					throw new IOException("Invalid zip entry: " + entryName);
				}
				createParentFolders(entryFile.getParent());
				// Reusing bytes is harmless, because the zip stream holds its own reference to the
				// archive array.
				bytes = IoUtils.readBytes(zip);
				entryFile.create(new ByteArrayInputStream(bytes), true, null);
			}
			zip.closeEntry();
		}
		zip.close();

		setTarget(target);
	}

	/**
	 * Creates missing folders from the top down by recursing to the parent first. It stops at the
	 * first existing folder or at a project or root.
	 */
	private void createParentFolders(IContainer folder) throws CoreException {
		if (!(folder instanceof IFolder)) {
			// reached the project or workspace root
			return;
		}
		if (folder.exists()) {
			return;
		}
		createParentFolders(folder.getParent());
		((IFolder) folder).create(true, true, null);
	}

}
