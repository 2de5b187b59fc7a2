/*
 * A form-data multipart body over its own copy of the given parts, encoded with a given charset
 * and boundary. It exposes the parts read-only, writes part headers with the body charset, and
 * reports its length and the Content-Type value for the request.
 */
package com.ralnelin.ui;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A multipart/form-data body with a fixed list of parts, as built by MultipartRequest.
 */
public class MultipartBody2 extends MultipartBody {

	private final List parts;

	MultipartBody2(final Charset charset, final String boundary, final List parts) {
		super("form-data", charset, boundary);
		// Copied so that later changes to the caller's list do not change this body.
		this.parts = new ArrayList(parts);
	}

	@Override
	public List getParts() {
		// A read-only view: callers cannot add or remove parts.
		return Collections.unmodifiableList(parts);
	}

	/**
	 * Header values are encoded with the body charset, so non-ASCII file names survive.
	 */
	@Override
	protected void writePart(final MultipartPart part, final OutputStream output) throws IOException {
		for (final Iterator it = part.getHeaders().iterator(); it.hasNext();) {
			writeHeader((PartHeader) it.next(), charset, output);
		}
	}

	/**
	 * @return the number of bytes writeTo writes, or -1 if a part's length is unknown
	 */
	public long getLength() {
		return getContentLength();
	}

	/**
	 * @return the value of the request's Content-Type header
	 */
	public String getContentType() {
		// Must carry the same boundary that frames the parts, so the receiver can split the body.
		return "multipart/" + getName() + "; boundary=" + getBoundary();
	}
}
