/*
 * Asks for a web address and returns it as an EMF URI. A link given through setLink before opening
 * fills the field in advance, and each edit revalidates the text and toggles OK. okPressed parses
 * the field again, so getLink returns the accepted address, or null when the field was blank.
 */
package com.ralnelin.ui.editors.screen.links;

import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.UIPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

class WebLinkDialog extends TitleAreaDialog {

	private URI link;
	private static final String TITLE = "Link to Web Address";
	private Text addressText;

	public WebLinkDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	public void setLink(URI link) {
		this.link = link;
	}

	public URI getLink() {
		return link;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(TITLE);
		Image image = UIPlugin.getImageDescriptor("icons/objects/sketch_16.png").createImage();
		newShell.setImage(image);
		ResourceManagers.disposeWithShell(newShell, image);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, "com.ralnelin.ui.linking_screens");
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		// The OK button exists only after super.createContents has built the button bar, so the
		// first validation must come after that call.
		updateOkButton();
		return contents;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite contents = (Composite) super.createDialogArea(parent);
		Composite body = new Composite(contents, SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(2).applyTo(body);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(body);

		setTitle(TITLE);
		setMessage("Specify a web address to link to. This can be http, mailto or other link type.");

		Label addressLabel = new Label(body, SWT.NONE);
		addressLabel.setText("Web Address:");

		addressText = new Text(body, SWT.SINGLE | SWT.BORDER);
		if (link != null) {
			addressText.setText(link.toString());
		}
		addressText.addModifyListener(new WebAddressListener(this));
		addressText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return contents;
	}

	/**
	 * Blank input parses to null and counts as valid, so OK can clear the link. Other text must
	 * parse as a URI, be absolute and be accepted by java.net.URL: text with a scheme such as http
	 * or mailto passes, text without a scheme fails as relative, and a scheme that java.net.URL
	 * has no handler for fails as malformed.
	 */
	private boolean validate() {
		final String message = "Make sure web address is a valid URL";
		URI link = null;
		try {
			link = parseAddress();
		} catch (IllegalArgumentException e) {
			setErrorMessage(message);
			return false;
		}
		if (link != null) {
			if (link.isRelative()) {
				setErrorMessage(message);
				return false;
			}
			try {
				new URL(link.toString());
			} catch (MalformedURLException e) {
				setErrorMessage(message);
				return false;
			}
		}
		setErrorMessage(null);
		return true;
	}

	final boolean updateOkButton() {
		boolean validate = validate();
		// getButton(OK) is null before the button bar exists, so this must not run before
		// createContents.
		getButton(OK).setEnabled(validate);
		return validate;
	}

	@Override
	protected void okPressed() {
		link = parseAddress();
		super.okPressed();
	}

	/**
	 * Returns null for blank text; otherwise URI.createURI may throw IllegalArgumentException,
	 * which validate reports as an invalid address.
	 */
	private URI parseAddress() {
		String input = addressText.getText();
		if (StringUtil.isBlankText(input)) {
			return null;
		} else {
			return URI.createURI(input);
		}
	}

}
