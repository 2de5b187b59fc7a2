/*
 * Supplies PNG icons for widgets, named either by a string or by an EClass's name, from
 * icons/widgets/ in the bundle. Names are lowercased for both the file path and the registry key.
 * On high-DPI displays with a scale factor of 2, an @2x variant is combined with the base image.
 * Images are cached in the plugin's shared ImageRegistry, while getImageDescriptor builds a new
 * descriptor on every call.
 */
package com.ralnelin.ui;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class WidgetIconRegistry {

	private static final String WIDGET_ICON_PATH = "icons/widgets/";
	
	private final ImageRegistry imageRegistry;

	public WidgetIconRegistry(UIPlugin plugin) {
		this.imageRegistry = plugin.getImageRegistry();
	}

	public Image getImage(EClass eClass) {
		return loadImage(eClass.getName());
	}

	public Image getImage(String widget) {
		return loadImage(widget);
	}
	
	public ImageDescriptor getImageDescriptor(EClass eClass) {
		return loadImageDescriptor(eClass);
	}
	
	public ImageDescriptor getImageDescriptor(String widget) {
		return createImageDescriptor(widget);
	}

	private Image loadImage(String widget) {
		// Null is rejected here, before toLowerCase is called in the path and key helpers.
		if (widget == null) {
			throw new NullPointerException();
		}
		
		String key = getCacheKey(widget);
		Image image = imageRegistry.get(key);

		// On a miss the descriptor is registered and the second get makes the registry create the
		// image.
		if (image == null) {
			imageRegistry.put(key, createImageDescriptor(widget));
			image = imageRegistry.get(key);
		} 
		
		return image;
	}

	private ImageDescriptor loadImageDescriptor(EClass eClass) {
		return createImageDescriptor(eClass.getName());
	}
	
	private ImageDescriptor createImageDescriptor(String widget) {
		ImageDescriptor descriptor = UIPlugin.getImageDescriptor(getSmallPath(widget));
		
		if (ResourceManagers.isHighDpi() && ResourceManagers.getScaleFactor() == 2) {
			String path = getRetinaPath(widget);
			if (path != null) {
				ImageDescriptor descriptor2 = UIPlugin.getImageDescriptor(path);
				if (descriptor2 != null) {
					descriptor = new RetinaImageDescriptor(descriptor,
							descriptor2);
				}
			}
		}
		
		return descriptor;
	}

	private String getSmallPath(String widget) {
		return WIDGET_ICON_PATH + "/" + widget.toLowerCase() + ".png";
	}

	private String getRetinaPath(String widget) {
		return WIDGET_ICON_PATH + "/" + widget.toLowerCase() + "@2x.png";
	}
	
	/**
	 * "Button" and "button" both map to "widgetIcon.button" and so share one cached image.
	 */
	private String getCacheKey(String widget) {
		return "widgetIcon." + widget.toLowerCase();
	}

}
