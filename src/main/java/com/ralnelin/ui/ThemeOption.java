/*
 * Sets the application's theme from the option value, upper-cased and looked up as a Theme
 * constant name.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Theme;

/**
 * Handles Theme Option Events.
 * 
 */
class ThemeOption implements OptionHandler {

	/**
	 * Field application.
	 */
	final ScreenExportApplication application;

	ThemeOption(ScreenExportApplication application) {
		this.application = application;
	}

  /**
   * @see com.ralnelin.ui.OptionHandler#handle(java.lang.String)
   */
  @Override
  public void handle(String frontPageOnlyValue) {
    // Unknown names and a null value both throw; either is caught and passed to fail, leaving the
    // theme unchanged.
    try {
      application.theme = Theme.valueOf(frontPageOnlyValue.toUpperCase());
    } catch (Exception e) {
      ScreenExportApplication.fail(application, "Invalid theme: " + frontPageOnlyValue);
    }
  }
}
