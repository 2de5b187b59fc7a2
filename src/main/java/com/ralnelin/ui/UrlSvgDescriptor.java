/*
 * Script source backed by a URL: streams are opened directly and buffered, the base URI is the URL
 * text as an EMF URI, and identity follows URL equality.
 */
package com.ralnelin.ui;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.emf.common.util.URI;

class UrlSvgDescriptor extends UriScriptSource {

	private final URL url;

	public UrlSvgDescriptor( URL url ) {
		if( url == null ) {
			throw new NullPointerException();
		}
		this.url = url;
	}

	public InputStream openStream() {
		try {
			// Any failure, including an IOException, escapes unwrapped and undeclared through
			// sneakyThrow.
			return new BufferedInputStream( url.openStream() );
		} catch( Throwable t ) {
			throw sneakyThrow( t );
		}
	}

	protected URI getBaseURI() {
		return URI.createURI( url.toString() );
	}

	public int hashCode() {
		return url.hashCode();
	}

	public boolean equals( Object obj ) {
		if( !( obj instanceof UrlSvgDescriptor) ) {
			return false;
		}
		UrlSvgDescriptor other = ( UrlSvgDescriptor)obj;
		return url.equals( other.url );
	}

	public String toString() {
		return "URL(" + url + ")";
	}

	// Rethrows a checked exception without declaring or wrapping it.
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
		// The cast to T is erased, so the original exception object is thrown as it is.
		throw ( T )thrown;
	}
}
