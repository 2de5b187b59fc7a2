package com.ralnelin.ui;

import java.io.InputStream;

/**
 * AssetSource defines the source of the asset
 * used inside {@link Asset}
 */
public interface AssetSource {

	/**
	 * @return the name of the asset source, not necessarily unique
	 */
	String getName();

	/**
	 * @return open an input stream from the asset source to read from
	 */
	InputStream openStream();

	/**
	 * toString is used as the display text of a source, for example in the import progress label.
	 */
	String toString();
	
}
