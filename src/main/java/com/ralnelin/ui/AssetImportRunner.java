package com.ralnelin.ui;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.MultiRule;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Runs the assets import operation (one or more) within the target project.
 * Once the import operation is complete the resources of the imported assets
 * are returned (see {@link #getResources()}).
 * 
 */
public class AssetImportRunner implements IRunnableWithProgress {

	final Asset[] items;
	
	/**
	 * @param items
	 *            to import
	 */
	public AssetImportRunner(Asset[] items) {
		// A null array is rejected; null elements are not checked.
		if (items == null) {
			throw new NullPointerException();
		}
		this.items = items;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		ISchedulingRule rule = combineRules();
		new ImportOperation2(this, rule).run(monitor);
	}

	/**
	 * All item rules are merged, so the whole batch runs under one combined rule. Each item's
	 * destination must already be set.
	 */
	private ISchedulingRule combineRules() {
		ISchedulingRule rule[] = new ISchedulingRule[items.length];
		for (int i = 0; i < items.length; i++) {
			rule[i] = items[i].getSchedulingRule();
		}
		return MultiRule.combine(rule);
	}

	/**
	 * In item order. An entry is null for an item whose target was never set.
	 */
	public IResource[] getResources() {
		IResource[] resources = new IResource[items.length];
		for (int i = 0; i < items.length; i++) {
			resources[i] = items[i].getResource();
		}
		return resources;
	}

}
