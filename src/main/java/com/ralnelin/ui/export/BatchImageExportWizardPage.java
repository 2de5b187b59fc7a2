/*
 * Configures the shared resource-selection export page for batch PNG export of "screen" files. A
 * PNG options panel is added, and its state is saved and restored through the page's dialog
 * settings after the superclass's own values. The panel is created only in createOptionsGroup, so
 * saving, restoring and getFormatOptions all need that call to have happened first.
 */
package com.ralnelin.ui.export;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Implements the export wizard page for batch image export.
 * 
 */
public class BatchImageExportWizardPage extends ExportResourcesPage {

	/**
	 * Set only by createOptionsGroup; the settings and format-option methods use it without a null
	 * check.
	 */
	private ExportOptionsPanel optionsGroup;

	protected BatchImageExportWizardPage(IStructuredSelection selection) {
		super("ImageExportWizardPage", selection);

		setTitle("Batch image export");
		setDescription("Select screen files to export to PNG images");
	}

	@Override
	protected String getHelpContextId() {
		return "com.ralnelin.ui.exporting_your_work/batch_image_export";
	}

	@Override
	protected String[] getFileExtensions() {
		// Only screen files are offered, unlike the HTML page, which also accepts story files.
		return new String[] { "screen" };
	}

	@Override
	protected void internalSaveWidgetValues() {
		// Superclass values come first; the panel's settings are written only when a dialog
		// settings object exists.
		super.internalSaveWidgetValues();
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			optionsGroup.saveSettings(settings);
		}
	};

	@Override
	protected void restoreWidgetValues() {
		// Mirrors internalSaveWidgetValues so that the panel reloads the same settings it stored.
		super.restoreWidgetValues();
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			optionsGroup.loadSettings(settings);
		}
	};

	protected void createOptionsGroup(Composite composite) {
		// Image format panel with both flags false.
		optionsGroup = new ExportOptionsPanel(ExportFormat.IMAGE, false, false);
		Control control = optionsGroup.createControl(composite);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(control);
	}

	@Override
	public ExportSettings getFormatOptions() {
		// Each call creates fresh PNG options with both arguments null and lets the panel apply
		// the user's current choices to them.
		PngExportOptions imageOptions = PngExportOptions.forFile(null, null);
		optionsGroup.applyOptions(imageOptions);
		return imageOptions;
	}
}
