/*
 * Swaps a Form's private layout for a FormSizeLayout through reflection, only when the running SWT
 * version lies within one fixed range.
 */
package com.ralnelin.ui;

import org.eclipse.swt.SWT;
import org.eclipse.ui.forms.widgets.Form;

/**
 * 在部分SWT版本上替换Form的Layout，使其能忽略Body部分。
 * 
 */
class FormLayoutWorkaround {

	private static final boolean NEEDS_WORKAROUND = SWT.getVersion() >= 4757 && SWT.getVersion() < 4823;

	private FormLayoutWorkaround() {
		// prevent instantiation
	}

	public static void applyLayoutWorkaround(Form form) {
		// 通过反射替换Form的"layout"字段
		if (NEEDS_WORKAROUND) {
			R.setField(form, "layout", //$NON-NLS-1$
					new FormSizeLayout(form));
		}
	}

}
