package com.ralnelin.ui;

/**
 * Handles Quiet Option Events.
 *
 */
class QuietOption implements OptionHandler {

	
  /**
   * Field application.
   */
  final ScreenExportApplication application;
    
  /**
   * Constructor for QuietOption
   * @param application
   */
  QuietOption(ScreenExportApplication application) {
    this.application = application;
  }

  /**
   * @see com.ralnelin.ui.OptionHandler#handle(java.lang.String)
   */
  @Override
  public void handle(String frontPageOnlyValue) {
    // The option value is ignored; this only ever sets highlightLinks to true, never back.
    application.highlightLinks = true;
  }
}
