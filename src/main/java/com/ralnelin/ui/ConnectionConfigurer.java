package com.ralnelin.ui;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Common settings of the connections to the sharing server. Proxies come from the platform's
 * default ProxySelector, which Eclipse's proxy settings install.
 */
public final class ConnectionConfigurer {

	private ConnectionConfigurer() {
	}

	public static void configure(HttpURLConnection connection) {
		if (connection instanceof HttpsURLConnection) {
			((HttpsURLConnection) connection).setHostnameVerifier(new StrictHostnameVerifier());
		}
	}
}
