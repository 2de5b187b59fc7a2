/*
 * Focuses a wizard's resource name field and selects the name before its last dot. Any exception
 * from the field lookup is logged, not propagated.
 */
package com.ralnelin.ui;

import org.eclipse.swt.widgets.Text;

/**
 * Sets focus and selects only resource name without extension.
 */
public class ResourceNameFocus {

	private ResourceNameFocus() {
	}

	public static void focus(Object wiz) {
		try {
			selectBaseName(wiz);
		} catch (Exception e) {
			UIPlugin.logError("Failed to focus resource group", e);
		}
	}

	private static void selectBaseName(Object wiz) {
		Object wizard = R.getField(wiz, "resourceGroup");
		Text resourceNameField = (Text) R.getField(wizard, "resourceNameField");
		String text = resourceNameField.getText();
		int dotIndex = text.lastIndexOf('.');
		// A name without a dot is neither selected nor focused.
		if (dotIndex != -1) {
			resourceNameField.setSelection(0, dotIndex);
			resourceNameField.setFocus();
		}
	}
}
