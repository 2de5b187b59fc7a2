/*
 * Builds multipart/form-data request bodies. create starts an empty request, addField and addFile
 * append parts in call order and return the request for chaining, and build wraps the parts in a
 * MultipartBody2 with UTF-8 and a fresh random boundary. Text fields are encoded to bytes when
 * added, while files are read from disk only when their part is written.
 */
package com.ralnelin.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the fields and files of a multipart/form-data request and builds its body.
 */
public class MultipartRequest {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * Letters, digits, hyphen and underscore only, all of which may appear in a boundary without
	 * quoting.
	 */
	private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	/**
	 * MultipartPart objects in the order they were added; build hands the list to MultipartBody2,
	 * which copies it.
	 */
	private final List parts = new ArrayList();

	private MultipartRequest() {
	}

	public static MultipartRequest create() {
		return new MultipartRequest();
	}

	/**
	 * Adds a text field, sent as UTF-8. A null value is sent as an empty field.
	 */
	public MultipartRequest addField(final String name, final String value) {
		parts.add(new MultipartPart(name, new TextContent(value == null ? "" : value)));
		return this;
	}

	/**
	 * Adds a file, sent as binary under the given file name.
	 */
	public MultipartRequest addFile(final String name, final String fileName, final File file) {
		parts.add(new MultipartPart(name, new FileContent(fileName, file)));
		return this;
	}

	public MultipartBody2 build() {
		// Each call gets a new boundary, so two bodies built from one request are framed
		// differently.
		return new MultipartBody2(UTF_8, createBoundary(), parts);
	}

	/**
	 * 30 to 40 random characters, as browsers use.
	 */
	private static String createBoundary() {
		final SecureRandom random = new SecureRandom();
		final StringBuilder sb = new StringBuilder();
		// nextInt(11) yields 0 to 10, so the count is 30 to 40 inclusive.
		final int count = random.nextInt(11) + 30;
		for (int i = 0; i < count; i++) {
			sb.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
		}
		return sb.toString();
	}

	private static final class TextContent implements MimePartContent {

		private final byte[] data;

		TextContent(final String text) {
			// Encoded once here, so getContentLength and writeTo agree on the byte count; for
			// example, "é" takes 2 bytes.
			this.data = text.getBytes(UTF_8);
		}

		public String getMimeType() {
			return "text/plain; charset=UTF-8";
		}

		public String getFilename() {
			return null;
		}

		public String getTransferEncoding() {
			// 8bit because UTF-8 text may contain bytes above 127.
			return "8bit";
		}

		public long getContentLength() {
			return data.length;
		}

		public void writeTo(final OutputStream out) throws IOException {
			out.write(data);
		}
	}

	private static final class FileContent implements MimePartContent {

		private final String fileName;

		private final File file;

		FileContent(final String fileName, final File file) {
			this.fileName = fileName;
			this.file = file;
		}

		public String getMimeType() {
			return "application/octet-stream";
		}

		public String getFilename() {
			return fileName;
		}

		public String getTransferEncoding() {
			return "binary";
		}

		public long getContentLength() {
			// Read from the file each time it is asked for; File.length gives 0 for a file that
			// does not exist.
			return file.length();
		}

		public void writeTo(final OutputStream out) throws IOException {
			// A new stream is opened on each write and closed in finally even when copying fails,
			// so the body can be written more than once.
			final InputStream in = new FileInputStream(file);
			try {
				IoUtils.copy(in, out);
			} finally {
				IoUtils.closeQuietly(in);
			}
		}
	}
}
