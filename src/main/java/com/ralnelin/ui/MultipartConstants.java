/*
 * Holds the charset used for multipart framing; the private constructor keeps the class from being
 * instantiated.
 */
package com.ralnelin.ui;

import java.nio.charset.Charset;

/**
 * Constants of the multipart/form-data encoding.
 */
public final class MultipartConstants {

	/**
	 * Charset of the framing: boundaries, CRLFs and header names.
	 */
	public static final Charset DEFAULT_CHARSET = Charset.forName("US-ASCII");

	private MultipartConstants() {
	}
}
