/*
 * Decorator around another EMF URI handler that delegates every call and offers two hooks for
 * rewriting URIs, both returning the URI unchanged by default.
 */
package com.ralnelin.ui.refactoring;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.XMLResource.URIHandler;

/**
 * A {@link URIHandler} that passes the work to another one. mapLoadUri sees each URI as read from
 * the file before it is resolved, mapSaveUri each URI as it will be written, after it is
 * deresolved.
 */
abstract class ForwardingUriHandler implements URIHandler {

	private final URIHandler handler;

	protected ForwardingUriHandler(URIHandler handler) {
		this.handler = handler;
	}

	public void setBaseURI(URI uri) {
		handler.setBaseURI(uri);
	}

	public URI resolve(URI uri) {
		// The hook runs before delegation, so it sees the raw text from the file rather than the
		// resolved URI.
		return handler.resolve(mapLoadUri(uri));
	}

	public URI deresolve(URI uri) {
		// Deresolved first, then mapped, so an override sees the exact text to be written.
		return mapSaveUri(handler.deresolve(uri));
	}

	protected URI mapLoadUri(URI uri) {
		return uri;
	}

	protected URI mapSaveUri(URI uri) {
		return uri;
	}
}
