/*
 * Caches SVG image descriptors for asset paths. Each descriptor is built from a URL under the
 * bundle's "assets/" entry and registered with the resource manager once per path. disposeAll
 * releases every one of them and empties the cache.
 */
package com.ralnelin.ui;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.resource.ResourceManager;

/**
 * Cache of the asset images.
 */
public class AssetImageCache {

	private final ResourceManager resourceManager;
	/**
	 * Maps a path to its descriptor; every value stored here has been passed to create, so
	 * disposeAll destroys each exactly once.
	 */
	private final Map cache = new HashMap();
	private URL baseUrl;

	public AssetImageCache(ResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	public ResourceDescriptor getResource(String path) {
		ResourceDescriptor descr = (ResourceDescriptor) cache.get(path);
		// On a miss the path gains an ".svg" suffix and resolves against the bundle's assets
		// entry, so "icons/star" becomes assets/icons/star.svg.
		if (descr == null) {
			URL url = getUrl(path);
			descr = new AssetImageDescriptor(url);
			// The descriptor is cached only after create returns, so a failing create leaves no
			// entry behind.
			resourceManager.create(descr);
			cache.put(path, descr);
		}
		return descr;
	}

	public URL getUrl(String path) {
		return buildUrl(path, ".svg");
	}

	public void disposeAll() {
		for (Iterator it = cache.values().iterator(); it.hasNext();) {
			ResourceDescriptor descr = (ResourceDescriptor) it.next();
			resourceManager.destroy(descr);
		}
		cache.clear();
	}

	private URL buildUrl(String path, String extension) {
		try {
			return new URL(getBaseUrl(), path + extension);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	private URL getBaseUrl() {
		// The bundle entry is looked up on first use and reused afterwards.
		if (baseUrl == null) {
			baseUrl = UIPlugin.getInstance()
					.getBundle()
					.getEntry("assets/");
		}
		return baseUrl;
	}

}
