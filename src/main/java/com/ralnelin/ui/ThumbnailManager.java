/*
 * Hands out thumbnail image descriptors for widgets, screen files, screen fragments, SVG files and
 * other files, each wrapped in a DelegatingImageDescriptor over the plugin's resource manager.
 * File-based descriptors are cached in the plugin's image registry under a key built from the file
 * and its modification stamp, so an edited file gets a new entry rather than a stale image. The
 * shared instance is created when the class loads, so UIPlugin.getInstance() must already be
 * available at that point.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Widget;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.ResourceManager;

public class ThumbnailManager  {
	
	public static final ThumbnailManager instance = new ThumbnailManager();
	private final ImageRegistry imageRegistry;
	private final ResourceManager resourceManager;

	public ThumbnailManager() {
	
		UIPlugin plugin = UIPlugin.getInstance();
		this.imageRegistry = plugin.getImageRegistry();
		this.resourceManager = plugin.getResourceManager();
	}

	public ImageDescriptor createWidgetDescriptor(Widget widget) {
		
		return new DelegatingImageDescriptor(resourceManager, new WidgetImageDescriptor(widget));
	}
	
	public ImageDescriptor createFileDescriptor(IFile file) {
		String ext = file.getFileExtension();
		ImageDescriptor result;
		// The extension test is case-sensitive, and a file with no extension falls through to the
		// generic file descriptor.
		if("screen".equals(ext)) {
			result = getScreenDescriptor(file, null);
		}
		else if("svg".equals(ext)) {
			result = getSvgDescriptor(file);
		}
		else {
			result = getFileDescriptor(file);
		}
		return new DelegatingImageDescriptor(resourceManager, result);
	}

	public ImageDescriptor createFragmentDescriptor(IFile file, String fragment) {
		if(!"screen".equals(file.getFileExtension())) {
			// Fragment thumbnails are only built for files with the screen extension.
			throw new IllegalArgumentException();
		}
		ImageDescriptor result = getScreenDescriptor(file, fragment);
		return new DelegatingImageDescriptor(resourceManager, result);
	}

	private ImageDescriptor getScreenDescriptor(IFile file, String fragment) {
		String key = fragmentKey(file, fragment);
		// The registry is searched first because ImageRegistry.put rejects a key that is already
		// registered.
		ImageDescriptor descriptor = imageRegistry.getDescriptor(key);
		if(descriptor==null) {
			descriptor = new ScreenThumbnailDescriptor(file, fragment);
			imageRegistry.put(key, descriptor);
		}
		return descriptor;
	}

	private ImageDescriptor getFileDescriptor(IFile file) {
		String key = cacheKey(file);
		ImageDescriptor descriptor = imageRegistry.getDescriptor(key);
		if(descriptor==null) {
			descriptor = new FileImageProvider(file);
			imageRegistry.put(key, descriptor);
		}
		return descriptor;
	}

	private ImageDescriptor getSvgDescriptor(IFile file) {
		String key = cacheKey(file);
		ImageDescriptor descriptor = imageRegistry.getDescriptor(key);
		if(descriptor==null) {
			descriptor = new SvgImageDescriptor(file);
			imageRegistry.put(key, descriptor);
		}
		return descriptor;
	}
	
	private String cacheKey(IFile file) {
		// For a file with stamp 7 the key ends in "_7", and fragmentKey extends it to "_7_"
		// followed by the fragment.
		return "thumbnail_"+file.toString()+"_"+file.getModificationStamp();
	}

	private String fragmentKey(IFile file, String fragment) {
		String key = cacheKey(file);
		if(fragment!=null) {
			key = key + "_" + fragment;
		}
		return key;
	}

}
