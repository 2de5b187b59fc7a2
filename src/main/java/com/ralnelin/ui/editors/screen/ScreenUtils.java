/*
 * Static helpers shared by the screen editor, with no state of their own beyond reading one system
 * property. File-name and extension tests serve drop handling. Recursive checks find whether an
 * object reaches a given screen through containers and masters. Model URIs are turned into short
 * display locations relative to the resource that owns the object. Links are sorted into back,
 * external and internal kinds and followed. Icon lookup tries the project's asset palette first
 * and falls back to the action registry. Smaller helpers build, copy and measure screens.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.Icon;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSize;
import com.ralnelin.model.Image;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.List;
import com.ralnelin.model.Master;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.SVGImage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Table;
import com.ralnelin.model.Text;
import com.ralnelin.model.Theme;
import com.ralnelin.model.Tree;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.model.util.Persister;
import com.ralnelin.ui.CommandUtil;
import com.ralnelin.ui.AddToListCommand;
import com.ralnelin.ui.DetachMasterCommand;
import com.ralnelin.ui.ImageEditPart;
import com.ralnelin.ui.SvgImageEditPart;
import com.ralnelin.ui.WidgetUtils;
import com.ralnelin.ui.ObjectArrayUtils;
import com.ralnelin.ui.ObjectUtils;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.AssetsFolders;
import com.ralnelin.ui.PaletteTemplate;
import com.ralnelin.ui.ProjectAsset;
import com.ralnelin.ui.ResourceDescriptor;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.ResourceUris;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;

public class ScreenUtils {

    /**
     * Entries are lowercase and carry no dot; hasImageExtension lowercases the path before
     * comparing, so any new entry must also be lowercase.
     */
    public static final String[] IMAGE_EXTENSIONS = { "bmp", "jpg", "jpeg", "jpe", "png", "gif", "tif", "tiff", "bin" };

    public static final String LINK_LAYER_NAME = "Link Layer";

    public static final String NOTE_LAYER_NAME = "Note Layer";

    /**
     * Read through System.getProperty on every call to isDetachComponentsEnabled, so a change to
     * it takes effect on the next wrapped command.
     */
    private static final String DETACH_COMPONENTS_PROPERTY = "com.ralnelin.ui.detachComponents";

    private ScreenUtils() {
        // Do nothing
    }

    /**
     * Cuts at the last dot anywhere in the string, so "a.b.png" gives "a.b", ".png" gives "" and a
     * name without a dot comes back unchanged.
     */
    public static String stripExtension(String fileName) {
        int sep = fileName.lastIndexOf('.');
        return sep != -1 ? fileName.substring(0, sep) : fileName;
    }

    public static boolean isImageFileName(String fileName) {
        if (fileName == null) {
            return false;
        }
        // The whole lowercased name is passed to the lookup, not only the text after its last dot.
        return ObjectArrayUtils.contains(IMAGE_EXTENSIONS, fileName.toLowerCase());
    }

    public static boolean hasImageExtension(String path) {
        if (path == null) {
            return false;
        }
        path = path.toLowerCase();
        final String[] extensions = IMAGE_EXTENSIONS;
        final int pathLen = path.length();
        for (String extension : extensions) {
            // The extra 1 makes room for the dot. Example: "photo.PNG" becomes "photo.png" (length
            // 9); for "png" extLen is 4, 9 > 4, the path ends with "png" and charAt(5) is '.', so
            // it matches. Because the length test is strict, a bare ".png" (length 4) is rejected,
            // as is "xpng", which has no dot.
            int extLen = extension.length() + 1;
            if (pathLen > extLen && path.endsWith(extension) && path.charAt(pathLen - extLen) == '.') {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells if the given EObject is or contains the given <code>Screen</code>.
     * 
     * @param object
     *            the object to search in
     * @param screen
     *            the searched <code>Screen</code>
     * @return true if <code>object</code> or one of its children is or refers to the given <code>Screen</code>
     */
    public static boolean containsScreen(EObject object, Screen screen) {
        // Identity is tested first, so a screen always contains itself.
        if (object == screen) {
            return true;
        }
        // object may be a different instance of the same Screen, loaded from the same resource
        if (object instanceof Screen) {
            Resource objectRes = object.eResource();
            Resource screenRes = screen.eResource();
            // Both resources must be non-null, so two detached copies of the same screen are never
            // treated as equal here.
            if (objectRes != null && screenRes != null && ObjectUtils.isEqual(objectRes.getURI(), screenRes.getURI())) {
                return true;
            }
        }

        boolean found = false;
        if (object instanceof Master) {
            // A master is followed to the Screen that encloses its referenced container, and the
            // search continues inside that screen's widgets.
            Screen master = getScreenOf((Master) object);
            if (master != null) {
                found = containsScreen(master, screen);
            }
        } else if (object instanceof WidgetContainer) {
            EList widgets = ((WidgetContainer) object).getWidgets();
            int size = widgets.size();
            // The loop stops at the first widget whose subtree matches.
            for (int i = 0; i < size && !found; i++) {
                found = containsScreen((EObject) widgets.get(i), screen);
            }
        }
        return found;
    }

    /**
     * Opens the given part if it can be opened.
     * 
     * @param part
     *            to be opened
     */
    public static void activatePart(EditPart part) {
        // Images and SVG images open only while their src is null, running their own action
        // instead of an open request, and dummy texts never open.
        if (!canOpen(part)) {
            return;
        }
        if (part instanceof ImageEditPart) {
            ImageEditPart imageEditPart = (ImageEditPart) part;
            imageEditPart.runAction();
        } else if (part instanceof SvgImageEditPart) {
            SvgImageEditPart svgImageEditPart = (SvgImageEditPart) part;
            svgImageEditPart.runImageAction();
        } else {
            part.performRequest(new Request(RequestConstants.REQ_OPEN));
        }
    }

    private static boolean canOpen(EditPart part) {
        Object obj = part.getModel();
        if (obj instanceof Text) {
            return !((Text) obj).isDummyText();
        } else if (obj instanceof Master) {
            if (((Master) obj).getScreen() == null) {
                return true;
            } else {
                // A master that references a container opens only when WidgetUtils finds an
                // editable widget in it; a master with no container always opens.
                return WidgetUtils.getEditableWidget((Master) obj) != null;
            }
        } else if (obj instanceof Image) {
            return ((Image) obj).getSrc() == null;
        } else if (obj instanceof SVGImage) {
            return ((SVGImage) obj).getSrc() == null;
        }
        return true;
    }

    /**
     * Returns true if the given indices are equal.
     * 
     * @param oldIndex
     *            the old index
     * @param newIndex
     *            the new index
     * @return <code>true</code> if both indices are equal
     */
    public static boolean indicesEqual(String[] indices, int oldIndex, int newIndex) {
        // The indices array is ignored; only the two ints are compared.
        return oldIndex == newIndex;
    }

    /**
     * Returns the given index or <code>-1</code> if it is invalid for the given array.
     * 
     * @param indices
     *            the array of indices
     * @param index
     *            the index to check
     * @return an index being a valid index on the given array or <code>-1</code> if it was invalid.
     */
    public static int validIndex(String[] indices, int index) {
        // Works for any length, including zero, where every index gives -1; a null array throws.
        if (index >= 0 && index < indices.length) {
            return index;
        }
        return -1;
    }

    /**
     * Tells if the given <code>Widget</code> is a <code>List</code>, a <code>Table</code> or a <code>Tree</code>.
     * 
     * @param widget
     *            the Widget to check
     * @return true if the given <code>Widget</code> is a <code>List</code>, a <code>Table</code> or a <code>Tree</code>
     */
    public static boolean isCollectionWidget(Widget widget) {
        return widget instanceof List || widget instanceof Table || widget instanceof Tree;
    }

    private static boolean isDetachComponentsEnabled() {
        String property = System.getProperty(DETACH_COMPONENTS_PROPERTY);
        // The property counts as enabled when it is set but blank, or when Boolean.valueOf reads
        // it as true (any case of "true"); "false", any other text, or an absent property disables
        // it.
        return property != null && (StringUtil.isBlankText(property) || Boolean.valueOf(property));
    }

    /**
     * Chains the given <code>command</code> with a detach command if {@link #DETACH_COMPONENTS_PROPERTY} is set.
     * 
     * @param command
     *            the Command to wrap
     * @return the original command chained with a detach command, or the original command if it does not add a
     *         {@link Master} referring to a {@link Screen}.
     * @see #isDetachComponentsEnabled()
     */
    public static Command wrapDetachCommand(Command command) {
        if (isDetachComponentsEnabled()) {
            // Searches the given command for an AddToListCommand; the detach step is chained only
            // when that command adds a Master that already references a container, so it runs
            // after the add.
            AddToListCommand addCmd = (AddToListCommand) CommandUtil.findCommand(command, AddToListCommand.class);
            if (addCmd != null && addCmd.getValue() instanceof Master) {
                Master master = (Master) addCmd.getValue();
                if (master.getScreen() != null) {
                    command = command.chain(new DetachMasterCommand(master));
                }
            }
        }
        return command;
    }

    public static Screen createScreen() {
        Screen screen = ModelFactory.eINSTANCE.createScreen();
        // New screens take their default font from the plugin preference store.
        screen.setFont(FontLabels.getDefaultFont(
                UIPlugin.getInstance().getPreferenceStore()));
        return screen;
    }

    public static Screen findScreen(final EditPart editPart) {
        Screen screen;

        EditPartViewer viewer = editPart.getViewer();
        // The editor context screen wins; the fallback climbs eContainer from the viewer's
        // contents model and requires a Screen among its ancestors.
        screen = ScreenEditorContext.get(viewer).getScreen();
        if (screen == null) {
            // walk up from the viewer contents to the enclosing screen
            EObject obj = (EObject)viewer.getContents().getModel();
            while (!(obj instanceof Screen)) {
                obj = obj.eContainer();
            }
            screen = (Screen)obj;
        }

        return screen;
    }

    public static String getUriName(final EObject object) {
        if (object == null) {
            throw new NullPointerException();
        }

        URI uri = null;
        // The resource URI is preferred; the proxy URI is used only for unresolved objects that
        // have no resource.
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

    public static String getFileBaseName(final URI uri) {
        String baseName;
        // Example: "platform:/resource/p/My%20Screen.screen" has last segment
        // "My%20Screen.screen", decoded to "My Screen.screen"; the extension "screen" plus its dot
        // (7 chars) is cut, giving "My Screen".
        baseName = URI.decode(uri.lastSegment());
        String ext = uri.fileExtension();
        if (ext != null) {
            baseName = baseName.substring(0, baseName.length() - ext.length() - 1);
        }
        return baseName;
    }

    public static String getNameOrDefault(final EObject object,
            final String fallback) {
        // Returns the fallback for null, for a proxy without a proxy URI, and for a non-proxy
        // outside any resource, which are the cases where getUriName would find no URI to use.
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

    static Screen getScreenOf(final Master master) {
        WidgetContainer screen = master.getScreen();
        while (screen != null && !(screen instanceof Screen)) {
            // Each container on the way up is cast to WidgetContainer; the result is null when no
            // Screen encloses the master's container.
            screen = (WidgetContainer)screen.eContainer();
        }
        return (Screen)screen;
    }

    public static String getMasterScreenLocation(final Master master) {
        WidgetContainer container = master.getScreen();
        if (container == null) {
            return "";
        }

        URI uri = EcoreUtil.getURI(container);
        if (container instanceof Screen) {
            // For a whole Screen the fragment is dropped so the location names the file; a nested
            // container keeps its fragment, which identifies it inside that file.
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

    private static String toLocation(final EObject context, final URI uri) {
        if (uri == null) {
            return "";
        }
        URI theUri = uri;
        // Relative and asset URIs, or a missing context or owner resource, leave the URI
        // untouched; only absolute URIs with a known owner are made relative to it.
        if (uri.isRelative() || AssetsFolders.isAssetUri(uri) || context == null ||
                context.eResource() == null) {
        } else {
            URI ownerUri = context.eResource().getURI();
            if (ownerUri == null) {
            } else {
                if (!uri.equals(ownerUri)) {
                    theUri = uri.deresolve(ownerUri);
                } else {
                    // A link to the owner's own file shrinks to its last segment, so
                    // "platform:/resource/p/a.screen" linked from that same file gives "a.screen",
                    // later shown as "a".
                    theUri = URI.createURI(uri.lastSegment());
                }
            }
        }
        String location = URI.decode(theUri.toString());
        if (location.endsWith(".screen")) {
            location = location.substring(0,
                    location.length() - ".screen".length());
        }
        // Example with no context: "platform:/resource/p/b.screen" first loses ".screen", then the
        // platform prefix, giving "/p/b".
        if (location.startsWith("platform:/resource")) {
            location = location.substring("platform:/resource".length());
        } else if (location.startsWith("/resource")) {
            location = location.substring("/resource".length());
        }

        return location;
    }

    public static ResourceDescriptor getIcon(final EditPart anyEditPart,
            final IconDesc iconDesc) {
        ResourceDescriptor image = null;
        if (iconDesc.isAssetIcon()) {
            image = getAssetIcon(anyEditPart, iconDesc.getName());
        }

        // The registry fallback also covers asset icons that the project palette does not contain.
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
        // Asset icons are resized to a square of the pixel size that IconSize gives for the
        // requested size.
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

    public static PaletteTemplate findAsset(final EditPart anyEditPart,
            final String projectAssetIconRef) {
        ProjectAsset assets = getProjectAssets(anyEditPart);
        if (assets == null) {
            return null;
        }
        // Exactly seven characters are cut without a check, so the reference must start with
        // "assets/"; a shorter string throws.
        return assets.findTemplate(
                projectAssetIconRef.substring("assets/".length()));
    }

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
        // Only platform URIs name a project; for "platform:/resource/proj/x.screen", segment(1) is
        // the decoded project name "proj".
        if (!uri.isPlatform()) {
            return null;
        }
        String projectName = URI.decode(uri.segment(1));
        return ScreenEditorContext.get(anyEditPart.getViewer())
                .getCachedAsset(projectName)
                .getProjectPalette();
    }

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
        // Only platform links can be broken, and one that maps to no workspace file counts as
        // broken just like a missing file.
        return file == null ? true : !file.exists();
    }

    public static boolean isBackLink(final LinkSupport linkable) {
        URI uri = linkable.getLink();
        if (uri == null) {
            return false;
        }
        // Matches the opaque URI "action:back".
        return isActionScheme(uri) && "back".equals(uri.opaquePart());
    }

    public static boolean isExternalLink(final LinkSupport linkable) {
        URI uri = linkable.getLink();
        if (uri == null) {
            return false;
        }
        // Anything without the platform or action scheme counts as external, including relative
        // URIs that have no scheme.
        return !uri.isPlatform() && !isActionScheme(uri);
    }

    private static boolean isActionScheme(final URI uri) {
        return "action".equals(uri.scheme());
    }

    public static void followLink(final LinkSupport linkable) {
        URI uri = linkable.getLink();
        if (uri == null) {
            return;
        }
        // Back links are skipped here; platform links and action links other than back go to
        // openScreenEditor.
        if (isExternalLink(linkable)) {
            ResourceManagers.openUrl(uri.toString());
        } else if (isBackLink(linkable)) {
            // back links are not followed here
        } else {
            ScreenEditor.openScreenEditor(uri);
        }
    }

    public static Dimension getContentSize(final Screen screen) {
        Rectangle area = null;
        java.util.List widgets = screen.getWidgets();
        for (int i = 0, size = widgets.size(); i < size; i++) {
            Widget widget = (Widget)widgets.get(i);
            int w = widget.getWidth();
            int h = widget.getHeight();
            // -1 marks auto sizing, so the measured size stands in for the missing dimension.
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
        // Only the size of the union is returned, not its origin: a single 50x50 widget at
        // (100,100) yields 50x50, and a screen with no widgets yields 0x0.
        return area != null ? area.getSize() : new Dimension(0, 0);
    }

    public static Screen copyScreen(final Screen source) {
        Screen copy = (Screen)EcoreUtil.copy(source);
        // copy to a new unsaved resource
        Resource origin = source.eResource();
        if (origin != null && origin.getURI() != null) {
            Persister persister = new Persister();
            ResourceSet resourceSet = persister.getResourceSet();
            // The copy goes into a new resource with the original URI in a fresh resource set,
            // which keeps eResource-based helpers such as toLocation working without saving or
            // touching the source resource.
            Resource res = resourceSet.createResource(origin.getURI());
            res.getContents().add(copy);
        }
        return copy;
    }

    public static Screen createHelpScreen() {
        Screen screen = ModelFactory.eINSTANCE.createScreen();

        // Builds a screen with the clean theme and one extra-large, light-gray help icon.
        screen.setTheme(Theme.CLEAN);
        Icon helpIcon = ModelFactory.eINSTANCE.createIcon();
        helpIcon.setIcon(new IconDesc("help", IconSize.XLARGE_LITERAL));
        helpIcon.setForeground(ColorDesc.lightGray);
        screen.getWidgets().add(helpIcon);
        return screen;
    }
}
