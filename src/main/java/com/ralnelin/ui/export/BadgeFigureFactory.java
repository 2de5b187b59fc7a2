/*
 * Creates one figure per widget that follows the widget's figure and paints a numbered orange
 * circle over its top-right corner. The factory holds the current screen index, which setIndex
 * must set before a screen's badges are made, because each badge copies the index when it is
 * created. A badge paints nothing until setLabel gives it a number. When it is painted into
 * graphics that collect targets, it also reports its circle as a link named from the screen index
 * and the label.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.Widget;
import com.ralnelin.ui.HandleTool;
import com.ralnelin.ui.NoteElement;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

/**
 * Makes the round, numbered note badges of PDF pages. A badge sits at the top-right corner of its
 * widget and links to the widget's row in the notes table of the screen given by setIndex.
 */
public class BadgeFigureFactory implements HandleTool {
	/**
	 * Diameter of each badge, in the badge figure's coordinates.
	 */
	private final int badgeSize;
	private int index;

	public BadgeFigureFactory(int badgeSize) {
		this.badgeSize = badgeSize;
	}

	/**
	 * Sets the index of the screen whose badges are made next.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public NoteElement createNoteFigure(IFigure widgetFigure, Widget widget) {
		// The widget area relative to the anchor figure's top-left corner, taken from the model's
		// measured size rather than from the figure's bounds.
		Rectangle bounds = new Rectangle(0, 0, widget.getMeasuredWidth(), widget.getMeasuredHeight());
		return new BadgeFigure(widgetFigure, bounds, widget, badgeSize, index);
	}

	static class BadgeFigure extends Figure implements NoteElement, AncestorListener {
		private final IFigure anchorFigure;
		private final Rectangle relativeBounds;
		private final Widget widget;
		private final int size;
		private final int screenIndex;
		/**
		 * Null until the badge is numbered; a badge without a label paints nothing.
		 */
		private String label;

		BadgeFigure(IFigure anchorFigure, Rectangle relativeBounds, Widget widget, int size, int screenIndex) {
			this.anchorFigure = anchorFigure;
			this.relativeBounds = relativeBounds;
			this.widget = widget;
			this.size = size;
			this.screenIndex = screenIndex;
		}

		public Widget getWidget() {
			return widget;
		}

		public void setLabel(String label) {
			this.label = label;
			repaint();
		}

		/**
		 * Example: with the anchor at (100, 50) after translation, a widget 80 wide and a size of
		 * 20, x = 100 + 0 + 80 - 10 = 170 and y = 50 + 0 - 10 = 40, giving a 20 by 20 box.
		 */
		private void updateBounds() {
			Rectangle r = anchorFigure.getBounds().getCopy();
			// The badge may lie in a different layer from the anchor, so the anchor's bounds are
			// converted through absolute coordinates into the badge's own.
			anchorFigure.translateToAbsolute(r);
			translateToRelative(r);
			// half of the badge overhangs the widget's top-right corner
			r.x += relativeBounds.x + relativeBounds.width - size / 2;
			r.y += relativeBounds.y - size / 2;
			r.width = size;
			r.height = size;
			// Setting the bounds only when they change avoids a repaint and revalidation each time
			// the anchor moves without changing the result.
			if (!getBounds().equals(r))
				setBounds(r);
		}

		@Override
		public void addNotify() {
			super.addNotify();
			// The badge listens only while it is in a figure tree, so it does not keep a hold on
			// the anchor after removal; while attached, moves of the anchor or any of its
			// ancestors reposition it.
			anchorFigure.addAncestorListener(this);
		}

		@Override
		public void removeNotify() {
			anchorFigure.removeAncestorListener(this);
			super.removeNotify();
		}

		public void ancestorAdded(IFigure ancestor) {
		}

		public void ancestorMoved(IFigure ancestor) {
			updateBounds();
		}

		public void ancestorRemoved(IFigure ancestor) {
		}

		@Override
		public void validate() {
			// Bounds are recomputed only when the figure is invalid, just before the usual
			// validation.
			if (isValid())
				return;
			updateBounds();
			super.validate();
		}

		@Override
		protected void paintBorder(Graphics g) {
		}

		@Override
		protected void paintFigure(Graphics g) {
			if (label == null)
				return;
			Rectangle r = getBounds().getCopy();
			g.setAntialias(SWT.ON);
			g.setBackgroundColor(ColorConstants.orange);
			// Using one pixel less in width and height keeps the outline inside the bounds.
			g.fillOval(r.x, r.y, r.width - 1, r.height - 1);
			g.setForegroundColor(ColorConstants.black);
			g.drawOval(r.x, r.y, r.width - 1, r.height - 1);
			Dimension text = FigureUtilities.getTextExtents(label, g.getFont());
			// Centres the label: for example, a 20-pixel circle with a 12 by 10 text places the
			// text 4 pixels right of and 5 pixels below the corner.
			g.drawText(label, r.x + (r.width - text.width) / 2, r.y + (r.height - text.height) / 2);
			// Only graphics that implement FigureTargetVisitor receive the link, so painting
			// anywhere else draws just the circle.
			if (g instanceof FigureTargetVisitor) {
				((FigureTargetVisitor) g).visitTarget(r, FigureTarget.ofName(PdfExporter.noteAnchorName(screenIndex, label)));
			}
		}
	}
}
