package com.ralnelin.ui;

/**
 * Handles Run Option Event.
 *
 */
class ExportRunOption implements OptionHandler {

	/**
	 * Field reportWriter
	 */
	final OptionParser reportWriter;

	/**
	 * Field application
	 */
	final ScreenExportApplication application;

  /**
   * Constructor for ExportRunOption
   * @param application
   * @param parser
   */
  ExportRunOption(ScreenExportApplication application, OptionParser parser) {
    this.application = application;
    reportWriter = parser;
  }

  /**
   * @see com.ralnelin.ui.OptionHandler#handle(java.lang.String)
   */
  @Override
  public void handle(String seriesStr) {
    // Prints usage to standard output first, then aborts the application. The option value is
    // never read.
    reportWriter.printHelp(System.out);
    application.abort();
  }
}
