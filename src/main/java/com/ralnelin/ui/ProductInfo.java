/*
 * Builds release information for the running plugin only.
 */
package com.ralnelin.ui;

import java.util.Date;

/**
 * Releases known to this copy. Only the running release is known: its version and release date
 * come from the bundle headers.
 */
public class ProductInfo {

	private ProductInfo() {
	}

	public static ReleaseInfo getCurrent() {
		UIPlugin plugin = UIPlugin.getInstance();
		return new ReleaseInfo(plugin.getVersion(), plugin.getReleaseDate());
	}

	/**
	 * The latest known release made on or before the date, or null when there is none.
	 */
	public static ReleaseInfo findByDate(Date date) {
		ReleaseInfo current = getCurrent();
		// after is strict, so a release date equal to the query date still returns current. A
		// release date later than the query gives null.
		return current.releaseDate.after(date) ? null : current;
	}
}
