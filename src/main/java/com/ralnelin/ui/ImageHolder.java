/*
 * Holds one image resource from a JFace ResourceManager together with a transformed copy of it.
 * setImage creates the drawable for a descriptor, and applyTransforms then derives a second
 * descriptor by resizing, rotating and mirroring; that copy becomes the "disabled" image.
 * setScale, setFlip and setRotation rerun the chain only when a value actually changes. paint and
 * measureDisabledText work on the transformed copy, while getImageData, getSize and measureText
 * use the untransformed drawable. Descriptors are destroyed when they are replaced and again in
 * dispose.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.resource.ResourceManager;

public class ImageHolder {
    private final ResourceManager resourceManager;

    private ResourceDescriptor image;
    private ResourceDescriptor disabledImage;

    private Drawable currentImageData;
    private Drawable disabledImageData;

    /**
     * -1 means no scale has been set; both values must differ from -1 before any resize is
     * applied.
     */
    private int scaleWidth = -1;
    private int scaleHeight = -1;

    private boolean flipHorizontal;
    private boolean flipVertical;

    private Dimension size;

    private int rotation;

    public ImageHolder(ResourceManager resourceManager) {
        if (resourceManager == null) {
            throw new NullPointerException();
        }
        this.resourceManager = resourceManager;
    }

    public void setImage(ResourceDescriptor source) {
        if (source == null) {
            throw new NullPointerException();
        }
        // The new resource is created before the old descriptor is destroyed, so with the
        // reference-counted ResourceManager, setting the same descriptor again does not drop it to
        // zero in between.
        this.currentImageData = (Drawable) resourceManager.create(source);
        if (this.image != null) {
            resourceManager.destroy(this.image);
        }
        this.image = source;

        // Clears the cached size so that getSize re-reads the new drawable.
        size = null;

        applyTransforms();
    }

    private void setDisabledImage(ResourceDescriptor source) {
        if (source == null) {
            throw new NullPointerException();
        }
        this.disabledImageData = (Drawable) resourceManager.create(source);
        if (disabledImage != null) {
            resourceManager.destroy(disabledImage);
        }
        disabledImage = source;
    }

    private void applyTransforms() {
        // Transforms set before any image exists are only stored; the setImage call applies them
        // later.
        if (image == null) {
            return;
        }
        ResourceDescriptor transformedImage = image;
        if (scaleWidth != -1 && scaleHeight != -1) {
            // For any rotation other than 0 or 180 the target size is swapped before rotating, so
            // the rotated result spans the requested box. For example, scale 200 by 50 at rotation
            // 90 is resized to 50 by 200 and then rotated.
            if (rotation != 0 && rotation != 180) {
                transformedImage = transformedImage.resize(scaleHeight, scaleWidth);
            } else {
                transformedImage = transformedImage.resize(scaleWidth, scaleHeight);
            }
        }

        if (rotation != 0) {
            transformedImage = transformedImage.rotate(rotation);
        }
        if (flipHorizontal) {
            transformedImage = transformedImage.mirror(true);
        }
        if (flipVertical) {
            transformedImage = transformedImage.mirror(false);
        }

        setDisabledImage(transformedImage);
    }

    public Drawable getImageData() {
        return currentImageData;
    }

    /**
     * Lazily caches the untransformed size; setImage must have run first because currentImageData
     * is dereferenced.
     */
    public Dimension getSize() {
        if (size == null) {
            size = new Dimension(currentImageData.getWidth(), currentImageData.getHeight());
        }
        return size;
    }

    public Drawable getDisabledImageData() {
        return disabledImageData;
    }

    public void setScale(int width, int height) {
        if (this.scaleWidth != width || this.scaleHeight != height) {
            this.scaleWidth = width;
            this.scaleHeight = height;
            applyTransforms();
        }
    }

    public void setFlip(boolean horizontal, boolean vertical) {
        if (this.flipHorizontal != horizontal || this.flipVertical != vertical) {
            this.flipHorizontal = horizontal;
            this.flipVertical = vertical;
            applyTransforms();
        }
    }

    public void setRotation(int rotation) {
        if (this.rotation != rotation) {
            this.rotation = rotation;
            applyTransforms();
        }
    }

    /**
     * Draws the transformed copy; nothing is drawn until applyTransforms has produced it.
     */
    public void paint(Graphics graphics, int x, int y) {
        if (disabledImageData != null) {
            disabledImageData.paint(graphics, x, y);
        }
    }

    public void dispose() {
        if (image != null) {
            resourceManager.destroy(image);
        }
        if (disabledImage != null) {
            resourceManager.destroy(disabledImage);
        }
    }


    /**
     * Scales the image to the width and height of the target bounds; the location of the target is
     * ignored.
     */
    public void setBoundsSize(Rectangle target) {
        setScale(target.width, target.height);
    }


    public void loadImage(String name) {
        setImage(UIPlugin.getInstance().getResourceCache().getResource(name));
    }


    public Rectangle measureText(String text) {
        return measureText(text, new Rectangle());
    }


    /**
     * Fills and returns the caller's rectangle u instead of allocating a new one; the
     * single-argument overload passes a fresh Rectangle.
     */
    public Rectangle measureText(String text, Rectangle u) {
        return measure(currentImageData, text, u);
    }


    public Rectangle measureDisabledText(String text) {
        return measureDisabledText(text, new Rectangle());
    }


    public Rectangle measureDisabledText(String text, Rectangle u) {
        return measure(disabledImageData, text, u);
    }

    /**
     * Copies the bounds of the guide named by text and shifts them by the image's minimum corner,
     * making them relative to the image origin. For example, guide x 12 with minX 2 gives u.x 10.
     * The base bounds are used when getBounds returns null. With no image, u becomes an empty
     * rectangle at 0,0.
     */
    private Rectangle measure(Drawable image, String text, Rectangle u) {
        if (image != null) {
            FloatBounds2 imageBaseBounds = image.getBounds();
            if (imageBaseBounds == null) {
                imageBaseBounds = image.getBaseBounds();
            }
            image.getGuide(text).getBounds().copyTo(u);
            u.x -= (int) imageBaseBounds.minX;
            u.y -= (int) imageBaseBounds.minY;
        } else {
            u.setLocation(0, 0);
            u.setSize(0, 0);
        }
        return u;
    }
}
