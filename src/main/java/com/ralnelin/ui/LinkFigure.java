/*
 * Places a clickable hotspot over one area of an owner figure and, while shown, paints that area
 * as a translucent light blue fill with a blue outline. Its bounds are the owner's bounds
 * converted into this figure's coordinates, shifted by the anchor rectangle's position and sized
 * like the anchor. They are recomputed on validation and whenever an ancestor of the owner moves.
 * Listening starts in addNotify and stops in removeNotify, so the owner holds this figure as a
 * listener only while it sits in a figure tree.
 */
package com.ralnelin.ui;

import com.ralnelin.model.LinkSupport;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The hotspot of a link in a presentation: it covers the linked widget or item, takes its clicks,
 * and while shown paints the area as highlighted. It follows the widget's moves through the
 * ancestor listener.
 */
public class LinkFigure extends Figure implements Highlightable, AncestorListener {

	/**
	 * Alpha out of 255 for the fill, about a quarter opaque, so the widget underneath stays
	 * visible.
	 */
	private static final int HIGHLIGHT_ALPHA = 64;

	private final IFigure owner;
	/**
	 * Relative to the owner's top-left corner: x and y are offsets, and width and height are used
	 * as they are.
	 */
	private final Rectangle anchorBounds;
	private final LinkSupport link;
	private final ClickHandler clickHandler;

	private boolean shown;

	public LinkFigure(IFigure owner, Rectangle anchorBounds, LinkSupport link, boolean shown) {
		this.owner = owner;
		this.anchorBounds = anchorBounds;
		this.link = link;
		this.shown = shown;
		this.clickHandler = new ClickHandler(this);
		setCursor(Cursors.HAND);
	}

	public LinkSupport getLink() {
		return link;
	}

	public ClickHandler getClickHandler() {
		return clickHandler;
	}

	public boolean isShown() {
		return shown;
	}

	public void setShown(boolean shown) {
		// Repaints only on a real change, so setting the same state twice costs nothing.
		if (this.shown != shown) {
			this.shown = shown;
			repaint();
		}
	}

	private void updateBounds() {
		// Copied because the translate calls change the rectangle in place, and the owner's own
		// bounds must not move.
		Rectangle newBounds = owner.getBounds().getCopy();
		// Goes through absolute coordinates and back into this figure's relative ones, since the
		// owner and this figure may sit under different parents.
		owner.translateToAbsolute(newBounds);
		translateToRelative(newBounds);
		// For example, the owner at (100, 50) in shared coordinates with anchor (10, 5, 40, 20)
		// gives bounds (110, 55, 40, 20).
		newBounds.x += anchorBounds.x;
		newBounds.y += anchorBounds.y;
		newBounds.width = anchorBounds.width;
		newBounds.height = anchorBounds.height;
		// setBounds runs only on a change, which avoids needless revalidation and repaint while
		// things move.
		if (!getBounds().equals(newBounds)) {
			setBounds(newBounds);
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Registered on the owner, so moving the widget or any container of it calls ancestorMoved
		// and moves the hotspot.
		owner.addAncestorListener(this);
	}

	@Override
	public void removeNotify() {
		owner.removeAncestorListener(this);
		super.removeNotify();
	}

	public void ancestorAdded(IFigure ancestor) {
		// ignore
	}

	public void ancestorMoved(IFigure ancestor) {
		updateBounds();
	}

	public void ancestorRemoved(IFigure ancestor) {
		// ignore
	}

	@Override
	public void validate() {
		// Returning early for a valid figure keeps updateBounds out of layout passes that have
		// nothing to do.
		if (isValid()) {
			return;
		}
		updateBounds();
		super.validate();
	}

	@Override
	protected void paintFigure(Graphics g) {
		if (!shown) {
			return;
		}
		Rectangle r = getBounds();
		g.setAlpha(HIGHLIGHT_ALPHA);
		g.setBackgroundColor(ColorConstants.lightBlue);
		g.fillRectangle(r);
		// Alpha goes back to opaque before the outline; width and height minus one keep the
		// outline inside the bounds.
		g.setAlpha(255);
		g.setForegroundColor(ColorConstants.blue);
		g.drawRectangle(r.x, r.y, r.width - 1, r.height - 1);
	}
}
