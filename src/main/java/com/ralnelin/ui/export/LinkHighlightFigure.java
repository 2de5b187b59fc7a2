/*
 * Overlay figure that turns a rectangle relative to a target figure into a link region. It follows
 * the target's position through ancestor move events and validation. When painted, it reports each
 * visible part of the target within its bounds to the graphics as a link target and can fill those
 * parts semi-transparently in orange.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.FigureBoundsUtil;
import com.ralnelin.ui.Highlightable;

import java.util.List;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;

/**
 * Overlay figure that marks a link area on top of a target figure.
 * <p>
 * The bounds are given relative to the target figure; an ancestor listener keeps this figure's
 * bounds in sync whenever the target moves.
 */
class LinkHighlightFigure extends Figure implements Highlightable, AncestorListener {
	private final IFigure target;
	private final Rectangle relativeBounds;
	private final FigureTarget link;
	private final boolean highlighted;

	public LinkHighlightFigure(IFigure target, Rectangle relativeBounds, FigureTarget link, boolean highlight) {
		this.target = target;
		this.relativeBounds = relativeBounds;
		this.link = link;
		this.highlighted = highlight;
		if (highlight) {
			setBackgroundColor(ColorConstants.orange);
		}
	}

	private void updateBounds() {
		// The copy keeps the translations below from changing the target's own bounds. Example:
		// with the target at (10, 20) in the same coordinate space and relative bounds (5, 5, 30,
		// 10), the result is (15, 25, 30, 10).
		Rectangle absoluteBounds = target.getBounds().getCopy();
		translateBounds(absoluteBounds);

		absoluteBounds.x += relativeBounds.x;
		absoluteBounds.y += relativeBounds.y;
		absoluteBounds.width = relativeBounds.width;
		absoluteBounds.height = relativeBounds.height;
		// Bounds are set only when they change, which avoids repeated repaint and layout work on
		// every move event.
		if (!getBounds().equals(absoluteBounds)) {
			setBounds(absoluteBounds);
		}
	}

	private void translateBounds(Translatable t) {
		target.translateToAbsolute(t);
		translateToRelative(t);
	}

	// --- Listener ---

	@Override
	public void addNotify() {
		super.addNotify();
		// The listener is registered only while this figure is in a hierarchy; removeNotify
		// unregisters it.
		target.addAncestorListener(this);
	}

	@Override
	public void removeNotify() {
		target.removeAncestorListener(this);
		super.removeNotify();
	}

	public void ancestorAdded(IFigure ancestor) {
		// do nothing
	}

	public void ancestorMoved(IFigure ancestor) {
		updateBounds();
	}

	public void ancestorRemoved(IFigure ancestor) {
		// do nothing
	}

	@Override
	public void validate() {
		if (isValid()) {
			return;
		}
		updateBounds();
		super.validate();
	}

	// --- Drawing ---

	@Override
	protected void paintBorder(Graphics graphics) {
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		// The graphics passed in must implement FigureTargetVisitor, as PdfExportGraphics does, or
		// the cast below fails.
		List<Rectangle> visibleTargets = FigureBoundsUtil.collectFiguresAt(target, this, getBounds());
		for (int i = 0, n = visibleTargets.size(); i < n; i++) {
			Rectangle r = visibleTargets.get(i);
			((FigureTargetVisitor)graphics).visitTarget(r, link);
			if (highlighted) {
				// An alpha of 100 out of 255 lets the underlying content show through the fill.
				graphics.setAlpha(100);
				graphics.fillRectangle(r);
			}
		}
	}
}
