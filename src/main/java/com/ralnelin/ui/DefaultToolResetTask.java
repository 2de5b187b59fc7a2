package com.ralnelin.ui;

/**
 * Function: resets the tool to the default tool when the 
 * SWT dispatch loop is ready to process the request.
 */
 class DefaultToolResetTask implements Runnable {

	final PaletteDoubleClickListener listener;
	
	DefaultToolResetTask(PaletteDoubleClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Runs later on the display thread and reaches the edit domain through the listener's
	 * provider.
	 */
	public void run() {
		listener.provider.getEditDomain().loadDefaultTool();
	}
}
