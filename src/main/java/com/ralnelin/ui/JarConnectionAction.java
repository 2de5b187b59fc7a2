/*
 * Opens, as a privileged exception action, the jar at its JarVerifier2's current location. That
 * location must already be a jar: URL, because the connection is cast to JarURLConnection.
 */
package com.ralnelin.ui;

import java.io.IOException;
import java.net.JarURLConnection;
import java.security.PrivilegedExceptionAction;
import java.util.jar.JarFile;

class JarConnectionAction implements PrivilegedExceptionAction {

	final JarVerifier2 owner;

	JarConnectionAction(JarVerifier2 jarVerifier2) {
		this.owner = jarVerifier2;
	}

	public JarFile openJarFile() throws IOException {
		JarURLConnection jarConn = (JarURLConnection) owner.location
				.openConnection();
		// With caching off, the connection returns a new JarFile instead of one shared with other
		// connections to the same URL.
		jarConn.setUseCaches(false);
		JarFile jar = jarConn.getJarFile();
		return jar;
	}

	public Object run() throws IOException {
		return openJarFile();
	}

}
