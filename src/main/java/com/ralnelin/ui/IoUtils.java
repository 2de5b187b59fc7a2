package com.ralnelin.ui;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public class IoUtils {

	private IoUtils() {
	}

	/**
	 * Return a String containing the reader's contents, or throws IOException on an error.
	 * 
	 * @param reader
	 * @return a String containing the information
	 * @throws IOException
	 */
	public static String readAll(Reader reader) throws IOException {
		// The reader is not closed; the caller owns it.
		StringBuffer sb = new StringBuffer();
		char[] buf = new char[1024];
		int numRead = 0;
		while ((numRead = reader.read(buf)) != -1) {
			sb.append(buf, 0, numRead);
		}
		return sb.toString();
	}

	/**
	 * Read the input stream provided and return data as byte array.
	 * 
	 * @param is InputStream to process
	 * @return the collected bytes
	 * @throws IOException on error
	 */
	public static byte[] readBytes(InputStream is) {
		// Checked exceptions from the stream escape undeclared through sneakyThrow, so callers
		// must catch Exception, not IOException, to handle them. The input stream is left open.
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			copy(is, os);
			os.close();
			return os.toByteArray();
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}

	}

	public static void copyFile(File sourceFile, File destFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(sourceFile));
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			// copy flushes before the finally block runs, so buffered bytes are written even
			// though close errors are swallowed.
			copy(in, out);
		}
		finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * Close the provided input stream without throwing any exceptions. Might want to do some error logging, if the need ever arises...
	 * 
	 * @param in the stream to close
	 */
	public static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			}
			catch (IOException e) {
				// Nothing to do.
			}
		}
	}

	/**
	 * Closes the provided output stream without throwing any exceptions. Might want to do some error logging, if the need ever arises...
	 * 
	 * @param out the stream to close
	 */
	public static void closeQuietly(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			}
			catch (IOException e) {
				// Nothing to do.
			}
		}
	}

	public static void closeQuietly(Reader in) {
		if (in != null) {
			try {
				in.close();
			}
			catch (IOException e) {
				// Nothing to do.
			}
		}
	}

	public static void closeQuietly(Writer out) {
		if (out != null) {
			try {
				out.close();
			}
			catch (IOException e) {
				// Nothing to do.
			}
		}
	}

	/**
	 * Copy bytes from an <code>InputStream</code> to an <code>OutputStream</code>.
	 * <p>
	 * This method uses a 1K buffer
	 * 
	 * @param input the <code>InputStream</code> to read from
	 * @param output the <code>OutputStream</code> to write to
	 * @throws IOException In case of an I/O problem
	 */
	public static void copy(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		copyWithBuffer(input, output, buffer);
	}

	public static void copyWithBuffer(InputStream input, OutputStream output, byte[] buffer) throws IOException {
		int n = 0;
		// Stops on 0 as well as -1, so an empty buffer copies nothing.
		while ((n = input.read(buffer, 0, buffer.length)) > 0) {
			output.write(buffer, 0, n);
		}
		// Flushes but does not close the output; closing stays with the caller.
		output.flush();
	}

	/**
	 * The cast is unchecked, so the original Throwable is thrown unwrapped; the return type only
	 * lets callers write "throw".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
		throw (T)e;
	}

}
