/*
 * Runs each asset of the importer in order within one workspace operation under the given
 * scheduling rule. Each asset gets an equal 100-unit share of the progress monitor.
 */
package com.ralnelin.ui;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

class ImportOperation2 extends WorkspaceModifyOperation {

	final AssetImportRunner importer;

	ImportOperation2(AssetImportRunner importer, ISchedulingRule rule) {
		super(rule);
		this.importer = importer;
	}

	@Override
	protected void execute(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask("", importer.items.length * 100);
		for (int i = 0; i < importer.items.length; i++) {
			// Cancellation is checked here only before each asset starts.
			if (monitor.isCanceled()) {
				throw new InterruptedException();
			}
			final Asset item = importer.items[i];
			monitor.subTask("Importing asset: " + item.getSource());
			// SUPPRESS_SUBTASK_LABEL keeps the asset's own subtask names from replacing the
			// "Importing asset" label.
			item.run(new SubProgressMonitor(monitor, 100, SubProgressMonitor.SUPPRESS_SUBTASK_LABEL));
		}
		monitor.done();
	}

}
