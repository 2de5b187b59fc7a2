/*
 * Immutable value holding what the sharing server returned for an upload: the three values given
 * to the constructor, with no behaviour of its own.
 */
package com.ralnelin.ui.export;

import java.net.URL;

/**
 * A story on the sharing server: its slug, the secret that allows updating and deleting it, and
 * its public URL.
 */
public class UploadResult {

	private final String slug;
	private final String secret;
	private final URL url;

	public UploadResult(String slug, String secret, URL url) {
		this.slug = slug;
		this.secret = secret;
		this.url = url;
	}

	public String getSlug() {
		return slug;
	}

	public String getSecret() {
		return secret;
	}

	public URL getUrl() {
		return url;
	}
}
