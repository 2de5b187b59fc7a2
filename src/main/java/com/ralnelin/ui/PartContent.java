/*
 * Describes one multipart part so a writer can emit its headers and then stream its bytes with
 * writeTo; a length other than -1 should match what writeTo writes.
 */
package com.ralnelin.ui;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Content of one part of a multipart body.
 */
public interface PartContent {

	/**
	 * @return the file name sent in the Content-Disposition header, or null for a plain field
	 */
	String getFilename();

	String getTransferEncoding();

	/**
	 * @return the number of bytes writeTo writes, or -1 if unknown
	 */
	long getContentLength();

	void writeTo(OutputStream out) throws IOException;
}
