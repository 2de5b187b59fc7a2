/*
 * Runs as a privileged action that returns the URL JarSignatureChecker's class was loaded from,
 * taken from its protection domain's code source.
 */
package com.ralnelin.ui;

import java.net.URL;
import java.security.PrivilegedAction;

final class CodeLocationAction implements PrivilegedAction {

	public URL getCodeLocation() {
		return JarSignatureChecker.class.getProtectionDomain().getCodeSource()
				.getLocation();
	}

	public Object run() {
		return getCodeLocation();
	}

}
