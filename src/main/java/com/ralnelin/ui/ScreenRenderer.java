/*
 * Renders a model object into a GC through a temporary viewer. The display work runs as three
 * tasks through ResourceManagers.syncExec, which share this object's fields: setup fills shell and
 * viewer, flush loads content, and dispose closes the shell.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;

import com.ralnelin.ui.export.ExportHelper;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Shell;

/**
 * Renders a screen through a temporary graphical viewer.
 */
class ScreenRenderer {

    final Screen screen;
    final EObject content;
    /**
     * Set by RenderSetupTask and read by the flush and dispose tasks; null until setup has run.
     */
    Shell shell;
    GraphicalViewer viewer;

    public ScreenRenderer(Screen screen, EObject content) {
        this.screen = screen;
        this.content = content;
    }

    /**
     * Fonts are initialized before setup; the shell is disposed in finally, so a failed draw still
     * releases it.
     */
    public void render(GC gc, int width, int height, int style) {
        ExportHelper.initFonts();

        ResourceManagers.syncExec(new RenderSetupTask(this));
        try {
            renderContents(gc, width, height, style);
        } finally {
            // Dispose viewer and application shell
            ResourceManagers.syncExec(new ShellDisposeTask(this));
        }
    }

    private void renderContents(GC gc, int width, int height, int style) {
        ResourceManagers.syncExec(new ViewerFlushTask(this));
        // The root's contents must be a GraphicalEditPart, which holds only after the flush task
        // has set the viewer's contents.
        IFigure figure = ((GraphicalEditPart) viewer.getRootEditPart().getContents()).getFigure();
        ThumbnailRenderer.drawFigure(figure, gc, width, height, style);
    }     

}
