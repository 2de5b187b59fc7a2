/*
 * Stores the option value as a File in the application's destFile field, without checking that the
 * directory exists.
 */
package com.ralnelin.ui;

import java.io.File;

/**
 * Handles Temp Directory Events.
 * 
 */
class TempDirectoryOption implements OptionHandler {

	/**
	 * Field application.
	 */
	final ScreenExportApplication application;

	TempDirectoryOption(ScreenExportApplication application) {
		this.application = application;
	}

	@Override
	/**
	 * @see com.ralnelin.ui.OptionHandler#handle(java.lang.String)
	 */
	public void handle(String val) {
	  application.destFile = new File(val);
	}
}
