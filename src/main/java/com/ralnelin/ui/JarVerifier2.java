package com.ralnelin.ui;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Verifies a jar file to make sure it is signed with the expected
 * certificate.
 */
@SuppressWarnings("unchecked")
class JarVerifier2 {

	/**
	 * if the caller used loadJar(URL jar), this field holds the url of the jar
	 * file
	 */
	URL location = null;

	/** The jarfile to access the jar bytes */
	private JarFile jarFile = null;

	JarVerifier2(URL location) {
		this.location = location;
	}

	/**
	 * Opens the jar file at the given location.
	 * 
	 * @param jarURL
	 *            - jar file location
	 * @return the opened jar file
	 */
	private JarFile openJar(URL jarURL) throws MalformedURLException,
			PrivilegedActionException {
		JarFile jarFile = null;

		/*
		 * Wrap a plain URL into a jar: URL so that the archive can be opened.
		 */
		if (jarURL.getProtocol().equalsIgnoreCase("jar")) {
			location = jarURL;
		} else {
			// A plain URL becomes jar:<url>!/ so a JarURLConnection can open it as an archive.
			location = new URL("jar:" + jarURL.toString() + "!/");
		}
		jarFile = (JarFile) AccessController
				.doPrivileged(new JarConnectionAction(this));

		return jarFile;
	}

	/**
	 * Reads every file entry of the jar so that its signature gets checked,
	 * then makes sure that each entry outside META-INF is signed by a
	 * certificate with the trusted serial number. Throws a SecurityException
	 * otherwise.
	 */
	public void verifyJar() throws IOException, PrivilegedActionException {
		// The jar is opened on first use and reused on later calls.
		try {
			// open the jar on first use
			if (jarFile == null) {
				jarFile = openJar(location);
			}
		} catch (Exception e) {
			throw e;
		}

		byte dataBuf[] = null;

		// go through the files in the jar and calculate the hash value
		Enumeration entrys = null;
		List verifiedEntries = new ArrayList(1000);

		// find manifest info
		if (jarFile.getManifest() == null) {
			// A jar without a manifest fails verification.
			throw new NullPointerException();
		}

		// create buffer space to read data
		dataBuf = new byte[8192];

		// now read the entries in jar file to calculate the hash
		entrys = jarFile.entries();

		while (entrys.hasMoreElements()) {
			JarEntry entry = (JarEntry) entrys.nextElement();

			// tally up all the files (not dirs)
			if (!entry.isDirectory()) {
				verifiedEntries.add(entry);
			} else {
				// skip directories
				continue;
			}

			// calculate the hash value of entry, but don't create any output
			int count;
			// Each entry is read to the end because JarFile only checks its signature while
			// reading. getCertificates returns nothing for an entry before then.
			InputStream is = jarFile.getInputStream(entry);
			while ((count = is.read(dataBuf, 0, dataBuf.length)) != -1) {
			}
			is.close();
		}

		Iterator entryIter = verifiedEntries.iterator();

		// and make sure nothing spoofed the jar file
		while (entryIter.hasNext()) {
			JarEntry entry = (JarEntry) entryIter.next();

			Certificate[] certificates = entry.getCertificates();
			// Unsigned entries are accepted only under META-INF, where the signature files
			// themselves live.
			if ((certificates == null) || (certificates.length == 0)) {
				if (!entry.getName().startsWith("META-INF")) {
					throw new SecurityException();
				}
			} else {
				// Only the first certificate of each entry is compared with the trusted serial.
				if (!JarSignatureChecker.matchesSerial(((X509Certificate) certificates[0])
						.getSerialNumber())) {
					throw new SecurityException();
				}
			}

		}
	}

	/**
	 * Ensure JarFile is always closed when this object is deallocated
	 */
	@Override
	protected void finalize() throws IOException {
		jarFile.close();
	}
}
