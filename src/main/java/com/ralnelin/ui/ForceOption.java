package com.ralnelin.ui;

/**
 * Handles Force Option Events.
 *
 */
class ForceOption implements OptionHandler {

	
  /**
   * Field application.
   */
  final ScreenExportApplication application;
    
  /**
   * Constructor for ForceOption
   * @param application
   */
  ForceOption(ScreenExportApplication application) {
	    this.application = application;
  } 

  /**
   * @see com.ralnelin.ui.OptionHandler#handle(java.lang.String)
   */
  @Override
  public void handle(String frontPageOnlyValue) {
    // The option value is ignored; this only ever sets exportScreenflow to true, never back.
    application.exportScreenflow = true;
  }
}
