package com.ralnelin.ui;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Asset defines how an asset is imported from an {@link AssetSource}
 * and where it is imported into.
 */
public interface Asset extends IRunnableWithProgress {

	/**
	 * @param source of the asset to import
	 */
	void setSource(AssetSource source);
	
	/**
	 * @return the asset source the asset is imported from
	 */
	AssetSource getSource();

	/**
	 * @param container into which to import the asset
	 */
	void importInto(IContainer container);

	/**
	 * @return the resource where the asset is imported into
	 */
	IResource getResource();

	/**
	 * @return the scheduling rule in which the import run
	 */
	ISchedulingRule getSchedulingRule();
	
}
