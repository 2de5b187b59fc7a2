package com.ralnelin.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

/**
 * Multipart body. Each part is written after a dash-boundary line, followed by its MIME part headers and its content;
 * the body ends with the close delimiter ("--" boundary "--").
 */
abstract class MultipartBody {

	/**
	 * Encodes a string into a sequence of bytes.
	 * 
	 * @param charset
	 *            The character to encode the string with
	 * @param data
	 *            The string
	 * @return The string encoded as a sequence of bytes.
	 */
	private static byte[] encode(final Charset charset, final String data) {
		// Charset.encode replaces unmappable characters instead of failing.
		final ByteBuffer buffer = charset.encode(data);
		// Sized from remaining(), because the buffer's backing array can be longer than the
		// encoded bytes.
		final byte[] bytes = new byte[buffer.remaining()];

		buffer.get(bytes, 0, bytes.length);
		return bytes;
	}

	private static void writeBytes(final byte[] bytes, final OutputStream stream) throws IOException {
		stream.write(bytes, 0, bytes.length);
	}

	private static void writeString(final String value, final Charset charset, final OutputStream stream)
			throws IOException {
		writeBytes(encode(charset, value), stream);
	}

	private static void writeAscii(final String value, final OutputStream stream) throws IOException {
		writeBytes(encode(MultipartConstants.DEFAULT_CHARSET, value), stream);
	}

	// Field: value CRLF
	protected static void writeHeader(final PartHeader header, final OutputStream output) throws IOException {
		writeAscii(header.getName(), output);
		writeBytes(COLON_SEPARATOR, output);
		writeAscii(header.getValue(), output);
		writeBytes(NEWLINE, output);
	}

	// Field: value CRLF
	protected static void writeHeader(final PartHeader header, final Charset charset, final OutputStream output)
			throws IOException {
		writeString(header.getName(), charset, output);
		writeBytes(COLON_SEPARATOR, output);
		writeString(header.getValue(), charset, output);
		writeBytes(NEWLINE, output);
	}

	/**
	 * Defined after the methods but safe: encode reads no static fields, so these initialisers can
	 * call it.
	 */
	private static final byte[] COLON_SEPARATOR = encode(MultipartConstants.DEFAULT_CHARSET, ": "); //$NON-NLS-1$

	private static final byte[] NEWLINE = encode(MultipartConstants.DEFAULT_CHARSET, "\r\n"); //$NON-NLS-1$

	private static final byte[] BOUNDARY_PREFIX = encode(MultipartConstants.DEFAULT_CHARSET, "--"); //$NON-NLS-1$

	private final String name;

	protected final Charset charset;

	private final String boundary;

	/**
	 * Creates an instance with the specified parameters.
	 * 
	 * @param name
	 *            The name parameter (never <code>null</code>).
	 * @param charset
	 *            The charset used to encode header information (e.g. filename) (may be <code>null</code>).
	 * @param boundary
	 *            The bounary string (never <code>null</code>).
	 * @throws NullPointerException if name or boundary is null
	 */
	public MultipartBody(final String name, final Charset charset, final String boundary) {
		super();

		if (name == null) {
			throw new NullPointerException();
		}
		if (boundary == null) {
			throw new NullPointerException();
		}

		this.name = name;
		// A null charset falls back to the default charset for header and boundary encoding.
		this.charset = (charset != null) ? charset : MultipartConstants.DEFAULT_CHARSET;
		this.boundary = boundary;
	}

	/**
	 * Creates an instance with the specified parameters.
	 * 
	 * @param name
	 *            The name parameter (never <code>null</code>).
	 * @param boundary
	 *            The boundary string (never <code>null</code>).
	 * @throws NullPointerException if name or boundary is null
	 */
	public MultipartBody(final String name, final String boundary) {
		this(name, null, boundary);
	}

	/**
	 * Returns the name of the body.
	 * 
	 * @return The name of the body.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the charset used to encode filenames, if any.
	 * 
	 * @return The encoding charset.
	 */
	public Charset getCharset() {
		return charset;
	}

	/**
	 * Returns the parts of this body.
	 * 
	 * @return the parts
	 */
	public abstract List getParts();

	/**
	 * Returns the boundary of this body.
	 * 
	 * @return the boundary
	 */
	public String getBoundary() {
		return boundary;
	}

	/**
	 * Sends the full content to the given output.
	 * 
	 * @param output
	 *            The output where this body must be sent to.
	 * @param sendContent
	 *            Indicates the content must be sent as well.
	 * @throws IOException
	 */
	void writeTo(final OutputStream output, final boolean sendContent) throws IOException {
		// The boundary is encoded with the body charset, not the default one used for the "--" and
		// CRLF bytes.
		final byte[] boundaryBytes = encode(this.charset, getBoundary());

		for (final Iterator iterator = this.getParts().iterator(); iterator.hasNext();) {
			final MultipartPart part = (MultipartPart) iterator.next();

			// --boundary
			writeBytes(BOUNDARY_PREFIX, output);
			writeBytes(boundaryBytes, output);
			writeBytes(NEWLINE, output);

			// print MIME-part-header
			writePart(part, output);

			// This empty line ends the part headers; it assumes writePart ends each header with
			// its own CRLF.
			writeBytes(NEWLINE, output);

			if (sendContent) {
				// body-part
				part.getContent().writeTo(output);
			}

			// CRLF after the content; the next dash-boundary line or the close delimiter follows
			// directly.
			writeBytes(NEWLINE, output);
		}

		// --boundary--
		writeBytes(BOUNDARY_PREFIX, output);
		writeBytes(boundaryBytes, output);
		// The close delimiter reuses the "--" bytes as its suffix.
		writeBytes(BOUNDARY_PREFIX, output);
		writeBytes(NEWLINE, output);
	}

	/**
	 * Subclasses implement to define how to write headers to the specified output stream.
	 * 
	 * @param part
	 *            The part to write.
	 * @param output
	 *            The output stream.
	 * @throws IOException
	 */
	protected abstract void writePart(final MultipartPart part, final OutputStream output) throws IOException;

	/**
	 * Sends the full content to the given output.
	 * 
	 * @param output
	 *            The output where this body must be sent to.
	 * @throws IOException
	 */
	public void writeTo(final OutputStream output) throws IOException {
		writeTo(output, true);
	}

	/**
	 * Returns the length of the Multipart content.
	 * 
	 * @return the length of the Multipart content, or -1 if unknown
	 */
	public long getContentLength() {
		// Total is the content lengths plus the framing; one part of unknown length makes the
		// whole result -1.
		long total = 0;
		for (final Iterator iterator = this.getParts().iterator(); iterator.hasNext();) {
			final MultipartPart part = (MultipartPart) iterator.next();
			final long d = part.getContent().getContentLength();

			if (d >= 0) {
				total += d;
			} else {
				return -1;
			}
		}

		// Framing is measured by writing everything except the content. With parts of 10 and 20
		// bytes and 150 framing bytes the result is 180.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			writeTo(stream, false);
			return total + stream.toByteArray().length;
		} catch (final IOException e) {
			return -1;
		}
	}
}
