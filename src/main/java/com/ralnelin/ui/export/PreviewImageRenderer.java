/*
 * Renders a screen preview into the canvas image on a later turn of the UI event loop.
 * scheduleRender marks a render as queued and posts this runnable with asyncExec. run draws the
 * canvas screen, or a help screen when there is none or it is an unresolved proxy. It then swaps
 * in the new image, disposing the old one, and repaints. The queued flag folds repeated requests
 * into one pending render, and dispose turns off any further rendering.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.editors.screen.ScreenUtils;
import com.ralnelin.ui.eclipse.Compatibility;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Renders the {@link ScreenImageFigure#image} asynchronously.
 */
final class PreviewImageRenderer implements Runnable {
    final ScreenImageFigure canvas;
    private boolean queued, rendering;
    private boolean enabled;

    PreviewImageRenderer(ScreenImageFigure canvas) {
        this.canvas = canvas;
        this.enabled = true;
    }

    public boolean isRendering() {
        return rendering;
    }

    public boolean isQueued() {
        return queued;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void dispose() {
        clearQueued();
        disposeImage();
        enabled = false;
    }

    private void disposeImage() {
        if (canvas.image != null) {
            canvas.image.dispose();
            canvas.image = null;
        }
    }

    /**
     * Schedules the renderer to generate a new {@link ScreenImageFigure#image}.
     */
    public void scheduleRender() {
        // Returns early when disabled or when a render is already pending, so many calls before
        // the event loop runs yield a single render.
        if (!isEnabled() || isQueued())
            return;

        queued = true;
        canvas.setDirty(false);
        Display.getCurrent().asyncExec(this);
    }

    public void run() {
        // A render whose queued flag was cleared by dispose or clearQueued after posting does
        // nothing here.
        if (!isEnabled() || !isQueued())
            return;
        rendering = true;

        try {
            Screen s = canvas.screen;
            if (canvas.screen == null || canvas.screen.eIsProxy())
                s = ScreenUtils.createHelpScreen();
            Image image = Compatibility.getCompatibility().createImage(
                    Display.getDefault(),
                    new ScreenFigureDrawer(canvas,
                            s, canvas.getClientArea(), canvas.getBackgroundColor()));
            // The old image is disposed only after the new one has been created, so an exception
            // while drawing leaves the previous image on the canvas.
            disposeImage();
            canvas.image = image;
            clearQueued();
            canvas.repaint();
        } finally {
            rendering = false;
        }
    }

    public void clearQueued() {
        queued = false;
    }

}
