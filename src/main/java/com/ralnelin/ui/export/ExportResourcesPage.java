/*
 * Provides a wizard page that exports workspace resources to a directory, limited to files whose
 * extensions a subclass supplies. The extension filter built in the constructor is applied both to
 * the resource list shown on the page and to getSelectedResources, so validation and the wizard
 * see the same files. The destination combo and the Browse button both feed handleEvent, which
 * rechecks page completion through the two validate methods. Destination folders are saved in
 * dialog settings under "folderHistory" and loaded back into the combo on restore.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.R;
import com.ralnelin.ui.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.WizardExportResourcesPage;

public abstract class ExportResourcesPage extends WizardExportResourcesPage {
	/**
	 * Shared by the table viewer and filterByType, and built once from getFileExtensions.
	 */
	private final ViewerFilter typeFilter;
	private Combo destinationCombo;
	private Button browseButton;
	/**
	 * Holds the button created with id 20 during super.createControl so that createControl can
	 * remove it afterwards; it stays null if no such button is created.
	 */
	private Button extraButton;
	
	public ExportResourcesPage(String pageName, IStructuredSelection selection) {
		super(pageName, selection);
		// getFileExtensions runs here, during construction and before subclass field initializers,
		// so it must not depend on subclass instance fields.
		typeFilter = new FileExtensionFilter(getFileExtensions());
	}

	protected abstract String[] getFileExtensions();

	public void saveSettings() {
		saveWidgetValues();
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		
		// super.createControl has already called createButton, so extraButton is set by now;
		// disposing it and laying out the parent again closes the gap it left.
		if (extraButton != null) {
			Composite parentComposite = extraButton.getParent();
			extraButton.dispose();
			parentComposite.layout();
		}
		
		// Adding the filter hides non-matching resources in the list, and getSelectedResources
		// applies the same filter again to the checked resources.
		CheckboxTableViewer listViewer = (CheckboxTableViewer)R.getField(R.getField(this, "resourceGroup"), "listViewer");
		listViewer.addFilter(typeFilter);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), getHelpContextId());
	}

	protected abstract String getHelpContextId();
	
	protected void createDestinationGroup(Composite parent) {
		Font font= parent.getFont();
		// destination specification group
		Composite destinationSelectionGroup= new Composite(parent, SWT.NONE);
		GridLayout layout= new GridLayout();
		layout.numColumns= 3;
		destinationSelectionGroup.setLayout(layout);
		destinationSelectionGroup.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL));
		destinationSelectionGroup.setFont(font);

		Label destinationLabel= new Label(destinationSelectionGroup, SWT.NONE);
		destinationLabel.setText("To directory:");
		destinationLabel.setFont(font);

		// destination name entry field
		destinationCombo = new Combo(destinationSelectionGroup, SWT.DROP_DOWN | SWT.BORDER);
		// Typing and picking a history entry both go to handleEvent, so page completion is
		// rechecked on every change.
		destinationCombo.addListener(SWT.Modify, this);
		destinationCombo.addListener(SWT.Selection, this);
		GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL);
		data.widthHint = 250;
		destinationCombo.setLayoutData(data);
		destinationCombo.setFont(font);

		// destination browse button
		browseButton= new Button(destinationSelectionGroup, SWT.PUSH);
		browseButton.setText("Browse...");
		browseButton.addListener(SWT.Selection, this);
		browseButton.setFont(font);
		setButtonLayoutData(browseButton);

		new Label(parent, SWT.NONE);
	}

	public List getSelectedResources() {
		return filterByType(super.getSelectedResources());
	}

	/**
	 * Keeps only plain files that the extension filter accepts, in the inherited list's order, and
	 * drops folders and projects. The filter is called with a null viewer and a null parent, so it
	 * must decide from the element alone.
	 */
	private List filterByType(List list) {
		List result = new ArrayList(list.size());
		for (Iterator i = list.iterator(); i.hasNext();) {
			IResource resource = (IResource)i.next();
			if (resource.getType() == IResource.FILE && typeFilter.select(null, null, resource)) {
				result.add(resource);
			}
		}
		return result;
	}
	
	public String getDestinationPath() {
		// The value is trimmed, so a value of only spaces counts as empty in
		// validateDestinationGroup.
		return destinationCombo.getText().trim();
	}
	
	protected void setDestinationPath(String path) {
		destinationCombo.setText(path);
	}
	
	protected void addDestinationHistory(String path) {
		destinationCombo.add(path);
	}
	
	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		Button button = super.createButton(parent, id, label, defaultButton);
		// Only the id-20 button is remembered, and every button is still returned unchanged to the
		// caller.
		if (id == 20) {
			extraButton = button;
		}
		return button;
	}

	public void handleEvent(Event event) {
		// Handles Modify and Selection events from the combo and clicks on Browse. Completion is
		// checked after the dialog closes, so a chosen path is validated at once.
		if (event.widget == browseButton) {
			browseDirectory();
		}
		updatePageCompletion();
	}

	protected void browseDirectory() {
		DirectoryDialog dialog= new DirectoryDialog(getContainer().getShell(), SWT.SAVE);
		dialog.setMessage("Select destination directory");
		dialog.setText("Destination");
		dialog.setFilterPath(getDestinationPath());
		// open returns null when the dialog is cancelled, which leaves the current path and any
		// error message as they were.
		String newPath= dialog.open();
		if (newPath != null) {
			setErrorMessage(null);
			// setText raises a Modify event, so handleEvent validates the new path.
			setDestinationPath(newPath);
		}
	}

	protected boolean validateSourceGroup() {
		// Uses the filtered list, so a selection of only folders or only other file types still
		// produces the error.
		List resourcesToExport = getSelectedResources();
		if (resourcesToExport.isEmpty()) {
			setErrorMessage("No " + StringUtil.joinObjects(getFileExtensions(), " or ") + " files to export");
			return false;
		}
		return true;
	}
	
	protected boolean validateDestinationGroup() {
		String destinationValue= getDestinationPath();
		if (destinationValue.length() == 0) {
			setErrorMessage("No destination directory specified");
			return false;
		}

		// An existing file at the path is rejected at once. A missing path is allowed because the
		// checks below look at its nearest existing ancestor.
		File destinationDirectory= new File(destinationValue);
		if (destinationDirectory.exists()) {
			if (!destinationDirectory.isDirectory()) {
				setErrorMessage("Destination is not a directory");
				return false;
			}
		}
		// Walks up until a path exists. For example, with /out/new/sub where only /out exists,
		// /out is checked for write access. A relative path with no existing part ends at null and
		// passes.
		while (destinationDirectory != null && !destinationDirectory.exists())
			destinationDirectory = destinationDirectory.getParentFile();
		if (destinationDirectory != null && destinationDirectory.exists()) {
			if (!destinationDirectory.canWrite()) {
				setErrorMessage("Destination directory is read-only");
				return false;
			}
			if (!destinationDirectory.isDirectory()) {
				setErrorMessage("Destination is not a directory");
				return false;
			}
		}
		return true;
	}

	protected void internalSaveWidgetValues() {
		// update directory names history
		IDialogSettings settings= getDialogSettings();
		if (settings != null) {
			// getArray returns null when nothing has been saved yet, which is treated as an empty
			// history.
			String[] directoryNames= settings.getArray("folderHistory");
			if (directoryNames == null) {
				directoryNames= new String[0];
			}

			directoryNames= addToHistory(directoryNames, getDestinationPath());
			settings.put("folderHistory", directoryNames);
		}
	}
	
	protected void restoreWidgetValues() {
		IDialogSettings settings= getDialogSettings();
		if (settings != null) {
			String[] directoryNames= settings.getArray("folderHistory");
			// The first stored entry becomes the combo text, and every entry, including that one,
			// fills the drop-down list.
			if (directoryNames != null) {
				// destination
				setDestinationPath(directoryNames[0]);
				for (int i = 0; i < directoryNames.length; i++) {
					addDestinationHistory(directoryNames[i]);
				}
			}
		}
	}

	public ExportSettings getFormatOptions() {
		// Returns null by default; ExportWizard passes this value to the runnable's setOptions, so
		// subclasses override it to supply format options.
		return null;
	}
}
