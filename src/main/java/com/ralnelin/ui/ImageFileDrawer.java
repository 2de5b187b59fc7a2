/*
 * Draws a workspace image file into a thumbnail GC. A supplied SWT image is used while it is live;
 * otherwise the file is decoded for one draw and disposed right after it, so each later draw
 * decodes it again.
 */
package com.ralnelin.ui;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;

/**
 * Draws image descriptor for regular image file.
 */
class ImageFileDrawer extends FigureDrawer {

    private final IFile file;
    private Image image;
    /**
     * True only for an image this drawer loaded; a supplied image is never disposed here.
     */
    private boolean ownsImage;

    public ImageFileDrawer(IFile file, Image image) {
        this.file = file;
        this.image = image;
        this.ownsImage = false;
    }

    private void loadImage(Device device) {
        InputStream in = openStream();
        try {
            this.image = new Image(device, in);
        } finally {
            IoUtils.closeQuietly(in);
        }
        this.ownsImage = true;
    }

    /**
     * Loads on the GC's device when no live image is held; the finally block frees a self-loaded
     * image even if drawing throws.
     */
    public void drawOn(GC gc, int width, int height, int style) {
        if (image == null || image.isDisposed()) {
            loadImage(gc.getDevice());
        }

        try {
            ThumbnailRenderer.drawImage(image, gc, width, height, style);
        } finally {
            if (ownsImage) {
                image.dispose();
                image = null;
            }
        }
    }

    public boolean addRetinaRepresentation() {
        return false;
    }

    /**
     * A CoreException from reading the file is rethrown unchecked, so a failed read ends the draw.
     */
    private InputStream openStream() {
        try {
            return file.getContents();
        } catch (CoreException e) {
            throw new RuntimeException(e);
        }
    }

}
