/*
 * Abstract JFace title-area dialog that collects a file name and target folder for an export, and
 * enables its Export button only while the input is valid. Subclasses build the body in
 * configureLayout, which must create the LocationPanel control, because createContents reads the
 * panel's folder combo right afterwards. Every text change in the panel's two combos runs
 * validateInput, which asks the subclass's isInputValid. The panel reports its errors through
 * setErrorMessage and validateLocation. Problem links close the dialog early with one of the
 * RETURN_ codes instead of OK or Cancel, so the caller can tell the outcomes apart.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.UIPlugin;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public abstract class ExportDialog extends TitleAreaDialog {
	
	/**
	 * Custom return codes sit above Window.OK (0) and Window.CANCEL (1), so callers of open() can
	 * tell them apart.
	 */
	public static final int RETURN_ADD_MISSING = 2;
	public static final int RETURN_EDIT_PROBLEMS = 3;
	public static final int RETURN_EDIT_LINKS = 4;
	/**
	 * The ampersand makes E the button's keyboard mnemonic.
	 */
	protected static final String EXPORT_BUTTON_LABEL = "&Export";
	/** Persistent property key for the last export location of a file. */
	static final QualifiedName LOCATION_PROPERTY = new QualifiedName("com.ralnelin.ui", "export.folder");
	
	/**
	 * Fixed once when the class loads. When true, the Browse button opens a save-file dialog;
	 * otherwise it opens a folder chooser (see LocationPanel.browse).
	 */
	static final boolean useFileDialog = !ResourceManagers.useDirectoryDialog();

	/**
	 * Initial file name and source resource, set before open. Either may be null, in which case
	 * LocationPanel falls back to history.
	 */
	protected String fileName;
	protected IFile file;
	/**
	 * Flags describing the content being exported. createProblemLink reads unreadableScreens and
	 * brokenLinks to pick the one problem link it shows.
	 */
	protected boolean unlinkedScreens;
	protected boolean storyboard;
	protected boolean unreadableScreens;
	protected boolean brokenLinks;
	/**
	 * The panel is created with the dialog, but its combos exist only after createControl runs, so
	 * getFolder and getFileName throw before then.
	 */
	protected LocationPanel optionsPanel = new LocationPanel(this);
	/**
	 * Holds the link built by the most recent call to either link factory method.
	 */
	private Link link;
	
	public ExportDialog(Shell parent) {
		super(parent);
	}
	
	protected boolean isResizable() {
		return true;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// A null context id skips help registration.
		String contextId = getHelpContextId();
		if (contextId != null) {
			PlatformUI.getWorkbench().getHelpSystem().
				setHelp(shell, contextId);
		}
	}

	protected Control createContents(Composite parent) {
		// super.createContents builds the button bar, so the OK button exists by the time
		// validateInput enables or disables it.
		Control control = super.createContents(parent);
		configureLayout(parent, control);
		validateInput();
		// With an empty location, the dialog opens without an error banner, though Export stays
		// disabled until the input is valid.
		if ("".equals(optionsPanel.getFolder())) {
			setErrorMessage(null);
		}

		// Listeners are attached after the first validation, and from then on every edit in either
		// combo revalidates.
		ValidationListener listener = new ValidationListener(this);
		optionsPanel.fileNameCombo.addModifyListener(listener);
		optionsPanel.folderCombo.addModifyListener(listener);
		return control;
	}
	
	/**
	 * Hook for subclasses to build the dialog body; by default it does nothing.
	 */
	protected void configureLayout(Composite parent, Control control) {
	}

	protected Control createInfoLink(Composite parent, String text, String select) {
		// The blank label takes one cell of the parent's grid, so the icon-and-link panel sits in
		// the cell after it.
		new Label(parent, SWT.NONE);
		Composite panel = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults()
			.margins(0, 0)
			.numColumns(2)
			.applyTo(panel);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(panel);
		new Label(panel, SWT.NONE).setImage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_INFO));
		link = new Link(panel, SWT.NONE);
		link.setText(text);
		link.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		link.addSelectionListener(new InfoLinkListener(this, select));
		// An empty tab list keeps the icon and link out of keyboard tab traversal.
		panel.setTabList(new Control[0]);
		return link;
	}
	
	protected Control createProblemLink(Composite parent) {
		new Label(parent, SWT.NONE);
		Composite panel = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().margins(0, 0).numColumns(2).applyTo(panel);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(panel);
		
		// Only one problem is shown, in this priority: unreadable screens, then broken links, then
		// missing screens. Each link closes the dialog with its own return code.
		if (unreadableScreens) {
			new Label(panel, SWT.NONE).setImage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR));
			link = new Link(panel, SWT.NONE);
			link.setText("Some of the included screens cannot be read from file. <a>Edit problem storyboards</a>.");
			link.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			link.addSelectionListener(new EditProblemsListener(this));
		}
		else if (brokenLinks) {
			new Label(panel, SWT.NONE).setImage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR));
			link = new Link(panel, SWT.NONE);
			link.setText("Some of the included screens have broken links. <a>Edit broken links</a>.");
			link.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			link.addSelectionListener(new EditLinksListener(this));
		}
		else {
			new Label(panel, SWT.NONE).setImage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_WARNING));
			link = new Link(panel, SWT.NONE);
			link.setText("Some of the linked screens are not included in the storyboard. <a>Add missing screens</a>.");
			link.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			link.addSelectionListener(new AddMissingScreensListener(this));
		}
		return link;
	}
	
	protected String getHelpContextId() {
		return "com.ralnelin.ui.exporting_your_work";
	}

	protected abstract String getDialogMessage();
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFile(IFile file) {
		this.file = file;
	}

	public void setUnlinkedScreens(boolean unlinkedScreens) {
		this.unlinkedScreens = unlinkedScreens;
	}

	public void setStoryboard(boolean storyboard) {
		this.storyboard = storyboard;
	}

	public void setUnreadableScreens(boolean unreadableScreens) {
		this.unreadableScreens = unreadableScreens;
	}

	public void setBrokenLinks(boolean brokenLinks) {
		this.brokenLinks = brokenLinks;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// On Windows Export comes first, then Cancel; other platforms put Cancel first and Export
		// last.
		if (SWT.getPlatform().equals("win32")) {
			createExportButton(parent);
			createCancelButton(parent);
		}
		else {
			createCancelButton(parent);
			createExportButton(parent);
		}
	}

	protected void createCancelButton(Composite parent) {
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	protected void createExportButton(Composite parent) {
		// Export uses OK_ID and is the default button, so Enter triggers it and validateInput can
		// find it by id.
		this.createButton(parent, IDialogConstants.OK_ID, EXPORT_BUTTON_LABEL, true);
	}
	
	/**
	 * Returns the section of the dialog settings for this dialog.
	 * 
	 * @return the dialog settings
	 */
	protected IDialogSettings getSettingsSection() {
		return UIPlugin.getInstance().getDialogSection(
			ExportSettingKeys.SAVE_AS_IMAGE_DIALOG_SETTINGS);
	}

	protected abstract boolean isInputValid();

	/** Public for the problem link listeners, which close the dialog with a custom code. */
	public void setReturnCode(int code) {
		super.setReturnCode(code);
	}

	/** Public for the location panel's Browse button. */
	public void setButtonLayoutData(Button button) {
		super.setButtonLayoutData(button);
	}

	protected final boolean validateInput() {
		// Must run only after the button bar exists, since getButton returns null before then.
		boolean valid = isInputValid();
		this.getButton(IDialogConstants.OK_ID).setEnabled(valid);
		return valid;
	}

	/**
	 * Validates a target directory.
	 */
	boolean validateLocation(String target) {
		// Example: for "/data/new/sub" where only /data exists and is writable, the path is not an
		// existing file, the loop climbs to /data, /data passes both checks, and true is returned.
		File f = new File(target);
		if (f.exists() && !f.isDirectory()) {
			setErrorMessage("Selected location is not a directory");
			return false;
		}
		// Walks up to the nearest existing ancestor. A relative name with no existing ancestor
		// ends at null and is accepted.
		while (f != null && !f.exists()) {
			f = f.getParentFile();
		}
		if (f != null && f.exists()) {
			if (!f.canWrite()) {
				setErrorMessage("Selected location is read-only");
				return false;
			}
			if (!f.isDirectory()) {
				setErrorMessage("Selected location is not a directory");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Confirm file overwrite if file already exists.
	 *
	 * @param file target file
	 * @return true if overwrite is approved
	 */
	protected static boolean confirmOverwrite(File file) {
		// A null or absent file needs no confirmation and returns true; a No answer from the user
		// returns false.
		if (file != null && file.exists()) {
			String message =
				"The file " + file.getPath() + " already exists. Do you want to replace the existing file?";
			if (!MessageDialog.openQuestion(UIPlugin.getActiveShell2(), "Confirm",
				message)) {
				return false;
			}
		}
		return true;
	}

}
