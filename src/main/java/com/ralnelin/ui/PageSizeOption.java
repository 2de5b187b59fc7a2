/*
 * Sets the application's page size from a label that must appear in PageSize2's list of labels.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.export.PageSize2;

/**
 * Handles Page Size Option Events.
 * 
 */
class PageSizeOption implements OptionHandler {

	  /**
	   * Field application.
	   * 
	   */
	  final ScreenExportApplication application;

	  /**
	   * Constructor for PageSizeOption
	   * 
	 * @param screenExportApplication
	   */
	  PageSizeOption(ScreenExportApplication screenExportApplication) {
	    application = screenExportApplication;
	  }

	  /**
	   * @see com.ralnelin.ui.OptionHandler#handle(java.lang.String)
	   */
	  @Override
	  public void handle(String pageSizeStr) {
	    // An unlisted label goes to fail; if fail returns, the next line still calls fromLabel
	    // with that label.
	    if (ObjectArrayUtils.indexOf(PageSize2.labels(), pageSizeStr) == -1) {
	      ScreenExportApplication.fail(application, "Invalid page size: " + pageSizeStr);
	    }
	    application.pageSize = PageSize2.fromLabel(pageSizeStr);
	  }
}
