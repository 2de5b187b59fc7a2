/*
 * Image descriptor that renders a widget's wireframe as an image. Any failure while drawing is
 * logged and replaced by a copy of the shared broken image.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Widget;
import com.ralnelin.ui.eclipse.Compatibility;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

/**
 * Image descriptor that draws a wireframe widget on image.
 */
public class WidgetImageDescriptor extends ImageDescriptor {

    private final Widget widget;

    public WidgetImageDescriptor(Widget widget) {
        if (widget == null) {
            throw new NullPointerException();
        }
        this.widget = widget;
    }

    /**
     * Each call draws a new image on the given device; the flag is ignored, since both success and
     * failure return an image.
     */
    public Image createImage(boolean returnMissingImageOnError, Device device) {
        try {
            return Compatibility.getCompatibility().createImage(device,
                    ThumbnailRenderer.createWidgetDrawer(widget));
        } catch (Exception e) {
            UIPlugin.logError(e);
            return new Image(device, ThumbnailRenderer.brokenImage);
        }
    }

    /**
     * Only createImage is supported; asking for raw image data throws.
     */
    public ImageData getImageData() {
        throw new UnsupportedOperationException();
    }

    /**
     * Two descriptors are equal when their widgets compare equal under EcoreUtil.equals, a
     * structural comparison; subclasses are accepted through isInstance.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!getClass().isInstance(obj)) {
            return false;
        }
        WidgetImageDescriptor rhs = (WidgetImageDescriptor) obj;
        return EcoreUtil.equals(widget, rhs.widget);
    }

    /**
     * Hashes the widget object itself rather than its structure.
     */
    public int hashCode() {
        return widget.hashCode();
    }

}
