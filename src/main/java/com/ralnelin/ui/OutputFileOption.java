/*
 * Turns the option value into a File and stores it as the application's sourceFile, with no check
 * that the path exists.
 */
package com.ralnelin.ui;

import java.io.File;

/**
 * Handles Output File Option Event.
 *
 */
class OutputFileOption implements OptionHandler {

	
  /** 
   * Field application.
   */
  final ScreenExportApplication application;
    
	OutputFileOption(ScreenExportApplication application) {
	    this.application = application;
  }
	
	   /**
   * @see com.ralnelin.ui.OptionHandler#handle(java.lang.String)
   */
  @Override
  public void handle(String val) {
    application.sourceFile = new File(val);	    
  }
}
