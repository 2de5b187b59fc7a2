/*
 * Image descriptor for a workspace SVG file that renders a thumbnail on demand through
 * ThumbnailRenderer and the Compatibility layer. Equality and hash code follow the file, so two
 * descriptors for the same file are interchangeable as keys.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.eclipse.Compatibility;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

/**
 * Thumbnail image of an SVG file in the workspace.
 */
public class SvgImageDescriptor extends ImageDescriptor {

    private final IFile file;

    public SvgImageDescriptor(IFile file) {
        // Rejected early, so equals and hashCode, which dereference file, never meet a null.
        if (file == null) {
            throw new NullPointerException();
        }
        this.file = file;
    }

    /**
     * Any failure is logged and replaced by the broken image.
     */
    public Image createImage(boolean returnMissingImageOnError, Device device) {
        try {
            return Compatibility.getCompatibility().createImage(device, ThumbnailRenderer.createFileDrawer(file));
        } catch (Exception e) {
            UIPlugin.logError(e);
            // A new Image is built from the broken-image data on every failure; like any SWT
            // image, the caller must dispose it.
            return new Image(device, ThumbnailRenderer.brokenImage);
        }
    }

    /**
     * Only createImage is supported.
     */
    public ImageData getImageData() {
        throw new UnsupportedOperationException();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof SvgImageDescriptor)) {
            return false;
        }
        return file.equals(((SvgImageDescriptor) obj).file);
    }

    public int hashCode() {
        return file.hashCode();
    }
}
