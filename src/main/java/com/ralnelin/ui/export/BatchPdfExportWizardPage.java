/*
 * Wizard page for batch PDF export of files with the screen and story extensions.
 * createOptionsGroup builds an ExportOptionsPanel fixed to PDF with link and flow options shown.
 * The panel's state is saved and restored through the page's dialog settings, and getFormatOptions
 * copies its current choices into a new PdfExportOptions.
 */
package com.ralnelin.ui.export;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class BatchPdfExportWizardPage extends ExportResourcesPage {
	private ExportOptionsPanel optionsPanel;

	protected BatchPdfExportWizardPage(IStructuredSelection selection) {
		super("PdfExportWizardPage", selection);
		setTitle("Batch PDF export");
		setDescription("Select screen and storyboard files to export to PDF");
	}

	@Override
	protected String getHelpContextId() {
		return "com.ralnelin.ui.exporting_your_work/batch_pdf_export";
	}

	@Override
	protected String[] getFileExtensions() {
		return new String[] { "screen", "story" };
	}

	@Override
	protected void internalSaveWidgetValues() {
		super.internalSaveWidgetValues();
		// With no dialog settings the panel keeps its current values. optionsPanel must already
		// exist, so createOptionsGroup has to run before this.
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			optionsPanel.saveSettings(settings);
		}
	}

	@Override
	protected void restoreWidgetValues() {
		super.restoreWidgetValues();
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			optionsPanel.loadSettings(settings);
		}
	}

	@Override
	protected void createOptionsGroup(Composite parent) {
		optionsPanel = new ExportOptionsPanel(ExportFormat.PDF, true, true);
		Control control = optionsPanel.createControl(parent);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(control);
	}

	@Override
	public ExportSettings getFormatOptions() {
		// This object must be a PdfExportOptions, since the PDF panel casts the settings to that
		// type in applyOptions.
		PdfExportOptions options = PdfExportOptions.create(null, null);
		optionsPanel.applyOptions(options);
		return options;
	}
}
