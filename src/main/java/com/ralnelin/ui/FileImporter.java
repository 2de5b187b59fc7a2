/*
 * Writes the imported bytes to a new file that getFile returns for the source's name, then records
 * that file as the import target.
 */
package com.ralnelin.ui;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Imports an asset as a plain file.
 */
public class FileImporter extends AbstractAssetImporter {

	@Override
	protected void writeAsset(byte[] bytes, IProgressMonitor monitor) throws CoreException {
		IFile target = getFile(getSource().getName());
		target.create(new ByteArrayInputStream(bytes), true, null);
		setTarget(target);
	}

}
