package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.Icon;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSize;
import com.ralnelin.model.Image;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.Master;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.SVGImage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Theme;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.model.util.Persister;
import com.ralnelin.ui.AssetsFolders;
import com.ralnelin.ui.PaletteTemplate;
import com.ralnelin.ui.ProjectAsset;
import com.ralnelin.ui.ResourceDescriptor;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.ResourceUris;
import com.ralnelin.ui.UIPlugin;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;

/**
 * Static helpers for screens, link and file locations, and icons.
 */
public class ScreenUtils2 {

    private ScreenUtils2() {
        // not used
    }

    /**
     * New screens take the default font from the plugin preferences.
     */
    public static Screen createScreen() {
        Screen screen = ModelFactory.eINSTANCE.createScreen();
        screen.setFont(FontLabels.getDefaultFont(
                UIPlugin.getInstance().getPreferenceStore()));
        return screen;
    }

    /**
     * Uses the screen held by the viewer context when there is one; otherwise climbs from the
     * viewer contents.
     */
    public static Screen findScreen(final EditPart editPart) {
        Screen screen;

        EditPartViewer viewer = editPart.getViewer();
        screen = ScreenEditorContext.get(viewer).getScreen();
        if (screen == null) {
            // walk up from the viewer contents to the enclosing screen
            EObject obj = (EObject)viewer.getContents().getModel();
            // If no container is a Screen, obj becomes null and the next eContainer() call throws
            // NullPointerException.
            while (!(obj instanceof Screen)) {
                obj = obj.eContainer();
            }
            screen = (Screen)obj;
        }

        return screen;
    }

    /**
     * Base name of the file holding the object, or of its proxy URI; throws NullPointerException
     * for null or when neither is available.
     */
    public static String getUriName(final EObject object) {
        if (object == null) {
            throw new NullPointerException();
        }

        URI uri = null;
        if (object.eResource() != null) {
            uri = object.eResource().getURI();
        } else if (object.eIsProxy()) {
            uri = ((InternalEObject)object).eProxyURI();
        }
        if (uri == null) {
            throw new NullPointerException();
        }

        return getFileBaseName(uri);
    }

    /**
     * Example: last segment "Home%20Page.screen" decodes to "Home Page.screen"; dropping ".screen"
     * leaves "Home Page". Without an extension the whole decoded segment is returned.
     */
    public static String getFileBaseName(final URI uri) {
        String baseName;
        baseName = URI.decode(uri.lastSegment());
        String ext = uri.fileExtension();
        if (ext != null) {
            baseName = baseName.substring(0, baseName.length() - ext.length() - 1);
        }
        return baseName;
    }

    /**
     * Returns the fallback for null, for a proxy without a URI and for a non-proxy outside any
     * resource, where getUriName would throw.
     */
    public static String getNameOrDefault(final EObject object,
            final String fallback) {
        if (object == null || (object.eIsProxy() &&
                ((InternalEObject)object).eProxyURI() == null) ||
                (!object.eIsProxy() && object.eResource() == null)) {
            return fallback;
        }
        return getUriName(object);
    }

    /**
     * Base name of the storyboard's file, or null while the storyboard is not in a resource.
     */
    public static String getStoryName(final Storyboard storyboard) {
        return getNameOrDefault(storyboard, null);
    }

    public static IFile getFile(final Screen screen) {
        return ResourceUris.getFile(screen.eResource());
    }

    /**
     * Climbs from the master's container; returns null when no ancestor is a Screen.
     */
    static Screen getScreenOf(final Master master) {
        WidgetContainer screen = master.getScreen();
        while (screen != null && !(screen instanceof Screen)) {
            screen = (WidgetContainer)screen.eContainer();
        }
        return (Screen)screen;
    }

    /**
     * For a whole screen the fragment is dropped so the location names the file; a nested
     * container keeps its fragment.
     */
    public static String getMasterScreenLocation(final Master master) {
        WidgetContainer container = master.getScreen();
        if (container == null) {
            return "";
        }

        URI uri = EcoreUtil.getURI(container);
        if (container instanceof Screen) {
            uri = uri.trimFragment();
        }
        return toLocation(master, uri);
    }

    public static String getImageLocation(final Image image) {
        return toLocation(image, image.getSrc());
    }

    public static String getSvgLocation(final SVGImage image) {
        return toLocation(image, image.getSrc());
    }

    public static String getLinkLabel(final LinkSupport linkable) {
        if (isBackLink(linkable)) {
            return "Go Back";
        }

        return toLocation(linkable, linkable.getLink());
    }

    public static String getScreenLocation(final Screen screen) {
        URI uri = null;
        if (screen.eResource() != null) {
            uri = screen.eResource().getURI();
        } else if (screen.eIsProxy()) {
            uri = ((InternalEObject)screen).eProxyURI();
        }
        return getLocation(uri);
    }

    public static String getLocation(final URI uri) {
        return toLocation(null, uri);
    }

    /**
     * Relative, asset or context-free URIs are shown as they are. Otherwise the URI is made
     * relative to the owner's file, and a link to that same file becomes just its last segment.
     * Example with no context: "platform:/resource/proj/pages/Home.screen" gives
     * "/proj/pages/Home".
     */
    private static String toLocation(final EObject context, final URI uri) {
        if (uri == null) {
            return "";
        }
        URI theUri = uri;
        if (uri.isRelative() || AssetsFolders.isAssetUri(uri) || context == null ||
                context.eResource() == null) {
        } else {
            URI ownerUri = context.eResource().getURI();
            if (ownerUri == null) {
            } else {
                if (!uri.equals(ownerUri)) {
                    theUri = uri.deresolve(ownerUri);
                } else {
                    theUri = URI.createURI(uri.lastSegment());
                }
            }
        }
        // Decoding and stripping run after deresolving, so a relative result like "Home.screen"
        // ends as "Home".
        String location = URI.decode(theUri.toString());
        if (location.endsWith(".screen")) {
            location = location.substring(0,
                    location.length() - ".screen".length());
        }
        if (location.startsWith("platform:/resource")) {
            location = location.substring("platform:/resource".length());
        } else if (location.startsWith("/resource")) {
            location = location.substring("/resource".length());
        }

        return location;
    }

    /**
     * An asset icon is tried first; if it is not found, the built-in icon from the action registry
     * is used.
     */
    public static ResourceDescriptor getIcon(final EditPart anyEditPart,
            final IconDesc iconDesc) {
        ResourceDescriptor image = null;
        if (iconDesc.isAssetIcon()) {
            image = getAssetIcon(anyEditPart, iconDesc.getName());
        }

        if (image == null) {
            image = UIPlugin.getInstance().getActionRegistry().getResource(iconDesc);
        }

        return image;
    }

    public static ResourceDescriptor getSizedIcon(final EditPart anyEditPart,
            final IconDesc iconDesc) {
        ResourceDescriptor image = null;
        if (iconDesc.isAssetIcon()) {
            image = getAssetIconScaled(anyEditPart, iconDesc.getName(),
                    iconDesc.getSize());
        }

        if (image == null) {
            image = UIPlugin.getInstance().getActionRegistry().getSizedResource(iconDesc);
        }

        return image;
    }

    public static ResourceDescriptor getAssetIconScaled(
            final EditPart anyEditPart, final String projectAssetIconRef,
            final IconSize iconSize) {
        ResourceDescriptor preScaled =
                getAssetIcon(anyEditPart, projectAssetIconRef);
        if (preScaled == null) {
            return null;
        }
        // Asset icons are resized to a square of the pixel size for the icon size.
        final int size = IconSize.getSizePixels(iconSize);
        return preScaled.resize(size, size);
    }

    public static org.eclipse.swt.graphics.Image getSwtIcon(
            final EditPart anyEditPart, final IconDesc iconDesc) {
        if (iconDesc.isAssetIcon()) {
            PaletteTemplate model =
                    findAsset(anyEditPart, iconDesc.getName());
            if (model != null) {
                return model.getImage();
            }
        }

        return UIPlugin.getInstance().getActionRegistry().getImage(iconDesc);
    }

    private static ResourceDescriptor getAssetIcon(
            final EditPart anyEditPart, final String projectAssetIconRef) {
        PaletteTemplate model =
                findAsset(anyEditPart, projectAssetIconRef);
        return model != null ? model.getFactory() : null;
    }

    /**
     * The reference must start with "assets/": those 7 characters are cut without a check, so
     * "assets/logo" looks up "logo" and a shorter string throws.
     */
    public static PaletteTemplate findAsset(final EditPart anyEditPart,
            final String projectAssetIconRef) {
        ProjectAsset assets = getProjectAssets(anyEditPart);
        if (assets == null) {
            return null;
        }
        return assets.findTemplate(
                projectAssetIconRef.substring("assets/".length()));
    }

    /**
     * Only platform URIs carry a project; in "platform:/resource/proj/a.screen" segment 1 is
     * "proj".
     */
    public static ProjectAsset getProjectAssets(final EditPart anyEditPart) {
        if (anyEditPart == null) {
            return null;
        }
        EObject modelObject = (EObject)anyEditPart.getModel();
        Resource resource = modelObject.eResource();
        if (resource == null) {
            return null;
        }
        URI uri = resource.getURI();
        if (!uri.isPlatform()) {
            return null;
        }
        String projectName = URI.decode(uri.segment(1));
        return ScreenEditorContext.get(anyEditPart.getViewer())
                .getCachedAsset(projectName)
                .getProjectPalette();
    }

    /**
     * Only platform links can be broken; one counts as broken when no file is found for it or the
     * file does not exist.
     */
    public static boolean isBrokenLink(final LinkSupport linkable) {
        URI uri = linkable.getLink();
        if (uri == null) {
            return false;
        }
        if (!uri.isPlatform()) {
            return false;
        }
        IFile file =
                ResourceUris.getFile(uri);
        return file == null ? true : !file.exists();
    }

    public static boolean isBackLink(final LinkSupport linkable) {
        URI uri = linkable.getLink();
        if (uri == null) {
            return false;
        }
        // For "action:back" the opaque part is "back".
        return isActionScheme(uri) && "back".equals(uri.opaquePart());
    }

    /**
     * Any link that is neither platform nor action counts as external, a relative link included.
     */
    public static boolean isExternalLink(final LinkSupport linkable) {
        URI uri = linkable.getLink();
        if (uri == null) {
            return false;
        }
        return !uri.isPlatform() && !isActionScheme(uri);
    }

    private static boolean isActionScheme(final URI uri) {
        return "action".equals(uri.scheme());
    }

    /**
     * External links open outside the editor, back links do nothing here, and everything else,
     * including other action URIs, is opened as a screen.
     */
    public static void followLink(final LinkSupport linkable) {
        URI uri = linkable.getLink();
        if (uri == null) {
            return;
        }
        if (isExternalLink(linkable)) {
            ResourceManagers.openUrl(uri.toString());
        } else if (isBackLink(linkable)) {
            // back links are not followed here
        } else {
            ScreenEditor.openScreenEditor(uri);
        }
    }

    /**
     * Size of the bounding box of the top-level widgets; a width or height of -1 uses the measured
     * size. Example: (10,10,100x50) and (200,40,50x50) give 240x80. An empty screen gives 0x0.
     */
    public static Dimension getContentSize(final Screen screen) {
        Rectangle area = null;
        List widgets = screen.getWidgets();
        for (int i = 0, size = widgets.size(); i < size; i++) {
            Widget widget = (Widget)widgets.get(i);
            int w = widget.getWidth();
            int h = widget.getHeight();
            if (w == -1) {
                // auto width
                w = widget.getMeasuredWidth();
            }
            if (h == -1) {
                // auto height
                h = widget.getMeasuredHeight();
            }
            if (area == null) {
                area = new Rectangle(widget.getX(), widget.getY(), w, h);
            } else {
                area.union(widget.getX(), widget.getY(), w, h);
            }
        }
        return area != null ? area.getSize() : new Dimension(0, 0);
    }

    public static Screen copyScreen(final Screen source) {
        Screen copy = (Screen)EcoreUtil.copy(source);
        // copy to a new unsaved resource
        Resource origin = source.eResource();
        // The copy is put in a new resource with the source URI, in a separate resource set, so
        // URI-based helpers work on it without touching the source's set. A source outside any
        // resource yields a copy with no resource.
        if (origin != null && origin.getURI() != null) {
            Persister persister = new Persister();
            ResourceSet resourceSet = persister.getResourceSet();
            Resource res = resourceSet.createResource(origin.getURI());
            res.getContents().add(copy);
        }
        return copy;
    }

    /**
     * Placeholder screen showing a single large light-gray help icon.
     */
    public static Screen createHelpScreen() {
        Screen screen = ModelFactory.eINSTANCE.createScreen();

        screen.setTheme(Theme.CLEAN);
        Icon helpIcon = ModelFactory.eINSTANCE.createIcon();
        helpIcon.setIcon(new IconDesc("help", IconSize.XLARGE_LITERAL));
        helpIcon.setForeground(ColorDesc.lightGray);
        screen.getWidgets().add(helpIcon);
        return screen;
    }
}
