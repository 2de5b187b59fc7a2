package com.ralnelin.ui.export;

import com.ralnelin.ui.R;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.DeviceResourceDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;

/**
 * Wrapper for resource manager that caches recently disposed images. Uses a LRU eviction scheme.
 * 
 */
public class CachingResourceManager extends ResourceManager {

	/**
	 * The delegate ResourceManager.
	 */
	final ResourceManager delegate;

	/**
	 * The filter for which resources should be cached.
	 */
	private final DescriptorFilter filter;

	/**
	 * The shared LRU cache.
	 */
	private final LruCache cache;

	/**
	 * Table of resources in use.
	 */
	private final Map resources;

	private boolean disposed;

	/**
	 * Initializes this registry with the given cache size.
	 * 
	 * @param cacheSize
	 *            The number of resources to cache.
	 * @param delegate
	 *            Another resource manager which will create the actual resources.
	 * @param filter
	 *            decides which resources should be cached
	 */
	public CachingResourceManager(int cacheSize, ResourceManager delegate, DescriptorFilter filter) {
		// Cacheable resources are reference-counted in resources. At zero they move to the LRU
		// cache, and only eviction destroys them in the delegate.
		this.delegate = delegate;
		this.filter = filter;
		cache = new LruCache(this, cacheSize);
		resources = new HashMap();
	}

	@Override
	public Device getDevice() {
		return delegate.getDevice();
	}

	private boolean isCacheable(DeviceResourceDescriptor descriptor) {
		return filter.accepts(descriptor);
	}

	@Override
	public Object create(DeviceResourceDescriptor descriptor) {
		if (!isCacheable(descriptor)) {
			return delegate.create(descriptor);
		}

		// Order is a live entry, then an entry revived from the cache, then a new one from the
		// delegate.
		CacheEntry entry = (CacheEntry) resources.get(descriptor);
		if (entry != null) {
			entry.refCount++;
		} else {
			// A revived entry sits at refCount 0, so the increment brings it back to 1.
			entry = (CacheEntry) cache.remove(descriptor);
			if (entry != null) {
				entry.refCount++;
			} else {
				entry = new CacheEntry(delegate.create(descriptor));
			}
			resources.put(descriptor, entry);
		}

		return entry.resource;
	}

	@Override
	public void destroy(DeviceResourceDescriptor descriptor) {
		// Once disposing, the delegate's dispose releases everything: a resource it releases may
		// destroy the one it was made from, which must not reach the delegate then.
		if (disposed) {
			return;
		}
		if (!isCacheable(descriptor)) {
			delegate.destroy(descriptor);
			return;
		}

		// Destroying an unknown or already released descriptor does nothing.
		CacheEntry entry = (CacheEntry) resources.get(descriptor);
		if (entry != null) {
			entry.refCount--;
			if (entry.refCount == 0) {
				// cache resource until it is pushed out by LRU policy
				cache.put(descriptor, entry);
				resources.remove(descriptor);
			}
		}
	}

	@Override
	public Object find(DeviceResourceDescriptor descriptor) {
		if (!isCacheable(descriptor)) {
			return delegate.find(descriptor);
		}

		// Released entries still held in the cache are not reported.
		CacheEntry entry = (CacheEntry) resources.get(descriptor);
		if (entry != null) {
			return entry.resource;
		}
		return null;
	}

	protected Image getDefaultImage() {
		// getDefaultImage is protected on ResourceManager, so it is reached by reflection.
		return (Image) R.invokeMethod(delegate, "getDefaultImage", (Class[]) null, (Object[]) null);
	}

	@Override
	public void dispose() {
		disposed = true;
		super.dispose();
		// Clearing does not call destroy on the delegate for each cached entry. The delegate's own
		// dispose follows.
		cache.clear();
		delegate.dispose();
	}
}
