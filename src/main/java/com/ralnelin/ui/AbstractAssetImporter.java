/*
 * Imports one asset into a workspace container. The caller sets a source and a destination, then
 * calls run. Run reads every byte of the source into memory and passes the bytes to an
 * AssetCopyOperation. That operation runs under a combined create and modify rule on the
 * destination and calls back the subclass's writeAsset. The subclass must record what it produced
 * through setTarget, or run fails after the write.
 */
package com.ralnelin.ui;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.MultiRule;

/**
 * Base class for asset importers that takes an input stream (source) and copies
 * its contents into the destination container. The contents of the source may
 * be processed before it is stored.
 */
abstract class AbstractAssetImporter implements Asset {

	private AssetSource source;
	/**
	 * Package-visible because AssetCopyOperation reads it directly to create a missing destination
	 * folder before writing.
	 */
	IContainer destination;
	/**
	 * Set by the subclass during writeAsset and returned by getResource; run throws if it is still
	 * null after the copy.
	 */
	private IResource target;
	private String assetName;
	
	public void setSource(AssetSource source) {
		this.source = source;
	}
	
	public AssetSource getSource() {
		return source;
	}
	
	public void importInto(IContainer container) {
		this.destination = container;
	}
	
	protected IContainer getDestination() {
		return destination;
	}
	
	public IResource getResource() {
		return target;
	}

	protected void setTarget(IResource target) {
		this.target = target;
	}

	/**
	 * Inputs are checked before anything is read, so importAsset can rely on a non-null source and
	 * destination; the target is checked only after the write has had its chance to set it.
	 */
	public final void run(IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
		try {
			validateInputs();
			importAsset(monitor);
			validateTarget();
		} catch (InvocationTargetException e) {
			throw e;
		} catch (InterruptedException e) {
			throw e;
		} catch (Exception e) {
			throw new InvocationTargetException(e);
		}
	}

	private void validateTarget() {
		if (target == null) {
			throw new IllegalStateException();
		}
	}

	private void validateInputs() {
		if (source == null) {
			throw new IllegalStateException();
		}
		if (destination == null) {
			throw new IllegalStateException();
		}
	}

	private void importAsset(IProgressMonitor monitor) throws IOException,
			InvocationTargetException, InterruptedException {
		// Work totals 100: 50 for reading the source and 50 handed to the sub-monitor that drives
		// the copy.
		monitor.beginTask("Importing '" + 
				getAssetName() + "' asset", 100);

		String srcName = source.getName();
		
		monitor.subTask("Fetching " + source.toString());
		byte[] bytes = readSourceBytes();
		monitor.worked(50);
		
		// Cancellation is checked only here, between the read and the copy; the bytes already read
		// are discarded.
		if (monitor.isCanceled()) {
			throw new OperationCanceledException();
		}
		
		monitor.subTask("Copying " + srcName + " to destination");
		executeCopy(bytes, new SubProgressMonitor(monitor, 50));
		monitor.done();
	}
	
	private void executeCopy(byte[] bytes, SubProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
		ISchedulingRule rule = getSchedulingRule();
		new AssetCopyOperation(this, rule, bytes).
				run(monitor);
	}
	
	/**
	 * Combines create and modify rules on the destination so the copy may both create the folder
	 * and change its members; AssetImportRunner merges these rules across all items.
	 */
	public ISchedulingRule getSchedulingRule() {
		IResourceRuleFactory factory = ResourcesPlugin.getWorkspace().getRuleFactory();
		ISchedulingRule createRule = factory.createRule(destination);
		ISchedulingRule modifyRule = factory.modifyRule(destination);
		return MultiRule.combine(createRule, modifyRule);
	}
	
	/**
	 * Copies the imported asset (bytes) into the destination.
	 */
	protected abstract void writeAsset(byte[] bytes, IProgressMonitor monitor) throws Exception;
	
	/**
	 * The whole stream is held in memory; it is closed in the finally block even when reading
	 * fails.
	 */
	private byte[] readSourceBytes() throws IOException {
		InputStream contents = source.openStream();
		try {
			return IoUtils.readBytes(contents);
		} finally {
			IoUtils.closeQuietly(contents);
		}			
	}
	
	/**
	 * @param fileName
	 *            to fetch the file by
	 * @return a file that is located in destination container. The file does
	 *         not have to exist.
	 */
	protected IFile getFile(String fileName) {
		return UniqueResourceNames.createUniqueFile(getDestination(), fileName);
	}
	
	protected IFolder getFolder(String folderName) {
		return UniqueResourceNames.createUniqueFolder(getDestination(), folderName);
	}

	/**
	 * @return name of the asset that is being imported
	 */
	protected final String getAssetName() {
		// Computed once per instance; changing the source afterwards does not change the cached
		// name.
		if (assetName == null) {
			assetName = computeAssetName();
		}
		return assetName;
	}
	
	private String computeAssetName() {
		String name = getSource().getName();
		// Only the last extension is removed: "logo.svg" gives "logo", "a.b.png" gives "a.b", a
		// name without a dot is kept as is, and ".svg" gives "".
		int ext = name.lastIndexOf('.');
		if (ext != -1) {
			name = name.substring(0, ext);
		}
		return name;
	}
	
}
