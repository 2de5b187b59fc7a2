/*
 * Selection listener on the two PDF layout radios that asks the panel to enable or disable its
 * page size and orientation area.
 */
package com.ralnelin.ui.export;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PdfOptionsListener extends SelectionAdapter {
	final ExportOptionsPanel panel;

	PdfOptionsListener(ExportOptionsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		panel.updatePdfOptionsEnabled();
	}
}
