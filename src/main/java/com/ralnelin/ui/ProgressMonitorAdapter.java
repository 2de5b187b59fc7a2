package com.ralnelin.ui;

import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Progress monitor that only echoes task and subtask names as lines; work counts and cancellation
 * behave as in NullProgressMonitor.
 */
class ProgressMonitorAdapter extends NullProgressMonitor {

	
	  /**
	 * 	  * Field application.
	   * 
	 */
	final ScreenExportApplication application;
    
    
	/**
	 * 	  * Constructor for ProgressMonitorAdapter.
	 * @param aApplication
	 */
	ProgressMonitorAdapter(ScreenExportApplication aApplication) {
	    application = aApplication;
	}
    
	/**
	 * 	  * @see org.eclipse.core.runtime.NullProgressMonitor#subTask(java.lang.String)
	 * @param name
	 */
	public void subTask(String name) {
		ScreenExportApplication.printLine(application, name);
	}

	/**
	 * 	  * @see org.eclipse.core.runtime.NullProgressMonitor#beginTask(java.lang.String, int)
	 * @param name
	 * @param totalWork
	 */
	public void beginTask(String name, int totalWork) {
		// totalWork is ignored; only the name is printed.
		ScreenExportApplication.printLine(application, name);
	}

}
