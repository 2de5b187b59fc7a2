/*
 * Maps item rectangles laid out in the unrotated text frame into the rotated figure's frame, then
 * passes them to ItemBoundsApplier. width and height are the frame's extents, already swapped by
 * the caller for 90 and 270. Angles other than 90, 180 and 270 pass rectangles through unchanged.
 */
package com.ralnelin.ui;

import java.util.List;

import org.eclipse.swt.graphics.Rectangle;

class RotatedItemLocator extends ItemBoundsApplier {
    private final int rotation;
    private final int width;
    private final int height;

    public RotatedItemLocator(List children, int rotation, int width, int height) {
        super(children);
        this.rotation = rotation;
        this.width = width;
        this.height = height;
    }

    @Override
    public void setBounds(Rectangle size) {
        // Mutates the caller's rectangle in place before the superclass applies it.
        applyRotation(size);
        super.setBounds(size);
    }

    private void applyRotation(Rectangle rect) {
        if (rotation != 0) {
            if (rotation == 90) {
                int x = rect.x;
                int y = rect.y;
                int w = rect.width;
                int h = rect.height;

                // Example at 90 with height 100: rect (10, 5, 40, 12) becomes (100 - 5 - 12, 10,
                // 12, 40) = (83, 10, 12, 40).
                rect.x = height - y - h;
                rect.y = x;
                rect.width = h;
                rect.height = w;
            } else if (rotation == 180) {
                rect.x = width - rect.x - rect.width;
                rect.y = height - rect.y - rect.height;
            } else if (rotation == 270) {
                int x = rect.x;
                int y = rect.y;
                int w = rect.width;
                int h = rect.height;

                rect.x = y;
                rect.y = width - x - w;

                rect.width = h;
                rect.height = w;
            }
        }
    }
}
