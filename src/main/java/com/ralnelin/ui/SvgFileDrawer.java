/*
 * Draws the element named by name from a file through ThumbnailRenderer.drawScreen, logging an
 * IOException and rethrowing it as IllegalStateException.
 */
package com.ralnelin.ui;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.graphics.GC;

/**
 * Draws a named element of a screen file.
 */
class SvgFileDrawer extends FigureDrawer {

    private final IFile file;
    private final String name;

    public SvgFileDrawer(IFile file, String name) {
        this.file = file;
        this.name = name;
    }
    
    public void drawOn(GC gc, int width, int height, int style) {
        try {
            ThumbnailRenderer.drawScreen(file, name, gc, width, height, style);
        } catch (IOException e) {
            UIPlugin.logError(e);
            throw new IllegalStateException(e);
        }
    }

}
