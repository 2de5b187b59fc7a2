package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.Image;
import com.ralnelin.model.List;
import com.ralnelin.model.Master;
import com.ralnelin.model.SVGImage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Table;
import com.ralnelin.model.Text;
import com.ralnelin.model.Tree;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.ui.CommandUtil;
import com.ralnelin.ui.AddToListCommand;
import com.ralnelin.ui.DetachMasterCommand;
import com.ralnelin.ui.ImageEditPart;
import com.ralnelin.ui.SvgImageEditPart;
import com.ralnelin.ui.WidgetUtils;
import com.ralnelin.ui.ObjectArrayUtils;
import com.ralnelin.ui.ObjectUtils;
import com.ralnelin.ui.StringUtil;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;

public class ScreenUtils {

    /**
     * Lowercase, without the dot. Callers lowercase their input before comparing.
     */
    public static final String[] IMAGE_EXTENSIONS = { "bmp", "jpg", "jpeg", "jpe", "png", "gif", "tif", "tiff", "bin" };

    public static final String LINK_LAYER_NAME = "Link Layer";

    public static final String NOTE_LAYER_NAME = "Note Layer";

    private static final String DETACH_COMPONENTS_PROPERTY = "com.ralnelin.ui.detachComponents";

    private ScreenUtils() {
        // Do nothing
    }

    public static String stripExtension(String fileName) {
        // Cuts at the last dot: "a.b.png" -> "a.b", ".png" -> "", and a name without a dot is
        // returned unchanged.
        int sep = fileName.lastIndexOf('.');
        return sep != -1 ? fileName.substring(0, sep) : fileName;
    }

    /**
     * Compares the whole string with the list, so "PNG" -> true but "photo.png" -> false.
     */
    public static boolean isImageFileName(String fileName) {
        if (fileName == null) {
            return false;
        }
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
            int extLen = extension.length() + 1;
            // Needs at least one character before the dot. "x.png" (length 5 > 4, '.' at index 1)
            // -> true, ".png" -> false, "xpng" -> false.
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
        if (object == screen) {
            return true;
        }
        // object may be a different instance of the same Screen, loaded from the same resource
        if (object instanceof Screen) {
            Resource objectRes = object.eResource();
            Resource screenRes = screen.eResource();
            // Two distinct instances count as the same Screen when both are attached to resources
            // with equal URIs.
            if (objectRes != null && screenRes != null && ObjectUtils.isEqual(objectRes.getURI(), screenRes.getURI())) {
                return true;
            }
        }

        boolean found = false;
        // A Master is followed into the screen it refers to. Containers are searched depth-first
        // and stop at the first hit.
        if (object instanceof Master) {
            Screen master = ScreenUtils2.getScreenOf((Master) object);
            if (master != null) {
                found = containsScreen(master, screen);
            }
        } else if (object instanceof WidgetContainer) {
            EList widgets = ((WidgetContainer) object).getWidgets();
            int size = widgets.size();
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

    /**
     * Dummy text cannot be opened. A Master opens when it has no screen, or when it has an
     * editable widget. An Image or SVGImage opens only while it has no src.
     */
    private static boolean canOpen(EditPart part) {
        Object obj = part.getModel();
        if (obj instanceof Text) {
            return !((Text) obj).isDummyText();
        } else if (obj instanceof Master) {
            if (((Master) obj).getScreen() == null) {
                return true;
            } else {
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
        // The indices array is not consulted.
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
        // For a length-3 array, 0..2 are returned as is, while 3 and -1 give -1.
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
        // Absent -> off. Set but blank, or "true" in any case -> on. Any other value -> off.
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
            // Only the first AddToListCommand found is inspected.
            AddToListCommand addCmd = (AddToListCommand) CommandUtil.findCommand(command, AddToListCommand.class);
            if (addCmd != null && addCmd.getValue() instanceof Master) {
                Master master = (Master) addCmd.getValue();
                if (master.getScreen() != null) {
                    // The detach runs after the original command, so the Master already exists
                    // when it is detached.
                    command = command.chain(new DetachMasterCommand(master));
                }
            }
        }
        return command;
    }
}
