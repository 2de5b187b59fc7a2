/*
 * Loads one workspace project's palette assets. On construction and on each load, an AssetIndexer
 * scans the workspace into entry providers, templates, a folder tree rooted at a folder named
 * Assets, and categories; these are sorted and stored as arrays before listeners are told of the
 * change. Lookups by template name and by file use maps built on first use and dropped on each
 * load. Paths are computed once, and images are created through a resource manager and cached by
 * template name.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Image;

/**
 * Project of palette items
 */
public class ProjectAssets extends AbstractRegistry {

	private final String name;
	private IPath assetsPath;
	private IPath projectPath;
	private IPath assetsRootPath;
	private AssetFolder rootNode;
	private PaletteEntryProvider[] entries;
	private PaletteTemplate[] templates;
	private PaletteCategory[] categories;
	private Map templatesByName;
	private Map imageCache;
	private Map templatesByFile;
	private ResourceManager resourceManager;

	public ProjectAssets(String projectName) {
		this.name = projectName;
		// The name is assigned before load, because load scans the workspace only when the name is
		// non-null.
		load();
	}

	public String getName() {
		return name;
	}

	public IPath getAssetsPath() {
		if (assetsPath == null) {
			IProject ip = ResourcesPlugin.getWorkspace().getRoot().getProject(
					name);
			// This depends on the project's assets folder setting, which is why load resets the
			// cached path to null so it is read again.
			assetsPath = getProjectPath().append(AssetsFolders.getAssetsFolderPath(ip));
		}
		return assetsPath;
	}

	public IPath getProjectPath() {
		if (projectPath == null) {
			// For the project demo this gives /demo.
			projectPath = Path.ROOT.append(name);
		}
		return projectPath;
	}

	public IPath getAssetsRootPath() {
		if (assetsRootPath == null) {
			assetsRootPath = getProjectPath().append(AssetsFolders.PREFERENCES_PATH);
		}
		return assetsRootPath;
	}

	public PaletteEntryProvider[] getEntries() {
		return entries;
	}

	public PaletteTemplate[] getTemplates() {
		return templates;
	}

	public AssetNode getParent(AssetNode d) {
		return ((AssetFolder) d).getParent();
	}

	public AssetNode getRootNode() {
		return rootNode;
	}

	public AssetNode[] getChildren(AssetNode d) {
		return ((AssetFolder) d).getChildNodes();
	}

	/**
	 * Casts the entry to LinkWidget; the entry fits when the target folder is its own folder or an
	 * ancestor of it, e.g. an entry in Assets/ui/buttons fits Assets/ui but not Assets/forms.
	 */
	public boolean canDrop(PaletteEntryProvider entry, AssetNode d) {
		AssetFolder target = (AssetFolder) d;
		return isAncestorOf(target, ((LinkWidget) entry).getFolder());
	}

	/**
	 * Walks up from f until it reaches ref or null; with a null ref the walk ends at null, so it
	 * returns true.
	 */
	private boolean isAncestorOf(AssetFolder ref, AssetFolder f) {
		while (f != null && f != ref) {
			f = f.getParent();
		}
		return f == ref;
	}

	public PaletteCategory[] getCategories() {
		return categories;
	}

	public boolean canAdd(PaletteTemplate template, PaletteCategory category) {
		// Compares categories by identity, not with equals.
		return ((AssetFile) template).getCategory() == category;
	}

	public void load() {
		assetsPath = null;
		List entries = new ArrayList();
		List templates = new ArrayList();
		AssetFolder root = new AssetFolder(this, "Assets");
		List groups = new ArrayList();
		// Without a name the scan is skipped, and an empty root plus empty arrays are published.
		if (name != null) {
			new AssetIndexer(this).scanWorkspace(entries, templates, root, groups);
		}
		sortByOrder(entries);
		sortByPart(templates);
		Collections.sort(groups, groupComparator);
		this.entries = (PaletteEntryProvider[]) entries.toArray(new PaletteEntryProvider[entries.size()]);
		this.templates = (PaletteTemplate[]) templates.toArray(new PaletteTemplate[templates.size()]);
		// Both lookup maps are dropped so they are rebuilt from the new templates on next use.
		templatesByName = null;
		templatesByFile = null;
		this.rootNode = root;
		categories = (PaletteCategory[]) groups.toArray(new PaletteCategory[groups.size()]);
		// Listeners are told only after every field has been replaced, so a PaletteModel reloading
		// in response sees the new tree and entries together.
		fireChange();// root AND entries have changed
	}

	public PaletteTemplate findTemplate(String name) {
		return (PaletteTemplate) getFileMap().get(name);
	}

	private Map getFileMap() {
		if (templatesByName == null) {
			templatesByName = indexByName(templates);
		}
		return templatesByName;
	}

	/**
	 * When two templates share a name, the later one in the array wins.
	 */
	private static Map indexByName(PaletteTemplate[] templates) {
		Map lookup = new HashMap(templates.length);
		for (int i = 0; i < templates.length; i++) {
			PaletteTemplate t = templates[i];
			lookup.put(t.getName(), t);
		}
		return lookup;
	}

	@Override
	public void refresh() {
		super.refresh();
		// Disposes the resource manager that created the cached images, after the superclass
		// refresh.
		if (resourceManager != null) {
			resourceManager.dispose();
		}
	}

	private ResourceManager getResourceManager() {
		if (resourceManager == null) {
			resourceManager = UIPlugin.getInstance().getWrappedResourceManager();
		}
		return resourceManager;
	}

	public Map getImageCache() {
		if (imageCache == null) {
			imageCache = new HashMap();
		}
		return imageCache;
	}

	Image loadImage(final AssetFile file) {
		return loadCachedImage(file, getImageCache(), file.getIcon());
	}

	private Image loadCachedImage(AssetFile file, Map cache,
			ImageDescriptor d) {
		// Images are keyed by template name and created only on a miss, so the descriptor is read
		// only the first time a name is requested.
		String key = file.getName();
		Image value = (Image) cache.get(key);
		if (value == null) {
			value = ((ResourceManager) getResourceManager()).createImage(d);
			cache.put(key, value);
		}
		return value;
	}

	public static String keywordOf(IResource resource) {
		// Takes the last path segment without its extension, e.g. Big Button from /demo/assets/Big
		// Button.png, and passes it to AssetIndexer.toKeyword.
		return AssetIndexer.toKeyword(resource.getFullPath().removeFileExtension().lastSegment());
	}

	@Override
	public PaletteTemplate findTemplate(IFile file) {
		return (PaletteTemplate) getFileLookup().get(file);
	}

	private Map getFileLookup() {
		if (templatesByFile == null) {
			templatesByFile = indexByFile(templates);
		}
		return templatesByFile;
	}

	private static Map indexByFile(PaletteTemplate[] templates) {
		Map lookup = new HashMap(templates.length);
		for (int i = 0; i < templates.length; i++) {
			PaletteTemplate t = templates[i];
			// Only AssetFile templates with a non-null file are indexed; others can't be found by
			// file.
			if (t instanceof AssetFile) {
				IFile file = ((AssetFile) t).getFile();
				if (file != null) {
					lookup.put(file, t);
				}
			}
		}
		return lookup;
	}

}
