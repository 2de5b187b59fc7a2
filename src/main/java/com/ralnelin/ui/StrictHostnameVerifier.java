package com.ralnelin.ui;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class StrictHostnameVerifier implements HostnameVerifier {

	// Captured at construction so that installing this verifier as the default does not make it call itself.
	private final HostnameVerifier delegate = HttpsURLConnection.getDefaultHostnameVerifier();

	/**
	 * Adds no checks of its own; the answer is whatever the default verifier held at construction
	 * returns.
	 */
	public boolean verify(final String hostname, final SSLSession session) {
		return delegate.verify(hostname, session);
	}

}
