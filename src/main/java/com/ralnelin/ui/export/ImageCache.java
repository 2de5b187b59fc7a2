package com.ralnelin.ui.export;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Cache between repeating image objects.
 * <p>
 * Both images loaded from URLs and images converted from SWT images are cached, to avoid
 * re-encoding the repeating images over and over again.
 */
public class ImageCache {
	/**
	 * Mapping of URLs to PDF images.
	 */
	final Map urlImages = new HashMap();
	/**
	 * Mapping of SWT images to PDF images.
	 */
	final Map swtImages = new HashMap();

	/**
	 * Removes all internal references to disposed SWT images.
	 */
	void purgeDisposedImages() {
		// Entries are removed through the iterator so the map can be changed while iterating.
		// URL-loaded images are never purged.
		for (Iterator it = swtImages.keySet().iterator(); it.hasNext();) {
			ImageKey key = (ImageKey) it.next();
			if (key != null && key.image.isDisposed()) {
				it.remove();
			}
		}
	}
}
