/*
 * Reports whether the jar this class was loaded from passes JarVerifier2's check. The result is
 * stored in a static field under the class lock, so once a location is found the jar is read and
 * verified only once.
 */
package com.ralnelin.ui;

import java.math.BigInteger;
import java.net.URL;
import java.security.AccessController;

/**
 * Checks whether the plugin's jar file is properly signed.
 */
public final class JarSignatureChecker {

	/**
	 * Verification result, cached for later use.
	 */
	private static Boolean verified = null;

	private static final BigInteger trustedSerial = new BigInteger(
			"5059C153EFDA06DEC98E059D4DAE871C59143EB6", 16);

	/**
	 * JarVerifier2 calls this to compare a signer certificate's serial number with the fixed
	 * expected value; a null serial does not match.
	 */
	static boolean matchesSerial(BigInteger serial) {
		return trustedSerial.equals(serial);
	}

	public final static synchronized boolean isSigned() {
		if (verified == null) {
			URL jarLoc = (URL) AccessController
					.doPrivileged(new CodeLocationAction());

			if (jarLoc == null) {
				return false;
			}

			JarVerifier2 verifier = new JarVerifier2(jarLoc);
			try {
				// Any exception from verification counts as unsigned, whether it is an IO,
				// privileged-action or SecurityException.
				verifier.verifyJar();
				verified = Boolean.TRUE;
			} catch (Exception e) {
				verified = Boolean.FALSE;
			}
		}

		return verified.booleanValue();
	}
}
