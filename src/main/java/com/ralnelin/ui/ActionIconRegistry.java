/*
 * Loads and caches action icons in the plugin's image registry, each icon name having an enabled
 * and a disabled variant. Every lookup builds a registry key from the state and the name. On a
 * miss it creates a descriptor from icons/actions/<state>/<name>.png and stores it, so later calls
 * reuse that entry. Images are served from the same registry entries as the descriptors.
 */
package com.ralnelin.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class ActionIconRegistry {

	private static final String ICON_PATH = "icons/actions/";

	private final ImageRegistry registry;

	public ActionIconRegistry(UIPlugin plugin) {
		this.registry = plugin.getImageRegistry();
	}

	public void setActionIcons(IAction action, String name) {
		action.setImageDescriptor(getEnabledIcon(name));
		action.setDisabledImageDescriptor(getDisabledIcon(name));
	}

	public ImageDescriptor getEnabledIcon(String name) {
		return getImageDescriptor("enabled", name);
	}

	public ImageDescriptor getDisabledIcon(String name) {
		return getImageDescriptor("disabled", name);
	}

	public Image getEnabledImage(String name) {
		return getImage("enabled", name);
	}

	public Image getDisabledImage(String name) {
		return getImage("disabled", name);
	}

	/**
	 * The descriptor lookup runs first only to make sure the key is registered; ImageRegistry.get
	 * then creates the image from that descriptor on first use, so the image is owned by the
	 * registry and callers should not dispose it.
	 */
	private Image getImage(String status, String name) {
		getImageDescriptor(status, name);
		String key = getRegistryKey(status, name);
		return registry.get(key);
	}

	private ImageDescriptor getImageDescriptor(String status, String name) {
		String key = getRegistryKey(status, name);
		ImageDescriptor desc = registry.getDescriptor(key);
		if (desc == null) {
			desc = createImageDescriptor(status, name);
			registry.put(key, desc);
		}
		return desc;
	}

	private ImageDescriptor createImageDescriptor(String status, String name) {
		return UIPlugin.getImageDescriptor(getIconPath(status, name));
	}

	private String getIconPath(String status, String name) {
		return ICON_PATH + status + "/" + name + ".png";
	}

	/**
	 * For status "disabled" and name "save" the key is actionIcon.disabled.save and the path is
	 * icons/actions/disabled/save.png.
	 */
	private String getRegistryKey(String status, String name) {
		return "actionIcon." + status + "." + name;
	}

}
