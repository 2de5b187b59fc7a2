/*
 * Workspace operation that performs the write step of an AbstractAssetImporter under the rule the
 * importer supplies. It first creates the destination if it is a folder that does not exist, then
 * delegates to the importer's writeAsset. It reports 3 units of work: 1 for the folder step and 2
 * for the write.
 */
package com.ralnelin.ui;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

class AssetCopyOperation extends WorkspaceModifyOperation {

	final byte[] bytes;
	final AbstractAssetImporter importer;
	
	AssetCopyOperation(AbstractAssetImporter importer, ISchedulingRule rule, byte[] bytes) {
		super(rule);
		this.importer = importer;
		this.bytes = bytes;
	}

	@Override
	protected void execute(IProgressMonitor pm) throws CoreException,
			InvocationTargetException, InterruptedException {
		pm.beginTask("", 3);
		// Only folder destinations are created here; any other container is written into as it
		// stands.
		if (importer.destination instanceof IFolder) {
			if (!importer.destination.exists()) {
				pm.subTask("Creating destination folder");
				((IFolder) importer.destination).create(true, true, null);
			}
		}
		pm.worked(1);
		
		pm.subTask("Copying asset");
		try {
			importer.writeAsset(bytes, pm);
		} catch (InvocationTargetException e) {
			throw e;
		} catch (InterruptedException e) {
			throw e;
		} catch (Exception e) {
			throw new InvocationTargetException(e);
		}
		pm.worked(2);
		pm.done();
	}
	
}
