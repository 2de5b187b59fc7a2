/*
 * Batch image export wizard that plugs the batch image resources page and the IMAGE format into
 * the shared ExportWizard flow.
 */
package com.ralnelin.ui.export;

import org.eclipse.jface.viewers.IStructuredSelection;

public class ImageExportWizard extends ExportWizard {

	public ImageExportWizard() {
		super();
		setWindowTitle("Batch Image Export");
	}

	@Override
	protected ExportResourcesPage createPage(
			IStructuredSelection resourceSelection) {
		return new BatchImageExportWizardPage(resourceSelection);
	}

	@Override
	protected ExportFormat createOptions() {
		return ExportFormat.IMAGE;
	}
}
