/*
 * Resource selection dialog limited to the image extensions from ScreenUtils, with a title, help
 * context and link message for images.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.ui.ResourceSelectionDialog;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to select an image.
 */
class ImageSelectionDialog extends ResourceSelectionDialog {

	public ImageSelectionDialog(Shell parentShell, Resource baseResource) {
		super(parentShell, false, baseResource);

		setFileExtensions(getImageFilterPatterns());
		// The starting filter pattern matches all names; the extension list passed to
		// setFileExtensions does the narrowing.
		setInitialPattern("*.*");
		setTitle("Select Image");
		setHelpContextId("com.ralnelin.ui.working_with_screens/working_with_images");
		// In SWT link text, "&&" shows a single ampersand, and the <a> tag makes the clickable
		// part.
		setLinkMessage("Images can also be added using drag && drop. <a>Learn how</a>.");
	}

	
	/**
	 * Prefixes each known extension with a dot, for example "png" becomes ".png", keeping the
	 * array order.
	 */
	private static String[] getImageFilterPatterns() {
		String[] imgExtensions = ScreenUtils.IMAGE_EXTENSIONS;
		String[] patterns = new String[imgExtensions.length];
		for (int i = 0; i < imgExtensions.length; i++) {
			patterns[i] = '.' + imgExtensions[i];
		}
		return patterns;
	}
}
