/*
 * Walks the project's assets folder and turns screen, image and SVG files into palette entries.
 * SVGs whose name starts with "icon_" or whose parent folder name starts or ends with "icons"
 * become AssetFile icons: their keywords come from the name, parent folders and SVG metadata, and
 * they are grouped into AssetCategory2 objects named after their first folder. Every other asset
 * becomes a LinkWidget in an AssetFolder tree that mirrors the folder path. The keywords and
 * extraKeywords sets are shared scratch space: indexing fills them for one asset, copies them into
 * it and clears them, so one asset must finish before the next starts. scanWorkspace supplies the
 * output lists and must run before any indexing.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Image;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.NameSupport;
import com.ralnelin.model.Placeholder;
import com.ralnelin.model.SVGImage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.editors.screen.ScreenUtils;
import com.ralnelin.ui.editors.screen.NameUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceProxy;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;

/**
 * Indexes assets of project.
 */
class AssetIndexer {

    private final ProjectAssets project;
    /**
     * Scratch keywords for the asset being indexed; cleared after each icon in indexSvg and after
     * each link in addAsset.
     */
    final Set keywords;
    /**
     * Keywords that indexSvg registers on the icon's category instead of the icon; cleared after
     * each icon.
     */
    final Set extraKeywords;
    private List screens;
    private List assets;
    private AssetFolder rootCategory;
    /**
     * Normalized icon names already indexed, so a second icon with the same name in any folder is
     * skipped.
     */
    private Set seenNames;
    private List categories;
    /**
     * One AssetCategory2 per category name across the whole scan.
     */
    private Map categoriesByName;

    private static final String ICON_PREFIX = "icon_";
    /**
     * Folder-name tests are done on lowercased names, so "Icons", "icons-ui" and "toolbar-icons"
     * all match.
     */
    private static final String ICONS_PREFIX = "icons";
    private static final String ICONS_SUFFIX = "icons";
    private static final String ICONS_FOLDER = "icons";
    private SvgMetadataReader svgParser;
    private SubjectListener svgHandler;

    public AssetIndexer(final ProjectAssets project) {
        this.keywords = new HashSet(4);
        this.extraKeywords = new HashSet(4);
        this.seenNames = new HashSet();
        this.categoriesByName = new HashMap();
        
        this.project = project;
    }
    
    /**
     * Created on first SVG and reused for every later file in this indexer.
     */
    private SvgMetadataReader getSvgParser() {
        if (svgParser == null) {
            svgParser = new SvgMetadataReader();
        }
        return svgParser;
    }
    
    /**
     * Created with this indexer so one handler serves every parsed SVG.
     */
    private SubjectListener getSvgHandler() {
        if (svgHandler == null) {
            svgHandler = new SvgKeywordHandler(this);
        }
        return svgHandler;
    }
    
    /**
     * The stream is closed even when parsing fails, and any exception is logged instead of thrown,
     * so a malformed SVG is still indexed with its name and folder keywords.
     */
    private void parseKeywords(IFile file) {
        try {
            InputStream stream = file.getContents();
            try {
                getSvgParser().parse(stream, getSvgHandler());
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            UIPlugin.logError("Failed to parse SVG keywords from: " + file, e);
        }
    }

    //
    // Indexing
    //

    public void scanWorkspace(List screens, List assets, AssetFolder root, List categories) {
        // The output lists and root folder are kept for the whole scan; if the assets path is
        // missing or is not a folder, the method returns with the lists unchanged.
        this.screens = screens;
        this.assets = assets;
        this.rootCategory = root;
        this.categories = categories;

        IResource directory = ResourcesPlugin.getWorkspace().getRoot().findMember(project.getAssetsPath());
        if (directory == null || directory.getType() != IResource.FOLDER) {
            return;
        }

        final List icons = new ArrayList();

        // Visit folder to index assets
        try {
            // First pass indexes files found by the proxy visitor and fills icons; the collected
            // resources are then visited one by one in a second pass. A CoreException is logged
            // and ends both passes early, but attachScreens still runs on whatever was indexed.
            directory.accept(new AssetProxyVisitor(this, icons), IContainer.INCLUDE_TEAM_PRIVATE_MEMBERS);
            // Visit the collected resources in a second pass
            if (!icons.isEmpty()) {
                final CollectedResourceVisitor iconVisitor = new CollectedResourceVisitor(this);
                for (Iterator it = icons.iterator(); it.hasNext();) {
                    final IResource icon = (IResource) it.next();
                    icon.accept(iconVisitor, IContainer.INCLUDE_TEAM_PRIVATE_MEMBERS);
                }
            }
        } catch (CoreException e) {
            UIPlugin.logError(e);
        }

        // Runs after all files are indexed, so folder membership is final before links are moved.
        attachScreens(this.screens);
    }

    /**
     * Every entry of screens must be a LinkWidget. For a folder of kind 1, a link whose
     * description equals the folder's name is moved from that folder to its parent; for example, a
     * link described "Buttons" inside kind-1 folder "Buttons" ends up one level higher.
     */
    private static void attachScreens(List screens) {
        for (Iterator it = screens.iterator(); it.hasNext();) {
            final LinkWidget link = (LinkWidget) it.next();
            final AssetFolder folder = link.getFolder();
            
            if (folder.getKind() == 1) {
                if (link.getDescription() != null && link.getDescription().equals(folder.getName())) {
                    folder.detach(link);
                    folder.getParent().attach(link);
                }
            }
        }
    }

    /**
     * Returns false for hidden names and for asset files it has indexed, and true for folders and
     * any other file.
     */
    boolean visitResource(IResourceProxy proxy, String name) {
        // ignore names starting with hidden indicator ("_") or IDE/VCS-created dirs (".")
        if (name.startsWith("_") || name.startsWith(".")) {
            return false;
        }

        // Only accessible files are considered; folders and inaccessible files fall through and
        // return true.
        if (proxy.getType() == IResource.FILE && proxy.isAccessible()) {
            final String extension = fileExtension(name);
            if (isAssetType(name, extension)) {
                final IFile file = (IFile) proxy.requestResource();
                // Icon SVGs go to indexSvg; screens, images and other SVGs go to indexFile.
                if (isIconFile(name, extension, file)) {
                    indexSvg(file);
                } else {
                    indexFile(file);
                }
                return false;
            }
        }
        return true;
    }
    
    /**
     * Accepts "screen", any extension ScreenUtils treats as an image, and "svg"; the "screen" and
     * "svg" comparisons are case-sensitive and a name without a dot is rejected.
     */
    private boolean isAssetType(String name, String extension) {
        if (extension == null) {
            return false;
        }
        if ("screen".equals(extension)) {
            return true;
        }
        if (ScreenUtils.isImageFileName(extension)) {
            return true;
        }
        if ("svg".equals(extension)) {
            return true;
        }
        return false;
    }

    /**
     * "icon_home.svg" matches by name, with a case-sensitive prefix check; "Icons/home.svg" and
     * "toolbar-icons/home.svg" match through the lowercased parent folder name.
     */
    private boolean isIconFile(String name, String extension, IFile file) {
        if (!"svg".equals(extension)) {
            return false;
        }
        if (name.startsWith(ICON_PREFIX)) {
            return true;
        }
        final String parentName = file.getParent().getName().toLowerCase();
        if (parentName.startsWith(ICONS_PREFIX) || parentName.endsWith(ICONS_SUFFIX)) {
            return true;
        }
        return false;
    }

    /**
     * Text after the last dot: "a.b.png" gives "png", "name." gives an empty string, and "README"
     * gives null.
     */
    private static String fileExtension(String name) {
        final int pos = name.lastIndexOf('.');
        if (pos != -1) {
            return name.substring(pos + 1);
        }
        return null;
    }

    /**
     * Strips "icon_" and the four-character ".svg" ending, which isIconFile guarantees, then
     * normalizes what remains; an empty result or a name already seen is skipped with nothing
     * indexed.
     */
    private void indexSvg(IFile file) {
        String baseName = file.getName();
        if (baseName.startsWith(ICON_PREFIX)) {
            baseName = baseName.substring(ICON_PREFIX.length());
        }
        baseName = normalizeKeyword(baseName.substring(0, baseName.length() - "svg".length() - 1));

        if (baseName.length() > 0 && seenNames.add(baseName)) {
            final AssetFile link = new AssetFile(project);
            link.setName(baseName);
            // The words of the name become the icon's first keywords.
            keywords.addAll(Arrays.asList(NameUtils.splitWords(baseName)));

            // Add relative parents as keywords
            final IPath relative = relativePath(file);
            // Every segment but the last, which is the file itself, is a folder;
            // "Nav/icons/home.svg" adds "nav" and skips "icons".
            final int parentCount = relative.segmentCount();
            for (int i = 0; i < parentCount - 1; i++) {
                final String parent = relative.segment(i).toLowerCase();
                if (parent.startsWith(ICONS_PREFIX) || parent.endsWith(ICONS_SUFFIX)) {
                    continue;
                }
                keywords.add(parent);
            }

            // Metadata is parsed before the keyword sets are read below.
            parseKeywords(file);
            link.setKeywords((String[])keywords.toArray(new String[keywords.size()]));
            
            final ResourceDescriptor preview = ResourceDescriptor.fromFile(file);
            link.setFactory(preview);
            // The small icon is the file resized to fit a 16 by 16 square.
            link.setIcon(createPreview(preview, 16));

            // Icons directly in the assets folder have no category and get no extra keywords.
            final AssetCategory2 category = findCategory(file);
            if (category != null) {
                category.attach(link);
            }
            link.setFile(file);
            
            assets.add(link);
            
            // Each extra keyword is counted on the category with this icon's name as its source,
            // feeding the subcategory threshold there.
            if (category != null && !extraKeywords.isEmpty()) {
                for (Iterator it = extraKeywords.iterator(); it.hasNext();) {
                    final String keyword = (String) it.next();
                    category.addKeyword(link, keyword);
                }
            }

            // Both scratch sets are emptied so the next icon starts clean.
            keywords.clear();
            extraKeywords.clear();
        }
    }

    /**
     * For an assets path "/P/assets", the file "/P/assets/Nav/x.svg" gives "Nav/x.svg".
     */
    private IPath relativePath(IResource resource) {
        return resource.getFullPath().makeRelativeTo(project.getAssetsPath());
    }

    /**
     * Only files at least one folder deep get a category, named from their first folder; files
     * directly under assets return null.
     */
    private AssetCategory2 findCategory(IFile file) {
        final IPath relative = relativePath(file);
        final int childCount = relative.segmentCount();
        if (childCount > 1) {
            final AssetCategory2 category;
            final String categoryName = toCategoryName(relative.segment(0));
            if (categoryName != null) {
                category = getOrCreateCategory(categoryName);
            } else {
                category = null;
            }
            return category;
        }
        return null;
    }

    /**
     * Removes a leading "icons", or otherwise a trailing one, matched case-insensitively, then
     * formats the rest; "IconsSocial" becomes the keyword form of "Social", while a bare "icons"
     * leaves nothing and gives null.
     */
    static String toCategoryName(String name) {
        final String lowerName = name.toLowerCase();
        if (lowerName.startsWith(ICONS_PREFIX)) {
            name = name.substring(ICONS_PREFIX.length());
        } else if (lowerName.endsWith(ICONS_SUFFIX)) {
            name = name.substring(0, name.length() - ICONS_SUFFIX.length());
        }
        if (name.length() > 0) {
            return toKeyword(name);
        }
        return null;
    }
    
    /**
     * New categories are appended to the caller's list in the order they are first met.
     */
    private AssetCategory2 getOrCreateCategory(String name) {
        AssetCategory2 category = (AssetCategory2) categoriesByName.get(name);
        if (category == null) {
            category = new AssetCategory2(project, name);
            categoriesByName.put(name, category);
            categories.add(category);
        }
        return category;
    }

    private String normalizeKeyword(String keyword) {
        if (keyword.length() > 2) {
            keyword = NameUtils.camelToHyphens(keyword.charAt(0) + NameUtils.underscoresToHyphens(keyword.substring(1)));
        }
        keyword = keyword.toLowerCase();
        final StringBuilder sb = new StringBuilder();
        final int len = keyword.length();
        int pos;
        for (pos = 0; pos < len; pos++) {
            final char c = keyword.charAt(pos);
            if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
                break;
            }
        }
        for (; pos < len; pos++) {
            final char c = keyword.charAt(pos);
            if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '-') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * Wraps a square resize of the descriptor with the same size limit.
     */
    private PreviewDescriptor createPreview(ResourceDescriptor descriptor, int maxSize) {
        return new PreviewDescriptor(descriptor.resize(maxSize, maxSize), maxSize);
    }

    /**
     * A screen file yields one link per named widget, or one link for the whole file when it has
     * none; if loading fails, it yields an error link. Image files and non-icon SVGs each yield
     * one link whose factory creates an Image or SVGImage pointing at the file.
     */
    private void indexFile(IFile file) {
        final String fileName = file.getName();
        final String baseName = baseName(file);
        if (fileName.endsWith(".screen")) {
            
            final ScreenLoader loader = new ScreenLoader(null);
            Screen screen = null;
            Exception error = null;
            try {
                // Runtime and I/O failures are logged and kept, so the error link below is added
                // in place of any master links.
                screen = (Screen) loader.load(file);
            } catch (RuntimeException e) {
                UIPlugin.logError(e);
                error = e;
            } catch (IOException e) {
                UIPlugin.logError(e);
                error = e;
            }
            
            // Count named widgets that can be offered as masters
            boolean hasMasters = false;
            // Counts named widgets first because placement depends on the total: with three named
            // widgets each link goes under parentCategory, and with one it goes under categoryOf.
            int count = 0;
            if (screen != null) {
                EList widgets = screen.getWidgets();
                for (int i = 0; i < widgets.size(); i++) {
                    final Widget widget = (Widget) widgets.get(i);
                    if (widget instanceof NameSupport) {
                        String widgetName = ((NameSupport) widget).getName();
                        if (widgetName != null) {
                            count++;
                            hasMasters = true;
                        }
                    }
                }
                if (hasMasters) {
                    // Create a link for each named widget
                    for (int i = 0; i < widgets.size(); i++) {
                        final Widget widget = (Widget) widgets.get(i);
                        if (widget instanceof NameSupport) {
                            final String widgetName = ((NameSupport) widget).getName();
                            if (widgetName != null) {
                                final LinkWidget link = new LinkWidget(project);
                                link.setLabel(widgetName);
                                link.setFactory(new MasterCreationFactory(file, widgetName));
                                link.setLargeIcon(ThumbnailManager.instance.createFragmentDescriptor(file, widgetName));
                                AssetFolder category;
                                if (count > 1) {
                                    category = parentCategory(file);
                                    // Marks every folder from the resolved one up to, but not
                                    // including, the root with level 1; the walk compares by
                                    // identity and stops only at rootCategory.
                                    for (AssetFolder current = category; current != rootCategory; current = current.parent) {
                                        current.setLevel(1);
                                    }
                                } else {
                                    category = categoryOf(file);
                                }
                                addAsset(file, link, category);
                            }
                        }
                    }
                }
            }
            
            // An error link and master links can both be added when loading both failed and
            // returned widgets; the whole-file link appears only when there was no error and no
            // named widget.
            if (error != null) {
                final LinkWidget link = new LinkWidget(project); 
                link.setLabel("'" + baseName + "' failed to load");
                link.setDescription(error.getLocalizedMessage());
                link.setFactory(new MasterCreationFactory(file, null));
                link.setLargeIcon(ThumbnailManager.instance.createWidgetDescriptor(errorPlaceholder()));
                addAsset(file, link, categoryOf(file));
            } else if (!hasMasters){
                final LinkWidget link = new LinkWidget(project); 
                link.setLabel(toKeyword(baseName));
                link.setFactory(new MasterCreationFactory(file, null));
                link.setLargeIcon(ThumbnailManager.instance.createFileDescriptor(file));
                addAsset(file, link, categoryOf(file));
            }
        } else if (ScreenUtils.isImageFileName(file.getFileExtension())) {
            // Add link to import image file
            final URI uri = ResourceUris.toUri(file);
            Image image = ModelFactory.eINSTANCE.createImage();
            image.setSrc(uri);
            final LinkWidget link = new LinkWidget(project);
            link.setLabel(toKeyword(baseName));
            link.setFactory(new TemplateCreationFactory(image));
            link.setLargeIcon(ThumbnailManager.instance.createFileDescriptor(file));
            addAsset(file, link, categoryOf(file));
        } else if ("svg".equals(file.getFileExtension())) {
            final URI uri = ResourceUris.toUri(file);
            final SVGImage image = ModelFactory.eINSTANCE.createSVGImage();
            image.setSrc(uri);
            final LinkWidget link = new LinkWidget(project);
            link.setLabel(toKeyword(baseName));
            link.setFactory(new TemplateCreationFactory(image));
            link.setLargeIcon(ThumbnailManager.instance.createFileDescriptor(file));
            addAsset(file, link, categoryOf(file));
        }
    }
    
    /**
     * A 64 by 64 placeholder whose text carries the red "Asset Error" label used as the error
     * link's preview.
     */
    private Placeholder errorPlaceholder() {
        final Placeholder block = ModelFactory.eINSTANCE.createPlaceholder();
        block.setText("%(color:red)Asset\nError%");
        block.setWidth(64);
        block.setHeight(64);
        return block;
    }

    /**
     * The category argument is computed before this runs, so folder keywords already collected by
     * resolveCategory are joined with the description's words, copied to the link, then cleared.
     * The link also goes into the screens list that attachScreens later walks.
     */
    private void addAsset(IResource file, LinkWidget link, AssetFolder category) {
        category.attach(link);
        link.setSmallIcon(link.getLargeIcon());
        final String description = link.getDescription();
        keywords.addAll(Arrays.asList(NameUtils.splitWords(description.toLowerCase())));
        link.setKeywords((String[])keywords.toArray(new String[keywords.size()]));
        keywords.clear();
        screens.add(link);
    }

    /**
     * Uses only the containing folders; the file's own name never becomes a folder.
     */
    private AssetFolder categoryOf(IResource resource) {
        return resolveCategory(resource, relativePath(resource), false);
    }
    
    /**
     * Adds a folder level named after the file unless the parent folder's name starts with the
     * file's stem; "Forms/login.screen" gets a "Login" level under "Forms", while
     * "login-forms/login.screen" stays in "login-forms". A file directly under assets always gets
     * its own level, and the short-circuit keeps segment(-1) from being read.
     */
    private AssetFolder parentCategory(IResource resource) {
        final IPath relative = relativePath(resource);
        final int segmentCount = relative.segmentCount();
        
        boolean includeLast;
        if (segmentCount <= 1 || !isParentNamed(relative.segment(segmentCount - 1), 
                relative.segment(segmentCount - 2))) {
            includeLast = true;
        } else {
            includeLast = false;
        }
        return resolveCategory(resource, relative, includeLast);
    }

    /**
     * Called only with names ending in ".screen", which always contain a dot; the prefix test is
     * case-sensitive.
     */
    private boolean isParentNamed(String name, String parent) {
        int dotPos = name.lastIndexOf('.');
        String nameStem;
        nameStem = name.substring(0, dotPos);
        if (parent.length() < nameStem.length()) {
            return false;
        }
        return parent.startsWith(nameStem);
    }

    /**
     * Walks the folder segments from the root, creating missing children, adding each lowercased
     * folder name to keywords and naming each child with toKeyword. For "UI/Forms/login.screen"
     * without includeLast this reaches root, then UI, then Forms; with includeLast it goes one
     * level deeper, to the file's base name. A file directly under assets without includeLast
     * stays at the root.
     */
    private AssetFolder resolveCategory(IResource resource, IPath relative, boolean includeLast) {
        final int childCount = relative.segmentCount();
        
        // Track keywords for category
        int keywordIndex =  childCount - 1;
        if (includeLast) {
            keywordIndex++;
        }
        
        AssetFolder category = rootCategory;
        if (keywordIndex > 0) {
            String[] childKeywords = new String[keywordIndex];
            for (int i = 0; i < childCount - 1; i++) {
                String folderName = relative.segment(i);
                keywords.add(folderName.toLowerCase());
                folderName = toKeyword(folderName);
                childKeywords[i] = folderName;
                category = category.getOrCreateChild(folderName);
            }
            if (includeLast) {
                String folderName = baseName(resource);
                keywords.add(folderName.toLowerCase());
                folderName = toKeyword(folderName);
                childKeywords[childKeywords.length - 1] = folderName;
                category = category.getOrCreateChild(folderName);
            }
        }
        return category;
    }

    /**
     * Removes only the last extension: "a.b.png" gives "a.b", and a name without an extension is
     * returned unchanged.
     */
    private static String baseName(IResource file) {
        String baseName = file.getName();
        String ext = file.getFileExtension();
        if (ext != null) {
            baseName = baseName.substring(0, baseName.length() - ext.length() - 1);
        }
        return baseName;
    }

    /**
     * Names longer than two characters have camel case and underscores split into spaces before
     * capitalizing; shorter ones are only capitalized.
     */
    static String toKeyword(String base) {
        if (base.length() > 2) {
            base = NameUtils.splitCamelCase(base); 
            base = NameUtils.underscoresToSpaces(base);
        }
        return NameUtils.capitalize(base);
    }

}
