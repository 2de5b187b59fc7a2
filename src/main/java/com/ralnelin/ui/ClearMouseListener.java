/*
 * The pressed flag links the two events. mouseDown sets it and shows the viewer's clearImage.
 * mouseUp acts only after such a press, then shows the hover image or the idle one depending on
 * where the release happened.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * Clear button of the search field: pressed it shows the viewer's grayed image, and a release
 * over it clears the search text.
 */
class ClearMouseListener implements MouseListener {
    final ScreenPaletteViewer viewer;
    private final Image inactiveImage;
    private final Image activeImage;
    private boolean pressed;

    ClearMouseListener(ScreenPaletteViewer viewer, Image inactiveImage, Image activeImage) {
        this.viewer = viewer;
        this.inactiveImage = inactiveImage;
        this.activeImage = activeImage;
    }

    public void mouseDown(MouseEvent e) {
        pressed = true;
        viewer.clearLabel.setImage(viewer.clearImage);
    }

    /**
     * A release outside the button cancels the press.
     */
    public void mouseUp(MouseEvent e) {
        if (!pressed) {
            return;
        }
        pressed = false;
        Point size = viewer.clearLabel.getSize();
        // Coordinates are relative to the label and its right and bottom edges are exclusive: on a
        // 16x16 label, (15,15) is inside and (16,0) is outside.
        boolean inButton = e.x >= 0 && e.y >= 0 && e.x < size.x && e.y < size.y;
        viewer.clearLabel.setImage(inButton ? activeImage : inactiveImage);
        if (inButton) {
            viewer.clearSearch();
            // Focus goes back to the search field so typing can continue after the clear.
            viewer.searchText.setFocus();
        }
    }

    public void mouseDoubleClick(MouseEvent e) {
    }
}
