/*
 * Static helpers that save and load one Screen through streams, giving any resource they create
 * the fixed URI "stream.screen".
 */
package com.ralnelin.model;

import com.ralnelin.model.util.Persister;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Reads and writes a single screen from and to a stream, for callers without a file URI.
 */
public final class Persistence {
	private static final URI STREAM_URI = URI.createURI("stream.screen");

	private Persistence() {
	}

	/**
	 * Writes the screen's resource; a screen outside any resource is first put into a new one.
	 */
	public static void save(Screen screen, OutputStream out) throws IOException {
		Resource resource = screen.eResource();
		if (resource == null) {
			resource = new ModelResource(STREAM_URI);
			// Adding the screen to the new resource's contents makes that resource its container,
			// and it stays there after the save.
			resource.getContents().add(screen);
		}
		resource.save(out, null);
	}

	public static Screen load(InputStream in) throws IOException {
		Resource resource = new Persister().getResourceSet().createResource(STREAM_URI);
		resource.load(in, null);
		// Only the first root is checked; empty contents become null, so the single instanceof
		// test below rejects both an empty resource and a non-Screen root.
		EObject root = resource.getContents().isEmpty() ? null : resource.getContents().get(0);
		if (!(root instanceof Screen)) {
			throw new IOException("The content is not a screen");
		}
		return (Screen)root;
	}
}
