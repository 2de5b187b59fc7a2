/*
 * Swaps the clearLabel image on enter and exit, and hover does nothing. ClearMouseListener also
 * sets this image on press and release, so the label shows whatever the last listener set.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Image;

/**
 * Highlights the clear button while the pointer is over it.
 */
class ClearMouseTrackListener implements MouseTrackListener {
    final ScreenPaletteViewer viewer;
    private final Image activeImage;
    private final Image inactiveImage;

    /**
     * Takes the active image before the inactive one, the reverse order of ClearMouseListener's
     * constructor.
     */
    ClearMouseTrackListener(ScreenPaletteViewer viewer, Image activeImage, Image inactiveImage) {
        this.viewer = viewer;
        this.activeImage = activeImage;
        this.inactiveImage = inactiveImage;
    }

    public void mouseEnter(MouseEvent e) {
        viewer.clearLabel.setImage(activeImage);
    }

    public void mouseExit(MouseEvent e) {
        viewer.clearLabel.setImage(inactiveImage);
    }

    public void mouseHover(MouseEvent e) {
    }
}
