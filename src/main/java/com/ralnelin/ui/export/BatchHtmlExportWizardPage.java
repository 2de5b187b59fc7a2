/*
 * Configures the shared resource-selection export page for batch HTML export. The superclass
 * receives a title, a description and the accepted file extensions "screen" and "story". An HTML
 * options panel is added, and its choices are saved and restored through the page's dialog
 * settings next to the superclass's own values. The panel exists only after createOptionsGroup has
 * run, so saving, restoring and getFormatOptions all rely on that call coming first.
 */
package com.ralnelin.ui.export;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Implements the export wizard page for batch HTML export.
 * 
 */
public class BatchHtmlExportWizardPage extends ExportResourcesPage {

	/**
	 * Assigned only in createOptionsGroup; every other method here dereferences it without a null
	 * check.
	 */
	private ExportOptionsPanel optionsGroup;

	protected BatchHtmlExportWizardPage(IStructuredSelection selection) {
		super("HtmlExportWizardPage", selection);

		setTitle("Batch HTML export");
		setDescription("Select screen and storyboard files to export to HTML");
	}

	@Override
	protected String getHelpContextId() {
		return "com.ralnelin.ui.exporting_your_work/batch_html_export";
	}

	@Override
	protected String[] getFileExtensions() {
		return new String[] { "screen", "story" };
	}

	@Override
	protected void internalSaveWidgetValues() {
		// The superclass values are stored first, then the panel's, and the panel step is skipped
		// when the page has no dialog settings.
		super.internalSaveWidgetValues();
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			optionsGroup.saveSettings(settings);
		}
	};

	@Override
	protected void restoreWidgetValues() {
		// Restores in the same order as internalSaveWidgetValues, so the panel reads its keys from
		// the same settings object it wrote to.
		super.restoreWidgetValues();
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			optionsGroup.loadSettings(settings);
		}
	};

	protected void createOptionsGroup(Composite composite) {
		// Differs from the batch image page's panel in format and in the first flag, which is true
		// here.
		optionsGroup = new ExportOptionsPanel(ExportFormat.HTML, true, false);
		Control control = optionsGroup.createControl(composite);
		// The panel stretches across the available width but keeps its preferred height.
		GridDataFactory.fillDefaults().grab(true, false).applyTo(control);
	}

	@Override
	public ExportSettings getFormatOptions() {
		// A new result object, created with both arguments null, is built on every call, so the
		// panel's current choices are copied in fresh each time.
		ShareExportResult shareOptions = ShareExportResult.forFile(null, null);
		optionsGroup.applyOptions(shareOptions);
		return shareOptions;
	}
}
