/*
 * Maps the format option value, matched case-insensitively, onto the application's export format:
 * png to IMAGE, pdf to PDF and html to HTML.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.export.ExportFormat;

/**
 * Handles Format Option Events.
 * 
 */
class FormatOption implements OptionHandler {

	/**
	 * Field application.
	 */
	final ScreenExportApplication application;

	/**
	 * Constructor for FormatOption
	 * 
	 * @param screenExportApplication
	 */
	FormatOption(ScreenExportApplication screenExportApplication) {
		application = screenExportApplication;
	}

	/**
	 * @see com.ralnelin.ui.OptionHandler#handle(java.lang.String)
	 */
	@Override
	public void handle(String format) {
		// Any other value goes to fail; if fail returns, none of the branches below match, so
		// format keeps its prior value.
		if (!"pdf".equalsIgnoreCase(format) && !"png".equalsIgnoreCase(format)
		    && !"html".equalsIgnoreCase(format)) {
			ScreenExportApplication.fail(application, "Invalid format option: " + format);
		}
		if ("png".equalsIgnoreCase(format))
			application.format = ExportFormat.IMAGE;
		else if ("pdf".equalsIgnoreCase(format))
			application.format = ExportFormat.PDF;
		else if ("html".equalsIgnoreCase(format))
			application.format = ExportFormat.HTML;
	}
}
