/*
 * Resolves a document location to a stream and parses it into an EMF resource. Documents are
 * written back either straight through EMF or, for workspace files, by serializing into memory and
 * handing the bytes to the workspace API. Callers fill the option maps, which are passed to every
 * load and save. A viewer property links a loader to a GEF viewer so edit parts can find it with
 * forViewer.
 */
package com.ralnelin.ui;

import com.ralnelin.model.util.Persister;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gef.EditPartViewer;

/**
 * Loads and saves screen and storyboard documents (.screen, .story) with the load and save
 * options of one editor. Each load reads into a new resource set, so a reload never sees objects
 * of an earlier load.
 */
public class ScreenLoader {

	/**
	 * Named after this class so the viewer property does not clash with other keys.
	 */
	private static final String VIEWER_KEY = ScreenLoader.class.getName();

	/** URI of documents read from a stream that has no location. */
	private static final URI STREAM_URI = URI.createURI("stream.screen"); //$NON-NLS-1$

	private final DiagramEditorHost editor;
	/**
	 * Mutable and shared by every call, so options a caller adds stay in effect for all later
	 * loads and saves.
	 */
	private final Map loadOptions = new HashMap();
	private final Map saveOptions = new HashMap();

	/**
	 * editor may be null for loads outside an editor.
	 */
	public ScreenLoader(DiagramEditorHost editor) {
		this.editor = editor;
	}

	public DiagramEditorHost getEditor() {
		return editor;
	}

	public Map getLoadOptions() {
		return loadOptions;
	}

	public Map getSaveOptions() {
		return saveOptions;
	}

	/**
	 * Makes this loader the one {@link #forViewer(EditPartViewer)} returns for the viewer.
	 */
	public void hookViewer(EditPartViewer viewer) {
		viewer.setProperty(VIEWER_KEY, this);
	}

	/**
	 * Returns the loader hooked to the viewer, or null.
	 */
	public static ScreenLoader forViewer(EditPartViewer viewer) {
		return (ScreenLoader) viewer.getProperty(VIEWER_KEY);
	}

	/**
	 * Reads a workspace file even when it is out of sync with the file system.
	 */
	public EObject load(IFile file) throws IOException {
		URI uri = URI.createPlatformResourceURI(file.getFullPath().toString(), true);
		InputStream in;
		try {
			// The file is refreshed first so the latest file-system contents are read; force on
			// getContents also accepts a file that is still unsynchronized.
			if (!file.isSynchronized(IResource.DEPTH_ZERO)) {
				file.refreshLocal(IResource.DEPTH_ZERO, null);
			}
			in = file.getContents(true);
		} catch (CoreException e) {
			throw toIOException(e);
		}
		try {
			return load(in, uri);
		} finally {
			// Closed even when parsing throws.
			in.close();
		}
	}

	/**
	 * Platform resource URIs are read through the workspace, file URIs from the file system, other
	 * URIs through the resource set's converter.
	 */
	public EObject load(URI uri) throws IOException {
		// The fragment is dropped, so a URI naming an object inside a document loads the whole
		// document and returns its first root object.
		URI location = uri.trimFragment();
		if (location.isPlatformResource()) {
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(
					new org.eclipse.core.runtime.Path(location.toPlatformString(true)));
			return load(file);
		}
		if (location.isFile()) {
			return load(new File(location.toFileString()));
		}
		InputStream in = new Persister().getResourceSet().getURIConverter().createInputStream(location);
		try {
			return load(in, location);
		} finally {
			in.close();
		}
	}

	public EObject load(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return load(in, URI.createFileURI(file.getAbsolutePath()));
		} finally {
			in.close();
		}
	}

	public EObject load(InputStream in) throws IOException {
		return load(in, STREAM_URI);
	}

	/**
	 * Reads the document with the given URI, which resolves its relative references. Throws
	 * IOException for an empty document.
	 */
	public EObject load(InputStream in, URI uri) throws IOException {
		Resource resource = createResource(uri);
		resource.load(in, loadOptions);
		if (resource.getContents().isEmpty()) {
			throw new IOException("The document is empty: " + uri); //$NON-NLS-1$
		}
		// Only the first root object is returned; any further roots stay in the resource.
		return (EObject) resource.getContents().get(0);
	}

	/**
	 * Saves the document to the location of its resource; a workspace location is written through
	 * the workspace.
	 */
	public void save(EObject document) throws IOException {
		Resource resource = document.eResource();
		if (resource == null) {
			throw new IOException("The document has no location"); //$NON-NLS-1$
		}
		URI uri = resource.getURI();
		// Workspace files go through write so the workspace records the new contents.
		if (uri.isPlatformResource()) {
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(
					new org.eclipse.core.runtime.Path(uri.toPlatformString(true)));
			write(document, file);
		} else {
			resource.save(saveOptions);
		}
	}

	/**
	 * Writes the document as if it were stored at uri, so its references are written relative to
	 * uri. The document's own location is left unchanged.
	 */
	public void save(EObject document, OutputStream out, URI uri) throws IOException {
		Resource resource = document.eResource();
		if (resource == null) {
			// A detached document is left in this new resource after saving.
			resource = createResource(uri);
			resource.getContents().add(document);
			resource.save(out, saveOptions);
			return;
		}
		URI oldUri = resource.getURI();
		resource.setURI(uri);
		try {
			resource.save(out, saveOptions);
		} finally {
			// Restored in finally, so a failed save does not leave the document's resource at uri.
			resource.setURI(oldUri);
		}
	}

	/**
	 * Writes the document to a workspace file, creating it if needed. A document without a
	 * resource gets one at the file's location.
	 */
	public void saveAs(EObject document, IFile file) throws IOException {
		if (document.eResource() == null) {
			createResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true)).getContents().add(document);
		}
		write(document, file);
	}

	private void write(EObject document, IFile file) throws IOException {
		// Serialized fully into memory before the file is touched, so a serialization failure
		// leaves the file as it was.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		save(document, out, URI.createPlatformResourceURI(file.getFullPath().toString(), true));
		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		try {
			// Replaced in a single call, with force set and the old contents kept in the local
			// history.
			if (file.exists()) {
				file.setContents(in, true, true, null);
			} else {
				file.create(in, true, null);
			}
		} catch (CoreException e) {
			throw toIOException(e);
		}
	}

	private static Resource createResource(URI uri) throws IOException {
		// Each call uses a fresh Persister's resource set; createResource returns null when no
		// factory matches the URI's extension.
		Resource resource = new Persister().getResourceSet().createResource(uri);
		if (resource == null) {
			// Unknown extensions are read as screens.
			resource = new Persister().getResourceSet().createResource(STREAM_URI);
			// The resource is made through STREAM_URI's extension to get the screen factory, then
			// moved to the real URI so relative references resolve against it.
			resource.setURI(uri);
		}
		return resource;
	}

	private static IOException toIOException(CoreException e) {
		IOException io = new IOException(e.getMessage());
		// The CoreException is kept as the cause so its status stays reachable.
		io.initCause(e);
		return io;
	}
}
