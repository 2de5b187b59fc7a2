/*
 * Passes writes to the wrapped stream and reports each call's byte count to the listener once the
 * write has returned.
 */
package com.ralnelin.ui.export;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reports every chunk written through it to a ProgressListener.
 */
public class ProgressOutputStream extends FilterOutputStream {

	private final ProgressListener listener;

	public ProgressOutputStream(OutputStream out, ProgressListener listener) {
		super(out);
		this.listener = listener;
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b);
		// A failed write throws before the listener is told, so progress counts only bytes the
		// wrapped stream accepted.
		listener.onBytesWritten(1);
	}

	/**
	 * Writes the chunk in one call, not byte by byte as FilterOutputStream would.
	 */
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		// FilterOutputStream's write(byte[]) calls this method, so whole arrays are counted here
		// too.
		listener.onBytesWritten(len);
	}
}
