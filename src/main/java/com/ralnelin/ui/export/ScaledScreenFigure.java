package com.ralnelin.ui.export;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.eclipse.Compatibility;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * <p>
 * A Figure implementation for use in screen layout diagrams. A scaled image is rendered for the screen contents
 * and the size is computed to show the actual size of the contents, but scaled down to fit in the viewing
 * rectangle.
 * </p>
 * <p>
 * NOTE: Rendering this figure is not thread safe. Only do the rendering within a single thread.
 * </p>
 * 
 */
class ScaledScreenFigure extends Figure {

    final GraphicalViewer viewer;
    private final double scale;
    private Screen screen;
    private boolean dirty;
    private Image cachedImage;

    public ScaledScreenFigure(GraphicalViewer viewer, int widthHint, int heightHint, double scale) {
        this.viewer = viewer;
        this.scale = scale;
        setPreferredSize(widthHint, heightHint);
        setBackgroundColor(ColorConstants.white);
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        // Marking dirty also disposes the old image, so each figure holds at most one image.
        setDirty(true);
        repaint();
    }

    private void setDirty(boolean dirty) {
        this.dirty = dirty;
        disposeImage();
    }

    public boolean isDirty() {
        return dirty;
    }

    @Override
    protected void paintFigure(Graphics g) {
        Rectangle bounds = getClientArea();
        g.fillRectangle(bounds);

        Image img = getCachedImage();
        org.eclipse.swt.graphics.Rectangle bounds2 = img.getBounds();
        org.eclipse.swt.graphics.Rectangle clipSize = bounds2;
        // The image was rendered at the scale, so dividing restores the on-screen size. A 200x100
        // image at scale 0.5 is drawn as 400x200.
        if (this.scale != 1.0) {
            clipSize = new org.eclipse.swt.graphics.Rectangle(0, 0, (int) (bounds2.width / this.scale),
                    (int) (bounds2.height / this.scale));
        }
        // The image is centered in the client area.
        g.drawImage(img, 0, 0, bounds2.width, bounds2.height, bounds.x + (bounds.width - clipSize.width) / 2, bounds.y
                + (bounds.height - clipSize.height) / 2, clipSize.width, clipSize.height);
    }

    private Image getCachedImage() {
        if (isDirty()) {
            this.cachedImage = renderImage();
            this.dirty = false;
        }
        return this.cachedImage;
    }

    private Image renderImage() {
        // A null or unresolved proxy screen renders the help screen instead.
        Screen screen2 = this.screen != null && !this.screen.eIsProxy() ? this.screen
                : ScreenUtils.createHelpScreen();
        // The image is made on the default display, sized from the client area at the moment of
        // rendering.
        return Compatibility.getCompatibility().createImage(Display.getDefault(),
                new ScreenImageDrawer(this, screen2, getClientArea(), getBackgroundColor(), this.scale));
    }

    public void clearImage() {
        disposeImage();
    }

    private void disposeImage() {
        if (this.cachedImage != null) {
            this.cachedImage.dispose();
            this.cachedImage = null;
        }
    }
}
