/*
 * Draw2D layout that handles only the first child of a container and centers it at its preferred
 * size in the client area; later children are not touched. The preferred size is that child's size
 * plus the insets, grown to at least the border's preferred size.
 */
package com.ralnelin.ui;

import java.util.List;

import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Draw2D layout that centers children to parent.
 *
 */
public class CenteredLayout extends AbstractLayout {

	/**
	 * {@inheritDoc}
	 * @see org.eclipse.draw2d.AbstractLayout#calculatePreferredSize(org.eclipse.draw2d.IFigure, int, int)
	 */
	@Override
	protected Dimension calculatePreferredSize(IFigure container, int wHint,
				int hHint) {
		
		// A hint of -1 means unconstrained and passes through unchanged; otherwise the insets are
		// subtracted, never going below 0, so the child is asked for its size inside them.
		if (wHint > -1)
            wHint = Math.max(0, wHint - container.getInsets().getWidth());
        if (hHint > -1)
        	hHint = Math.max(0, hHint - container.getInsets().getHeight());
        Dimension prefSize;
        
        List children = container.getChildren();
        if (!children.isEmpty()) {
	        IFigure child = (IFigure)children.get(0);
	        prefSize = child.getPreferredSize(wHint, hHint).getCopy();
        } else {
        	prefSize = new Dimension();
        }
        // The insets are added back, so a 40x20 child with insets of 5 on every side gives 50x30.
        prefSize.expand(container.getInsets().getWidth(), container
            .getInsets().getHeight());
        prefSize.union(getBorderPreferredSize(container));
		
        return prefSize;
	}

	/**
	 * {@inheritDoc}
	 * @see org.eclipse.draw2d.LayoutManager#layout(org.eclipse.draw2d.IFigure)
	 */
	public void layout(IFigure container) {
		Rectangle bounds = container.getClientArea();
		List children = container.getChildren();
                if (!children.isEmpty()) {
		IFigure child = (IFigure)children.get(0);
		Dimension size = child.getPreferredSize();
		
		// Each offset is half the leftover space: a client area of 100x60 at 0,0 and a 40x20 child
		// give bounds 30,20,40,20. A child larger than the area gets negative offsets and
		// overhangs both sides equally.
		Rectangle childRect = new Rectangle(
				bounds.x + (bounds.width - size.width) / 2,
				bounds.y + (bounds.height - size.height) / 2,
				size.width, size.height);
		
		child.setBounds(childRect);
                }
	}

}
