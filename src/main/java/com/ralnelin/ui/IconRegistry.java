/*
 * Gives access to the plugin's stock icons by name. On construction it reads a name index and a
 * keywords file from icons/stock/ in the bundle. Keyword entries prefixed with ':' become aliases.
 * String lookups resolve aliases first, and a name missing from the index falls back to the
 * "image" icon. PNG images and descriptors go through the shared JFace ImageRegistry. SVG
 * descriptors are created in the ResourceManager and kept in two caches until disposeResources
 * destroys them.
 */
package com.ralnelin.ui;

import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSize;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import org.eclipse.jface.resource.DeviceResourceException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

/**
 * Keeps track of the available stock icons and provides simplified access to
 * them.
 * 
 */
public class IconRegistry {

	private static final String STOCK_ICON_PATH = "icons/stock/";
	/**
	 * Name of the fallback icon used for any name missing from the index.
	 */
	private static final String IMAGE_KEY = "image";

	private final ResourceManager resourceManager;
	private final ImageRegistry imageRegistry;

	/**
	 * The set answers membership tests; the list keeps the order of the index file for
	 * getIconNames.
	 */
	private final Set iconNames = new HashSet();
	private final List iconNameList = new ArrayList();
	/**
	 * Maps an icon name to its keyword array, in which aliases are stored without their ':'
	 * prefix.
	 */
	private final Map keywordsByIcon = new HashMap();
	private final Map aliasToIcon = new HashMap();

	/**
	 * Base SVG descriptors, keyed by icon name only.
	 */
	private final Map resourceCache = new HashMap(200);
	/**
	 * Resized descriptors, keyed "name-width".
	 */
	private final Map sizedResourceCache = new HashMap(800);

	public IconRegistry(UIPlugin plugin) {
		this.resourceManager = plugin.getResourceManager();
		this.imageRegistry = plugin.getImageRegistry();

		// A failure to read either file aborts construction with a RuntimeException.
		try {
			loadIconIndex();
			loadKeywords();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void loadIconIndex() throws IOException {
		Bundle bundle = UIPlugin.getInstance().getBundle();
		URL baseUrl = bundle.getEntry(STOCK_ICON_PATH);

		URL url = new URL(baseUrl, "index");
		BufferedReader reader = new BufferedReader(new InputStreamReader(url
				.openStream()));

		String line;
		// Lines are trimmed and blank lines skipped; a name repeated in the index appears once in
		// the set but twice in the list.
		while ((line = reader.readLine()) != null) {
			String name = line.trim();
			if (name.length() > 0) {
				iconNames.add(name);
				iconNameList.add(name);
			}
		}
	}

	private void loadKeywords() throws IOException {
		Bundle bundle = UIPlugin.getInstance().getBundle();
		URL baseUrl = bundle.getEntry(STOCK_ICON_PATH);

		URL url = new URL(baseUrl, "keywords.properties");
		Properties props = new Properties();
		props.load(url.openStream());

		// Splits on commas with any surrounding whitespace. For example, the entry "home=house,
		// :start , door" stores ["house", "start", "door"] for "home" and maps the alias "start"
		// to "home".
		Pattern pattern = Pattern.compile("\\s*,\\s*");
		for (Iterator it = props.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String icon = (String) entry.getKey();
			String keywords = (String) entry.getValue();

			String[] parts = pattern.split(keywords);
			for (int i = 0; i < parts.length; i++) {
				String str = parts[i];
				if (str.startsWith(":")) {
					String alias = str.substring(1);
					parts[i] = alias;
					aliasToIcon.put(alias, icon);
				}
			}

			keywordsByIcon.put(icon, parts);
		}
	}

	public String[] getIconNames() {
		return (String[]) iconNameList.toArray(new String[iconNameList.size()]);
	}

	public String[] getKeywords(String icon) {
		// Returns null when the icon has no keywords entry.
		return (String[]) keywordsByIcon.get(resolveAlias(icon));
	}

	public boolean hasIcon(String icon) {
		return iconNames.contains(resolveAlias(icon));
	}

	public Image getImage(String icon) {
		// Only the String overloads resolve aliases; the IconDesc overloads use the name as given.
		return getImage(new IconDesc(resolveAlias(icon), IconSize.SMALL_LITERAL));
	}

	public ImageDescriptor getImageDescriptor(String icon) {
		return getImageDescriptor(new IconDesc(resolveAlias(icon),
				IconSize.SMALL_LITERAL));
	}
	
	/**
	 * The requested size is replaced by SMALL through resize; getLargeImage does the same with
	 * LARGE.
	 */
	public Image getImage(IconDesc icon) {
		return loadImage(icon.resize(IconSize.SMALL_LITERAL));
	}

	public ImageDescriptor getImageDescriptor(IconDesc icon) {
		return loadImageDescriptor(icon.resize(IconSize.SMALL_LITERAL));
	}

	public Image getLargeImage(IconDesc icon) {
		return loadImage(icon.resize(IconSize.LARGE_LITERAL));
	}

	private Image loadImage(IconDesc icon) {
		if (icon == null) {
			return null;
		}

		// An unknown name keeps its size but switches to the fallback icon, so all unknown names
		// share one cached image per size.
		if (!iconNames.contains(icon.getName())) {
			icon = new IconDesc(IMAGE_KEY, icon.getSize());
		}

		String key = getCacheKey(icon);
		Image image = imageRegistry.get(key);

		// On a miss the descriptor is registered and the second get makes the registry create the
		// image.
		if (image == null) {
			imageRegistry.put(key, createImageDescriptor(icon));
			image = imageRegistry.get(key);
		}

		return image;
	}

	private ImageDescriptor loadImageDescriptor(IconDesc icon) {
		if (icon == null) {
			return null;
		}

		if (!iconNames.contains(icon.getName())) {
			icon = new IconDesc(IMAGE_KEY, icon.getSize());
		}

		String key = getCacheKey(icon);
		ImageDescriptor descriptor = imageRegistry.getDescriptor(key);

		if (descriptor == null) {
			descriptor = createImageDescriptor(icon);
			imageRegistry.put(key, descriptor);
		}

		return descriptor;
	}

	private ImageDescriptor createImageDescriptor(IconDesc icon) {
		ImageDescriptor descriptor = UIPlugin.getImageDescriptor(getSmallPath(icon));
		
		// The @2x file is combined with the base image only on high-DPI displays with a scale
		// factor of exactly 2.
		if (ResourceManagers.isHighDpi() && ResourceManagers.getScaleFactor() == 2) {
			String path = getRetinaPath(icon);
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

	/**
	 * For the icon "home" this yields "icons/stock/<size literal>/home.png".
	 */
	private String getSmallPath(IconDesc icon) {
		return STOCK_ICON_PATH + icon.getSize().getLiteral() + "/"
				+ icon.getName() + ".png";
	}	
	
	private String getRetinaPath(IconDesc icon) {
		return STOCK_ICON_PATH + icon.getSize().getLiteral() + "/"
				+ icon.getName() + "@2x.png";		
	}
	
	private String getCacheKey(IconDesc icon) {
		// Keys depend on IconDesc.toString, so two descriptions with equal strings share one
		// registry entry.
		return "stockIcon." + icon.toString();
	}

	private String resolveAlias(String icon) {
		String name = (String) aliasToIcon.get(icon);
		if (name == null) {
			name = icon;
		}
		return name;
	}

	// ResourceManager-based methods

	public ResourceDescriptor getResource(IconDesc icon) {
		// The requested size is ignored here; one SVG descriptor per name serves every size.
		String iconName = icon.getName();

		if (!iconNames.contains(iconName)) {
			iconName = IMAGE_KEY;
		}

		ResourceDescriptor descr = (ResourceDescriptor) resourceCache
				.get(iconName);
		if (descr == null) {
			descr = new SvgIconDescriptor(iconName);

			// A failed create is only logged, and the descriptor is still cached, so it is not
			// created again on a later call.
			try {
				resourceManager.create(descr);
			} catch (DeviceResourceException e) {
				UIPlugin.logError(e);
			}

			resourceCache.put(iconName, descr);
		}

		return descr;
	}

	public ResourceDescriptor getSizedResource(IconDesc icon) {
		int width = IconSize.getSizePixels(icon.getSize());
		// Keyed by the requested name and pixel width, so each unknown name gets its own entry,
		// even though getResource maps all of them to the fallback icon.
		String key = icon.getName() + '-' + width;
		ResourceDescriptor descr = (ResourceDescriptor) sizedResourceCache
				.get(key);
		if (descr == null) {
			descr = getResource(icon).resize(width, width);

			try {
				resourceManager.create(descr);
			} catch (DeviceResourceException e) {
				UIPlugin.logError(e);
			}

			sizedResourceCache.put(key, descr);
		}
		return descr;
	}

	public ResourceDescriptor getSizedImage(String icon, IconSize iconSize) {
		// Aliases are resolved here because getSizedResource uses the name as given.
		icon = resolveAlias(icon);
		return getSizedResource(new IconDesc(icon, iconSize));
	}

	public void disposeResources() {
		// Resized descriptors are destroyed before the base descriptors they were derived from.
		for (Iterator it = sizedResourceCache.values().iterator(); it.hasNext();) {
			ResourceDescriptor descr = (ResourceDescriptor) it.next();
			resourceManager.destroy(descr);
		}
		sizedResourceCache.clear();

		for (Iterator it = resourceCache.values().iterator(); it.hasNext();) {
			ResourceDescriptor descr = (ResourceDescriptor) it.next();
			resourceManager.destroy(descr);
		}
		resourceCache.clear();
	}

}
