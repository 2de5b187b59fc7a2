/*
 * Converts between EMF URIs and workspace IFiles or paths, using the workspace root from
 * ResourcesPlugin. getFile resolves platform:/resource URIs by their path and file: URIs by their
 * location, while toUri and forPath go the other way.
 */
package com.ralnelin.ui;

import com.ralnelin.model.LinkSupport;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Maps between EMF URIs, workspace files and workspace paths. Workspace resources have
 * platform:/resource URIs.
 */
public class ResourceUris {

	private ResourceUris() {
	}

	/**
	 * The workspace file of a platform:/resource URI, or of a file: URI whose location is inside
	 * the workspace; null for any other URI. The file need not exist.
	 */
	public static IFile getFile(URI uri) {
		if (uri == null) {
			return null;
		}
		if (uri.isPlatformResource()) {
			// toPlatformString(true) decodes escapes, so %20 becomes a space in the path.
			IPath path = new Path(uri.toPlatformString(true));
			// A path with fewer than two segments names the root or a project rather than a file,
			// so /project gives null.
			return path.segmentCount() < 2 ? null : getRoot().getFile(path);
		}
		if (uri.isFile() && !uri.isRelative()) {
			IFile[] files = getRoot().findFilesForLocationURI(java.net.URI.create(uri.toString()));
			// When a location maps to several workspace files, for example through linked folders,
			// the first one is used.
			return files.length == 0 ? null : files[0];
		}
		return null;
	}

	private static IWorkspaceRoot getRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	public static IFile getFile(Resource resource) {
		return getFile(resource.getURI());
	}

	/**
	 * The platform:/resource URI of the file.
	 */
	public static URI toUri(IFile file) {
		return forPath(file.getFullPath());
	}

	/**
	 * The platform:/resource URI of a full workspace path, e.g. /project/folder/a.screen.
	 */
	public static URI forPath(IPath path) {
		// true encodes characters that a URI does not allow, such as spaces.
		return URI.createPlatformResourceURI(path.toString(), true);
	}

	public static URL toUrl(URI uri) throws MalformedURLException {
		return new URL(uri.toString());
	}

	/**
	 * The link target without a fragment, as the URI of the linked screen's resource.
	 */
	public static URI getLinkUri(LinkSupport link) {
		URI uri = link.getLink();
		// For example, platform:/resource/p/a.screen#x gives the same URI without #x.
		return uri == null ? null : uri.trimFragment();
	}
}
