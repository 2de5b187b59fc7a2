package com.ralnelin.ui.export;

/**
 * Constant names are stored in dialog settings, so renaming one makes saved values fall back to
 * AUTO.
 */
public enum PageOrientation {
	/**
	 * Automatic orientation.
	 */
	AUTO,
	/**
	 * Portrait orientation.
	 */
	PORTRAIT,
	/**
	 * Landscape orientation.
	 */
	LANDSCAPE
}
