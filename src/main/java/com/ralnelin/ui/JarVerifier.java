/*
 * Checks a JAR's signatures. verifyJar copies the URL's bytes into a temporary file, opens it as a
 * verifying JarFile and reads every entry to the end, because entry signatures are only checked as
 * their streams are read, and a mismatch surfaces as SecurityException. getCertificate instead
 * reads the manifest through a jar: URL connection and then asks that connection for its
 * certificates.
 */
package com.ralnelin.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Verifies a JAR file by reading all of its entries fully; a signature mismatch shows up as a {@link SecurityException}.
 */
public class JarVerifier {

	@SuppressWarnings("unused")
	private JarVerifier() {
	}

	public static boolean verifyJar(URL url) throws IOException {
		File file = null;
		try {
			// The finally block deletes the temporary file whether the download or the
			// verification fails.
			file = File.createTempFile("tmp", "tmp");
			// One 8 KB buffer serves both the download and the verification reads.
			byte[] buf = new byte[64 * 128];
			downloadTo(url, file, buf);
			if (verifyJarEntries(file, buf))
				return true;
		}
		finally {
			if (file != null)
				file.delete();
		}
		return false;
	}

	private static boolean verifyJarEntries(File file, byte[] buf) throws IOException {
		JarFile jarFile = null;
		InputStream is = null;
		try {
			// Passing true makes JarFile verify signatures as entries are read.
			jarFile = new JarFile(file, true);
			Enumeration<JarEntry> e = jarFile.entries();
			while (e.hasMoreElements()) {
				JarEntry entry = e.nextElement();
				is = jarFile.getInputStream(entry);
				// The content is discarded; reading exists only to trigger verification.
				while ((is.read(buf)) != -1) {
				}
				is.close();
				is = null;
			}
		}
		catch (SecurityException e) {
			// A SecurityException on any entry marks the whole JAR unverified, while other
			// IOExceptions propagate to the caller.
			return false;
		}
		finally {
			IoUtils.closeQuietly(is);
			if (jarFile != null) {
				try {
					jarFile.close();
				}
				catch (IOException e) {
				}
			}
		}
		return true;
	}

	private static void downloadTo(URL url, File file, byte[] buf) throws IOException {
		InputStream is = null;
		FileOutputStream os = null;
		try {
			is = url.openStream();
			os = new FileOutputStream(file);
			IoUtils.copyWithBuffer(is, os, buf);
		}
		finally {
			IoUtils.closeQuietly(is);
			IoUtils.closeQuietly(os);
		}
	}

	public static Certificate getCertificate(URL url) throws IOException {
		if (url == null) {
			return null;
		}
		if (!url.getProtocol().equalsIgnoreCase("jar")) {
			// A plain URL is wrapped to address the manifest, e.g. file:/a.jar becomes
			// jar:file:/a.jar!/META-INF/MANIFEST.MF.
			url = new URL("jar:" + url.toString() + "!/" + JarFile.MANIFEST_NAME);
		}
		URLConnection urlConnection = url.openConnection();
		if (!(urlConnection instanceof JarURLConnection)) {
			return null;
		}
		JarURLConnection jarURLConnection = (JarURLConnection)urlConnection;
		InputStream is = jarURLConnection.getInputStream();
		byte[] bytes = new byte[256];
		try {
			while ((is.read(bytes)) != -1) {
			}
		}
		finally {
			IoUtils.closeQuietly(is);
		}
		// Certificates are only available after the entry has been read fully, hence the drain
		// above; only the first one is returned.
		Certificate[] certificates = jarURLConnection.getCertificates();
		return (certificates == null ? null : certificates[0]);
	}

}
