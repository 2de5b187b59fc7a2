/*
 * Holds a release's version string and date, and formats them for display.
 */
package com.ralnelin.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One release of the product: its version and release date.
 */
public class ReleaseInfo {

	private final String version;
	final Date releaseDate;

	ReleaseInfo(String version, Date releaseDate) {
		this.version = version;
		this.releaseDate = releaseDate;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * For example "March 05, 2026".
	 */
	public String getReleaseDate() {
		// A new formatter is made on each call with US English month names, so no formatter is
		// shared between threads.
		return new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(releaseDate);
	}

	public String getVersionName() {
		return "RalneLin " + version;
	}
}
