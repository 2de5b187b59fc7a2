/*
 * Draws a screen file's thumbnail through ThumbnailRenderer.drawFile; an IOException is logged,
 * then rethrown as IllegalStateException.
 */
package com.ralnelin.ui;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.graphics.GC;

/**
 * Draws resource descriptor for screen.
 */
class ScreenFileDrawer extends FigureDrawer {

    private final IFile file;

    public ScreenFileDrawer(IFile file) {
        this.file = file;
    }

    public void drawOn(GC gc, int width, int height, int style) {
        try {
            ThumbnailRenderer.drawFile(file, gc, width, height, style);
        } catch (IOException e) {
            UIPlugin.logError(e);
            throw new IllegalStateException(e);
        }
    }

}
