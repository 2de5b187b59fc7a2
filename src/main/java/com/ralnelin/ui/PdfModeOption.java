/*
 * Handles the PDF mode option: selects PDF as the export format and sets the PDF mode from the
 * value, optimize or fitpage, matched case-insensitively.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.export.ExportFormat;
import com.ralnelin.ui.export.PdfFormat;

/**
 * Handles PDF Mode Option Events.
 * 
 */
class PdfModeOption implements OptionHandler {

	/**
	 * Field application.
	 */
	final ScreenExportApplication application;

	PdfModeOption(ScreenExportApplication application) {
		this.application = application;
	}

	/**
	 * @see com.ralnelin.ui.OptionHandler#handle(java.lang.String)
	 */
	@Override
	public void handle(String mode) {
		if (!"optimize".equalsIgnoreCase(mode)
		    && !"fitpage".equalsIgnoreCase(mode)) {
			ScreenExportApplication.fail(application, "Invalid pdf format option: " + mode);
		}
		application.format = ExportFormat.PDF;
		// Only optimize maps to OPTIMIZE; every other value that reaches this line becomes
		// FIT_TO_PAGE.
		application.pdfMode = ("optimize".equalsIgnoreCase(mode)) ? PdfFormat.OPTIMIZE
		    : PdfFormat.FIT_TO_PAGE;
	}
}
