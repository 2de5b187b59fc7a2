/*
 * Dialog that asks for the PDF output file and its layout options. The inherited optionsPanel
 * supplies the file name and folder, while optionsPanel2, built in createDialogArea, supplies the
 * PDF-specific choices. Both panels are restored from the dialog settings section when the area is
 * built and saved back on OK. okPressed turns their values into a PdfExportOptions and checks
 * confirmOverwrite before closing; getExportOptions returns null until okPressed has built the
 * options.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class PdfExportDialog extends ExportDialog {

	/**
	 * PDF export settings (populated only when dialog is closed with OK)
	 */
	private PdfExportOptions settings;

	private final String diagramName;

	private ExportOptionsPanel optionsPanel2;

	private boolean includeNotes;

	public PdfExportDialog(final Shell parentShell, final String diagramName) {
		super(parentShell);
		// Fails at construction, because the name is later put into the dialog message.
		if (diagramName == null) {
			throw new NullPointerException();
		}
		this.diagramName = diagramName;
	}

	@Override
	protected String getHelpContextId() {
		return "com.ralnelin.ui.exporting_your_work/exporting_to_pdf";
	}

	/**
	 * Sets whether the options panel offers a choice between selection and all content.
	 */
	public void setIncludeNotes(boolean value) {
		// Must be called before createDialogArea, since the value is read only when optionsPanel2
		// is created.
		this.includeNotes = value;
	}

	@Override
	protected String getDialogMessage() {
		return ".pdf";
	}

	@Override
	protected void configureShell(final Shell shell) {
		super.configureShell(shell);
		shell.setText("Export to PDF");
		// The icon image is created here and handed to ResourceManagers.disposeWithShell so it is
		// disposed together with the shell.
		Image icon = UIPlugin.getInstance().getActionIcons().getEnabledIcon("pdf").createImage();
		shell.setImage(icon);
		ResourceManagers.disposeWithShell(shell, icon);
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		Composite panel = new Composite(composite, SWT.NONE);
		GridLayoutFactory.swtDefaults().applyTo(panel);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(panel);
		Control control = optionsPanel.createControl(panel);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(control);
		// This panel must exist before restoreSettings, saveSettings and okPressed use it, so
		// createDialogArea has to run before OK can be pressed.
		optionsPanel2 = new ExportOptionsPanel(ExportFormat.PDF, unlinkedScreens, unlinkedScreens);
		optionsPanel2.setShowSelectionChoice(includeNotes);
		Control optionsPanelControl = optionsPanel2.createControl(panel);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(optionsPanelControl);
		setTitle("Export to PDF");
		setMessage("Export " + diagramName + " to PDF");
		// information link
		if (!unlinkedScreens) {
			// Shown when unlinkedScreens is false; the else branch adds a problem link only if
			// storyboard, brokenLinks or unreadableScreens is set.
			createInfoLink(panel, "Use storyboards to export multiple screens to PDF. <a>Learn how</a>.",
					"com.ralnelin.ui.working_with_storyboards");
		} else if (storyboard || brokenLinks || unreadableScreens) {
			createProblemLink(panel);
		}
		// Restored after both panels exist, so the saved values replace the panels' defaults.
		restoreSettings();
		return composite;
	}

	@Override
	protected void okPressed() {
		if (isInputValid()) {
			// Settings are saved and the options are built before the overwrite check, so
			// declining the overwrite keeps the dialog open with those values already stored.
			saveSettings();
			settings = PdfExportOptions.create(optionsPanel.getFileName(), optionsPanel.getFolder());
			optionsPanel2.applyOptions(settings);

			if (!confirmOverwrite(settings.getOutputFile())) {
				return;
			}
			super.okPressed(); // close the dialog
		}
	}

	@Override
	protected boolean isInputValid() {
		// Only the file panel is validated; on success any earlier error message is cleared.
		if (!optionsPanel.validate()) {
			return false;
		}
		setErrorMessage(null);
		return true;
	}

	private void saveSettings() {
		IDialogSettings settings = getSettingsSection();
		optionsPanel.saveSettings(settings);
		optionsPanel2.saveSettings(settings);
	}

	private void restoreSettings() {
		IDialogSettings settings = getSettingsSection();
		optionsPanel.restoreSettings(settings);
		optionsPanel2.loadSettings(settings);
	}

	public ExportSettings getExportOptions() {
		return settings;
	}
}
