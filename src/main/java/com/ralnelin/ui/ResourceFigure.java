/*
 * Base for figures made of ImageHolder images. Each holder is created through newImage and
 * registered in children. Every bounds change triggers layoutImages, so subclasses can rescale
 * their holders. dispose releases all registered holders.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A figure which draws resource images scaled to its bounds.
 */
public abstract class ResourceFigure extends StyledFigure {

    /**
     * Initialized during this class's construction, before subclass field initializers call
     * createImage.
     */
    private final List children = new ArrayList(4);
    
    public ResourceFigure(ResourceEditPart owner) {
        super(owner);
    }

    protected ImageHolder newImage() {
        ImageHolder image = new ImageHolder(getOwner().getResourceManager());
        children.add(image);
        return image;
    }

    protected ImageHolder createImage(String name) {
        ImageHolder image = newImage();
        image.loadImage(name);
        return image;
    }

	@Override
	public void setBounds(Rectangle rect) {
		super.setBounds(rect);
		// Runs on every bounds change, so scaled images track the current size.
		layoutImages(rect);
		repaint();
	}

	protected abstract void layoutImages(Rectangle target);

	@Override
	public void dispose() {
		super.dispose();

		for (int i = 0, n = children.size(); i < n; i++) {
			ImageHolder image = (ImageHolder) children.get(i);
			image.dispose();
		}
		children.clear();
	}
}
