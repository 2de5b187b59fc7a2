package com.ralnelin.ui.export;

/**
 * Controls the way screens are laid out when PDF pages are exported.
 */
public enum PdfFormat {
	/**
	 * Optimize for full-screen viewing.
	 */
	OPTIMIZE,
	/**
	 * Fit content to page.
	 */
	FIT_TO_PAGE
}
