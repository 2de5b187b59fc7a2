/*
 * Builds an SWT image from a workspace file's contents. The file is decoded in full. If either
 * side exceeds 64 pixels, ThumbnailRenderer redraws it as a thumbnail through the Compatibility
 * layer and the full-size image is disposed. Any read or decode failure is logged and the
 * broken-image placeholder is returned instead.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.eclipse.Compatibility;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;

public class FileImageProvider extends ThumbnailDescriptor {

    public FileImageProvider(IFile file) {
        super(file);
    }

    @Override
    public Image createImage(boolean returnMissingImageOnError, Device device) {
        try {
            Image orig;
            try (InputStream in = openContents()) {
                orig = new Image(device, in);
            }
            Rectangle r = orig.getBounds();
            // large images are scaled down to a thumbnail
            if (r.width > 64 || r.height > 64) {
                // For example, a 100 by 40 image takes this branch because its width exceeds 64,
                // while a 64 by 64 image is returned unchanged.
                Image img = Compatibility.getCompatibility().createImage(device, ThumbnailRenderer.createImageDrawer(file, orig));
                orig.dispose();
                return img;
            }
            else {
                return orig;
            }
        }
        catch (Exception e) {
            UIPlugin.logError(e);
            return new Image(device, ThumbnailRenderer.brokenImage);
        }
    }

    @Override
    public ImageData getImageData() {
        throw new UnsupportedOperationException();
    }

    private InputStream openContents() {
        try {
            return file.getContents();
        }
        catch (CoreException e1) {
            // Wrapped unchecked so the failure reaches the catch in createImage and becomes the
            // broken-image placeholder.
            throw new RuntimeException(e1);
        }
    }

}
