/*
 * Guides the user through reporting a bug in a title-area dialog that lists steps, each an arrow
 * image beside a line of text, including a mail link and a link to the zipped log file. A single
 * static LogArchiveJob is shared with the drag and click listeners. It is scheduled whenever a
 * dialog is constructed and cancelled when Cancel is pressed. Both listeners join the job before
 * touching the zip file, so they only see a finished archive.
 */
package com.ralnelin.ui;

import java.net.MalformedURLException;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class BugReportDialog extends TitleAreaDialog {

	/**
	 * Static, so the listeners can reach it by class name; every new dialog reschedules this same
	 * job instance.
	 */
	static final Job archiveJob = new LogArchiveJob("Log file archiver");

	public BugReportDialog(Shell parentShell) {
		super(parentShell);
		setHelpAvailable(false);

		// Scheduling in the constructor starts archiving before the dialog area is even built.
		archiveJob.setPriority(Job.SHORT);
		archiveJob.schedule();
	}

	@Override
	protected void cancelPressed() {
		archiveJob.cancel();
		super.cancelPressed();
	}

	///// LAYOUT

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Report a Bug");

		Image image = UIPlugin.getImageDescriptor("icons/objects/sketch_16.png").createImage();
		newShell.setImage(image);
		// The icon is created rather than shared, so it is registered to be disposed together with
		// the shell.
		ResourceManagers.disposeWithShell(newShell, image);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite)super.createDialogArea(parent);

		Composite composite = new Composite(dialogArea, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);
		// Two columns: each step adds an arrow label in the first column and its text in the
		// second, so every step must add exactly two widgets to keep the rows aligned.
		GridLayoutFactory.swtDefaults().spacing(5, 10).margins(10, 10).numColumns(2).applyTo(composite);

		setTitle("Report a Bug");
		setMessage("Follow these steps to report a problem or a bug with RalneLin");

		addArrowLabel(composite);

		Link emailLink = new Link(composite, SWT.NONE);
		String email = "support@helpdesk.example";
		emailLink.setText("Start by composing an email to <a href=\"mailto:" + email + "?subject=Bug report\">" +
				email + "</a>");
		GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(emailLink);
		ResourceManagers.addLinkHandler(emailLink);

		String logUrl;
		try {
			// A malformed URL is rethrown unchecked, which aborts building the dialog area.
			logUrl = BugReport.createLogZipFile().toURI().toURL().toString();
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}

		if (logUrl != null) {
			addArrowLabel(composite);

			Link logFileLink = new Link(composite, SWT.NONE);
			// The empty href means the link does not navigate anywhere; the click is handled by
			// OpenLogFolderListener, which opens the log folder instead.
			logFileLink.setText("Then attach the log file by dragging this link to <a href=\"\">the zipped log file</a> "
					+ "into your email client");
			GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(logFileLink);

			logFileLink.addSelectionListener(new OpenLogFolderListener(this));

			// DROP_COPY with FileTransfer lets the link be dropped into a mail client as a file
			// attachment; the drag source is registered for disposal together with the link.
			DragSource dragSource = new DragSource(logFileLink, DND.DROP_COPY);
			dragSource.setTransfer(new Transfer[] {
				FileTransfer.getInstance()
			});
			dragSource.addDragListener(new LogFileDragListener(this));

			ResourceManagers.disposeWithShell(logFileLink, dragSource);
		}

		addArrowLabel(composite);
		new Label(composite, SWT.NONE).setText("Finally add a description of your problem and attach a screenshot if any");

		addArrowLabel(composite);
		new Label(composite, SWT.NONE).setText("Send the bug report!");

		return dialogArea;
	}

	private void addArrowLabel(Composite composite) {
		new Label(composite, SWT.NONE).setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_FORWARD));
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only a Close button, marked as default, replaces the usual OK and Cancel buttons.
		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// Every button id, Close included, closes the dialog through okPressed, so the archive job
		// is not cancelled on this path.
		okPressed();
	}

}
