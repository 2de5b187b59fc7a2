package com.ralnelin.ui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.IFormPart;

/**
 * A form part that creates its own control and has a title.
 */
public interface FormPartWithControls extends IFormPart {

	/**
	 * Implementations build their own control under parent; the title comes separately.
	 */
	Control createControl(Composite parent);

	boolean isApplicable();

	String getTitle();

	Control getTitleControl();

	void setState(int state);

}
