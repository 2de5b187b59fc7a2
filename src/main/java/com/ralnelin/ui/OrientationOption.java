/*
 * Sets the application's page orientation by upper-casing the option value and looking up the
 * PageOrientation constant of that name.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.export.PageOrientation;

/**
 * Handles Orientation Option Event.
 * 
 */
class OrientationOption implements OptionHandler {

	  /**
	   * Field application.
	   * 
	   */
	  final ScreenExportApplication application;

	  /**
	   * Constructor for OrientationOption
	   * 
	 * @param screenExportApplication
	   */
	  OrientationOption(ScreenExportApplication screenExportApplication) {
	    application = screenExportApplication;
	  }

	  /**
	   * @see com.ralnelin.ui.OptionHandler#handle(java.lang.String)
	   */
	  @Override
	  public void handle(String orientationStr) {
	    // Unknown names and null values both throw; either is caught and passed to fail, and
	    // orientation then stays unchanged.
	    try {
	      application.orientation = PageOrientation.valueOf(orientationStr.toUpperCase());
	    } catch (Exception e) {
	      ScreenExportApplication.fail(application, "Invalid page orientation: " + orientationStr);
	    }
	  }
}
