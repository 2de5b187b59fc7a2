/*
 * The name comes either from setName or from fetch, which reads the whole response into data and
 * names the source. openStream then serves those bytes from memory; when nothing was fetched, it
 * opens the URL again on every call. IO failures reach callers as IOExceptions through rethrow,
 * even though no method declares them.
 */
package com.ralnelin.ui;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

/**
 * An AssetSource that reads from a URL. Unless a name is set, the first getName fetches the
 * contents: the name is the file name of the Content-Disposition header, or else the last path
 * segment of the URL the connection ended at, and the fetched bytes serve later openStream calls.
 */
public class UrlContentSource implements AssetSource {

	private final URL url;
	private final String description;
	private String name;
	private byte[] data;

	public UrlContentSource(URL url) {
		this(url, null);
	}

	/**
	 * The description, when not null, is the display text of the source.
	 */
	public UrlContentSource(URL url, String description) {
		// A null URL is refused here, so url is never null later.
		if (url == null) {
			throw new NullPointerException();
		}
		this.url = url;
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A failed fetch reaches the caller as an undeclared IOException.
	 */
	public String getName() {
		if (name == null) {
			try {
				fetch();
			} catch (IOException e) {
				// rethrow never returns; its result appears in a throw statement only so that this
				// branch ends.
				throw rethrow(e);
			}
		}
		return name;
	}

	public InputStream openStream() {
		// After a fetch, every stream reads the same bytes instead of contacting the URL again.
		if (data != null) {
			return new ByteArrayInputStream(data);
		}
		try {
			return url.openStream();
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	private void fetch() throws IOException {
		URLConnection connection = url.openConnection();
		InputStream in = connection.getInputStream();
		try {
			data = IoUtils.readBytes(in);
		} finally {
			IoUtils.closeQuietly(in);
		}
		// A filename in the disposition header wins; otherwise the name is taken from the path of
		// connection.getURL(), the URL the connection ended at.
		String fileName = fileNameOf(connection.getHeaderField("Content-Disposition"));
		if (fileName == null) {
			fileName = lastSegment(connection.getURL().getPath());
		}
		name = fileName;
	}

	/**
	 * The filename parameter of a Content-Disposition header, quotes removed; null when absent.
	 */
	static String fileNameOf(String disposition) {
		if (disposition == null) {
			return null;
		}
		String[] params = disposition.split(";");
		for (int i = 0; i < params.length; i++) {
			String param = params[i].trim();
			// The parameter name is matched case-insensitively, so "FileName=x" is found too.
			if (param.toLowerCase().startsWith("filename=")) {
				String value = param.substring("filename=".length()).trim();
				// Surrounding double quotes are stripped, so filename="a b.png" gives a b.png; an
				// empty name counts as absent.
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				}
				return value.length() > 0 ? value : null;
			}
		}
		return null;
	}

	/**
	 * The decoded text after the last '/'; "/a/b%20c.png" gives "b c.png".
	 */
	static String lastSegment(String path) throws IOException {
		// A path that ends in '/' gives an empty name.
		String segment = path.substring(path.lastIndexOf('/') + 1);
		// A plus sign in a path is literal, not an encoded space.
		return URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8");
	}

	@Override
	public String toString() {
		return description != null ? description : url.toString();
	}

	/**
	 * Rethrows the given exception unchanged without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T has no effect at run time, so the checked exception is thrown without a
		// throws clause naming it.
		throw (T) thrown;
	}

}
