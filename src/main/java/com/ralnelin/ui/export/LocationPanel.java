/*
 * Builds the file name and folder fields of an export dialog, fills them from saved history, and
 * checks them before export. The owning ExportDialog calls createControl first, since getFileName,
 * getFolder, restoreSettings, saveSettings, validate and browse all use the combos it creates.
 * restoreSettings picks initial values from the dialog's fields, the folder stored on the dialog's
 * file, and the recent lists. saveSettings pushes the current text back into those lists and onto
 * the file. Errors go to the owning dialog's message area.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.RecentItemList;
import com.ralnelin.ui.UIPlugin;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;

/**
 * The options panel for selecting file name and location.
 */
public class LocationPanel {

	/**
	 * Package-visible so ExportDialog can attach its ValidationListener; null until createControl
	 * runs.
	 */
	Combo fileNameCombo;
	Combo folderCombo;
	
	/**
	 * Left margin applied by createControl; it only takes effect if set before that call.
	 */
	private int indent;
	private final RecentItemList fileNameHistory;
	private final RecentItemList folderHistory;
	
	final ExportDialog dialog;
	
	protected LocationPanel(ExportDialog dialog) {
		this.dialog = dialog;
		this.indent = 0;
		this.fileNameHistory = new RecentItemList(ExportSettingKeys.FILE_NAME_HISTORY);
		this.folderHistory = new RecentItemList(ExportSettingKeys.FOLDER_HISTORY);
	}

	/**
	 * @return file name
	 */
	public String getFileName() {
		// Trimmed, so surrounding spaces never reach the output name.
		return this.fileNameCombo.getText().trim();
	}
	
	/**
	 * @return target folder
	 */
	public String getFolder() {
		return this.folderCombo.getText().trim();
	}
	
	/**
	 * @param indent left margin of the panel
	 */
	public void setIndent(int indent) {
		this.indent = indent;
	}
	
	/**
	 * Creates a form control for selecting location options.
	 * 
	 * @param parent parent control
	 * @return the group control
	 */
	public Control createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Three columns: label, field and Browse button; the file name field spans the last two.
		GridLayoutFactory.swtDefaults().numColumns(3).equalWidth(false).extendedMargins(indent, 0, 0, 0).applyTo(composite);

		Label l1 = new Label(composite, SWT.NONE);
		l1.setText("Save as:");
		fileNameCombo = new Combo(composite, SWT.BORDER);
		GridDataFactory.swtDefaults().span(2, 1).align(SWT.FILL, SWT.CENTER).applyTo(fileNameCombo);
		
		Label l2 = new Label(composite, SWT.NONE);
		l2.setText("Location:");
		folderCombo = new Combo(composite, SWT.BORDER);
		GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(folderCombo);
		Button b = new Button(composite, SWT.PUSH);
		b.setText("Browse...");
		// Sizes Browse like the dialog's own buttons; the selection listener is given this panel.
		dialog.setButtonLayoutData(b);
		b.addSelectionListener(new RunExportListener(this));
		return composite;
	}

	/**
	 * Shows a file or directory browser dialog for picking the location.
	 */
	final void browse() {
		String folder = getFolder();
		// In the save-file dialog, the file name is offered with the string from getDialogMessage
		// appended, and the filter is "*" followed by that same string.
		if (ExportDialog.useFileDialog) {
			FileDialog dialog2 = new FileDialog(dialog.getShell(), SWT.SAVE);
			String fileName = getFileName();
			if (fileName.length() > 0) {
				dialog2.setFileName(fileName + dialog.getDialogMessage());
			}
			dialog2.setFilterExtensions(new String[] { "*" + dialog.getDialogMessage() });
			if (folder.length() > 0) {
				dialog2.setFilterPath(new File(folder).getAbsolutePath());
			}
			// The native dialog is told not to ask about overwriting.
			dialog2.setOverwrite(false);
			String target = dialog2.open();
			if (target != null) {
				File targetFile = new File(target);
				// Splits the chosen path back into the two fields: "/out/report.pdf" sets the
				// folder to "/out" and the name to "report".
				this.folderCombo.setText(targetFile.getParent());
				String fileName2 = targetFile.getName();
				int i = fileName2.lastIndexOf('.');
				if (i != -1) {
					fileName2 = fileName2.substring(0, i);
				}
				this.fileNameCombo.setText(fileName2);
			}
		}
		else {
			DirectoryDialog d = new DirectoryDialog(dialog.getShell());
			if (folder.length() > 0) {
				d.setFilterPath(new File(folder).getAbsolutePath());
			}
			String target = d.open();
			if (target != null) {
				this.folderCombo.setText(target);
			}
		}
	}

	public void saveSettings(IDialogSettings settings) {
		// The raw, untrimmed text is what goes into the history.
		this.fileNameHistory.addRecent(this.fileNameCombo.getText());
		this.fileNameHistory.save(settings);
		
		String folder = this.folderCombo.getText();
		this.folderHistory.addRecent(folder);
		this.folderHistory.save(settings);
		
		// The folder is also stored on the source file, so the next export of that file starts
		// there.
		this.saveFolder(folder);
	}

	public void restoreSettings(IDialogSettings settings) {
		this.fileNameHistory.load(settings);
		this.fileNameCombo.setItems(this.fileNameHistory.getItems());
		// File name precedence: the dialog's fileName first, then the first history item; with
		// neither, the field stays empty.
		if (dialog.fileName != null) {
			this.fileNameCombo.setText(dialog.fileName);
		}
		else if (!this.fileNameHistory.isEmpty()) {
			this.fileNameCombo.setText(this.fileNameHistory.getItems()[0]);
		}
		
		this.folderHistory.load(settings);
		this.folderCombo.setItems(this.folderHistory.getItems());

		String lastFolder = this.getSavedFolder();
		// Folder precedence: the location saved on the file, then the first history item, then the
		// user's home directory.
		if (lastFolder != null) {
			this.folderCombo.setText(lastFolder);
		}
		else if (!this.folderHistory.isEmpty()) {
			this.folderCombo.setText(this.folderHistory.getItems()[0]);
		}
		else {
			this.folderCombo.setText(System.getProperty("user.home"));
		}
	}
	
	/**
	 * Returns the last location stored on the dialog's file.
	 * 
	 * @return the last location or <code>null</code>
	 */
	private String getSavedFolder() {
		// Without a file there is nothing to read. A read failure is logged and treated as no
		// saved location.
		if (dialog.file != null) {
			try {
				return dialog.file.getPersistentProperty(ExportDialog.LOCATION_PROPERTY);
			} catch (CoreException e) {
				UIPlugin.logError(e);
				return null;
			}
		}
		return null;
	}

	/**
	 * Stores the last location on the dialog's file.
	 */
	private void saveFolder(String folder) {
		// Without a file nothing is stored. A write failure is logged and otherwise ignored.
		if (dialog.file != null) {
			try {
				dialog.file.setPersistentProperty(ExportDialog.LOCATION_PROPERTY, folder);
			} catch (CoreException e) {
				UIPlugin.logError(e);
			}
		}
	}

	public boolean validate() {
		// The name is checked after trimming but the folder is checked raw, so a folder of only
		// spaces passes the empty check and goes on to validateLocation.
		if ("".equals(this.fileNameCombo.getText().trim())) {
			dialog.setErrorMessage("File name is required");
			return false;
		}
		String folder = this.folderCombo.getText();
		if ("".equals(folder)) {
			dialog.setErrorMessage("Location is required");
			return false;
		}
		if (!dialog.validateLocation(folder)) {
			return false;
		}
		return true;
	}
	
}
