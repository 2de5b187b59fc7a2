package com.ralnelin.ui;

/**
 * A license document: its values and the signature over them.
 */
public interface Document2 {

	byte[] getBytes();

	LicenseData getValueMap();

	/**
	 * True only when the signature matches the values.
	 */
	boolean isValid() throws SketchException;
}
