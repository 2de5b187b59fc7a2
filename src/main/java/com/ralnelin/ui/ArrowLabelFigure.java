/*
 * Draws a line between two corners or along one edge of the bounds, optional filled arrow heads at
 * either end, and a label on a rounded white box centred on the line. paintFigure and
 * computeRepaintBounds choose the same end points and head shapes, so the extent cached by
 * getExtent covers everything painted, even where heads and label reach past the bounds. repaint,
 * erase and the layer notification all use that extent. The cache is dropped on invalidate,
 * validate and moves, and each setter that changes the drawing repaints, revalidates and repaints
 * again.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.UpdateManager;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Path;

/**
 * A figure drawing a label over a line with optional arrow heads.
 * 
 */
public class ArrowLabelFigure extends StyledFigure implements ExtentProvidingFigure {
	/**
	 * The angle in radians between each arrow line and the center arrow line
	 */
	private static final double ARROW_ANGLE = 0.3490658503988659;
	/**
	 * Length in pixels of each arrow barb; containsPoint also uses it as the half-width of the
	 * band around a diagonal line that accepts hits.
	 */
	private static final double ARROW_LENGTH = 15;
	/**
	 * Slack in pixels added on every side of the bounds before hit testing, so points just outside
	 * a line drawn on an edge still count.
	 */
	private static final int ARROW_HALF_WIDTH_PAD = 5;
	private static final int ARROW_LINE_WIDTH = 2;
	/**
	 * Corner radius of the label box; the box is this many pixels wider than the text and two
	 * fifths of it taller, split evenly (5 and 2 pixels per side).
	 */
	private static final int LABEL_PADDING = 10;
	private boolean startArrow, endArrow;
	// 8: the line runs from the top left to the bottom right corner
	private int direction = 8;
	private final EditableTextSurface label;
	private final UpdateManager updateManager;
	/**
	 * Cached result of computeRepaintBounds; null means getExtent recomputes it on its next call.
	 */
	private Rectangle repaintBounds;

	public ArrowLabelFigure(ResourceEditPart owner) {
		super(owner);
		this.label = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());
		this.updateManager = new ParentUpdateManager(this);
		setPreferredSize(200, 200);
	}

	@Override
	public UpdateManager getUpdateManager() {
		if (getParent() != null)
			return updateManager;
		else
			return super.getUpdateManager();
	}

	/**
	 * The size is not derived from content and stays at the 200 by 200 preferred size set in the
	 * constructor unless changed from outside.
	 */
	@Override
	protected void updateLayout() {
		// Do nothing
	}

	@Override
	public void setText(String text) {
		// Do nothing
	}

	public void setLabel(StyledText2 value) {
		this.label.setTarget(value);
		refreshFigure();
	}

	@Override
	public void setFont(Font f) {
		this.label.setFont(f);
		super.setFont(f);
	}

	@Override
	public void setActive(boolean b) {
		this.label.setWrap(b);
		super.setActive(b);
	}

	public void setStartArrow(boolean b) {
		if (startArrow != b) {
			startArrow = b;
			refreshFigure();
		}
	}

	public void setEndArrow(boolean b) {
		if (endArrow != b) {
			endArrow = b;
			refreshFigure();
		}
	}

	public void setDirection(int direction) {
		if (this.direction != direction) {
			this.direction = direction;
			refreshFigure();
		}
	}

	/**
	 * The first repaint uses the extent cached before the change, if there is one, so the old
	 * shape is cleared; revalidate invalidates and so drops the cache, and the second repaint
	 * covers the new shape.
	 */
	private void refreshFigure() {
		repaint();
		revalidate();
		repaint();
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle rect = getBounds();
		// Filling uses the background colour, so copying the line colour into it makes fillPath
		// paint the arrow heads in the line's colour.
		graphics.setBackgroundColor(graphics.getForegroundColor());
		graphics.setLineWidth(ARROW_LINE_WIDTH);
		graphics.setLineJoin(SWT.JOIN_ROUND);
		boolean south_east = (direction == 8);
		int x1, y1, x2, y2;
		// First set up the line
		if (BoundsOrientation.isVertical(rect)) {
			// A vertical line runs down the left edge and a horizontal one along the top edge, not
			// through the centre; direction 8 goes top to bottom, any other value bottom to top,
			// and a horizontal line always goes left to right.
			if (south_east) {
				x1 = rect.x;
				y1 = rect.y;
				x2 = rect.x;
				y2 = rect.y + rect.height - 1;
			} else {
				x1 = rect.x;
				y1 = rect.y + rect.height - 1;
				x2 = rect.x;
				y2 = rect.y;
			}
		} else if (BoundsOrientation.isHorizontal(rect)) {
			x1 = rect.x;
			y1 = rect.y;
			x2 = rect.x + rect.width - 1;
			y2 = rect.y;
		} else {
			if (south_east) {
				x1 = rect.x;
				y1 = rect.y;
				x2 = rect.x + rect.width - 1;
				y2 = rect.y + rect.height - 1;
			} else {
				x1 = rect.x;
				y1 = rect.y + rect.height - 1;
				x2 = rect.x + rect.width - 1;
				y2 = rect.y;
			}
		}
		graphics.drawLine(x1, y1, x2, y2);
		// The main line keeps whatever line style the graphics already had, while the arrow head
		// outlines are forced solid.
		graphics.setLineStyle(SWT.LINE_SOLID);
		// Angle of the line from the horizontal, 0 for a horizontal line up to half pi for a
		// vertical one; drawArrowHead mirrors it into the right quadrant for each end.
		double baseAngle = Math.atan2(Math.abs(y2 - y1), Math.abs(x2 - x1));
		if (startArrow) {
			drawArrowHead(graphics, baseAngle, x1, y1,
					south_east ? PositionConstants.NORTH_WEST : PositionConstants.SOUTH_WEST);
		}
		if (endArrow) {
			drawArrowHead(graphics, baseAngle, x2, y2,
					south_east ? PositionConstants.SOUTH_EAST : PositionConstants.NORTH_EAST);
		}
		if (this.label.getTarget() != null && !this.label.getTarget().isEmpty()) {
			Dimension d = label.getPreferredSize();
			// Zeroing the width for a vertical line or the height for a horizontal one centres the
			// label on the edge the line follows. For bounds 0,0 200x200 and a 60x20 label, tx is
			// 70 and ty 90, so the box spans 65,88 at 70x24.
			int tw = rect.width, th = rect.height;
			if (BoundsOrientation.isVertical(rect))
				tw = 0;
			else if (BoundsOrientation.isHorizontal(rect))
				th = 0;
			int tx = rect.x + (tw - d.width) / 2, ty = rect.y + (th - d.height) / 2;

			// Rounded white box behind the label
			graphics.setBackgroundColor(ColorConstants.white);
			fillRoundRect(graphics, tx - LABEL_PADDING / 2, ty - LABEL_PADDING / 5, d.width + LABEL_PADDING,
					d.height + LABEL_PADDING * 2 / 5, LABEL_PADDING, LABEL_PADDING);
			graphics.setForegroundColor(ColorConstants.black);
			this.label.paintAt(graphics, tx + 1, ty + 1);
			graphics.setForegroundColor(ColorConstants.lightGray);
			graphics.setLineWidth(1);
			// The outline is inset and shrunk by one pixel so the 1-pixel border sits inside the
			// filled box.
			Rectangle border = Rectangle.SINGLETON;
			border.setLocation(tx - LABEL_PADDING / 2 + 1, ty - LABEL_PADDING / 5 + 1).setSize(
					d.width + LABEL_PADDING - 1, d.height + LABEL_PADDING * 2 / 5 - 1);
			graphics.drawRoundRectangle(border, LABEL_PADDING, LABEL_PADDING);
		}
	}

	/**
	 * Builds a closed triangle with its tip at the end point and barbs at the base angle plus and
	 * minus ARROW_ANGLE; dx and dy flip the barbs to point back along the line. For a horizontal
	 * line the start head (dx and dy 1) has both barbs at ex plus 15 times the cosine of
	 * ARROW_ANGLE, one above and one below ey, opening to the right.
	 */
	private void drawArrowHead(Graphics graphics, double baseAngle, int ex, int ey, int arrowType) {
		Path arrowHead = new Path(TextMeasurer.getDevice(graphics));
		double angle1 = baseAngle + ARROW_ANGLE;
		double angle2 = baseAngle - ARROW_ANGLE;
		double dx, dy;
		if (arrowType == PositionConstants.NORTH_WEST) {
			// Top left arrow head
			dx = dy = 1;
		} else if (arrowType == PositionConstants.NORTH_EAST) {
			// Top right arrow head
			dx = -1;
			dy = 1;
		} else if (arrowType == PositionConstants.SOUTH_WEST) {
			// Bottom left arrow head
			dx = 1;
			dy = -1;
		} else {
			// Bottom right arrow head
			dx = dy = -1;
		}
		arrowHead.moveTo(ex, ey);
		arrowHead.lineTo((float) (ex + ARROW_LENGTH * Math.cos(angle1) * dx),
				(float) (ey + ARROW_LENGTH * Math.sin(angle1) * dy));
		arrowHead.lineTo((float) (ex + ARROW_LENGTH * Math.cos(angle2) * dx),
				(float) (ey + ARROW_LENGTH * Math.sin(angle2) * dy));
		arrowHead.close();
		// Filling and then outlining with the 2-pixel round-joined line rounds the head's corners;
		// the path is disposed because it holds a native resource.
		graphics.fillPath(arrowHead);
		graphics.drawPath(arrowHead);
		arrowHead.dispose();
	}

	@Override
	public boolean containsPoint(int x, int y) {
		Rectangle bounds = getBounds();
		if (!bounds.getExpanded(ARROW_HALF_WIDTH_PAD, ARROW_HALF_WIDTH_PAD).contains(x, y))
			return false;
		// A vertical or horizontal line fills its padded bounds, so the box test alone decides.
		if (BoundsOrientation.isVertical(bounds) || BoundsOrientation.isHorizontal(bounds))
			return true;
		int rx = x - bounds.x;
		int ry = y - bounds.y;
		double w = bounds.width, h = bounds.height;
		// hyp is the horizontal shift that moves the diagonal ARROW_LENGTH perpendicular to
		// itself, so a hit must fall between two parallels 15 pixels either side. For 100x100
		// bounds hyp is about 21.2; with direction 8, point 50,65 passes (limits 28.8 to 71.2)
		// while 50,80 fails.
		double th = Math.atan2(h, w);
		double hyp = ARROW_LENGTH / Math.sin(th);
		double slope = -h / w;
		if (direction == 8) {
			return ry >= -slope * (rx - hyp) && ry <= -slope * (rx + hyp);
		} else {
			return ry >= slope * (rx + hyp) + h && ry <= slope * (rx - hyp) + h;
		}
	}

	@Override
	public Rectangle getExtent() {
		if (repaintBounds == null)
			repaintBounds = computeRepaintBounds();
		return repaintBounds;
	}

	private Rectangle computeRepaintBounds() {
		Rectangle rect = getBounds().getCopy();
		// The copy grows by half the line width so the stroke straddling the edge is covered.
		rect.expand(ARROW_LINE_WIDTH / 2, ARROW_LINE_WIDTH / 2);
		boolean south_east = (direction == 8);
		int x1, y1, x2, y2;
		// These end points must match paintFigure's, or heads drawn near the edge would fall
		// outside the repaint region.
		if (BoundsOrientation.isVertical(bounds)) {
			if (south_east) {
				x1 = bounds.x;
				y1 = bounds.y;
				x2 = bounds.x;
				y2 = bounds.y + bounds.height - 1;
			} else {
				x1 = bounds.x;
				y1 = bounds.y + bounds.height - 1;
				x2 = bounds.x;
				y2 = bounds.y;
			}
		} else if (BoundsOrientation.isHorizontal(bounds)) {
			x1 = bounds.x;
			y1 = bounds.y;
			x2 = bounds.x + bounds.width - 1;
			y2 = bounds.y;
		} else {
			if (south_east) {
				x1 = bounds.x;
				y1 = bounds.y;
				x2 = bounds.x + bounds.width - 1;
				y2 = bounds.y + bounds.height - 1;
			} else {
				x1 = bounds.x;
				y1 = bounds.y + bounds.height - 1;
				x2 = bounds.x + bounds.width - 1;
				y2 = bounds.y;
			}
		}
		double baseAngle = Math.atan2(Math.abs(y2 - y1), Math.abs(x2 - x1));
		if (startArrow) {
			rect.union(computeArrowBounds(baseAngle, x1, y1,
					south_east ? PositionConstants.NORTH_WEST : PositionConstants.SOUTH_WEST));
		}
		if (endArrow) {
			rect.union(computeArrowBounds(baseAngle, x2, y2,
					south_east ? PositionConstants.SOUTH_EAST : PositionConstants.NORTH_EAST));
		}
		if (this.label.getTarget() != null && !this.label.getTarget().isEmpty()) {
			rect.union(computeLabelBounds());
		}
		return rect;
	}

	private Rectangle computeLabelBounds() {
		Rectangle bounds = getBounds();
		Dimension d = label.getPreferredSize();
		int tw = bounds.width, th = bounds.height;
		if (BoundsOrientation.isVertical(bounds))
			tw = 0;
		else if (BoundsOrientation.isHorizontal(bounds))
			th = 0;
		int tx = bounds.x + (tw - d.width) / 2, ty = bounds.y + (th - d.height) / 2;
		// The same box as in paintFigure, one pixel wider and taller to take in the outline.
		return new Rectangle(tx - LABEL_PADDING / 2, ty - LABEL_PADDING / 5, d.width + LABEL_PADDING + 1,
				d.height + LABEL_PADDING * 2 / 5 + 1);
	}

	private Rectangle computeArrowBounds(double baseAngle, int ex, int ey, int arrowType) {
		double angle1 = baseAngle + ARROW_ANGLE;
		double angle2 = baseAngle - ARROW_ANGLE;
		double dx, dy;
		if (arrowType == PositionConstants.NORTH_WEST) {
			// Top left arrow head
			dx = dy = 1;
		} else if (arrowType == PositionConstants.NORTH_EAST) {
			// Top right arrow head
			dx = -1;
			dy = 1;
		} else if (arrowType == PositionConstants.SOUTH_WEST) {
			// Bottom left arrow head
			dx = 1;
			dy = -1;
		} else {
			// Bottom right arrow head
			dx = dy = -1;
		}
		// The rectangle starts at the tip and grows to each barb end; the 3-pixel expansion covers
		// the stroke around the head.
		PrecisionRectangle r = new PrecisionRectangle();
		r.setX(ex);
		r.setY(ey);
		r.union(new PrecisionPoint((float) (ex + ARROW_LENGTH * Math.cos(angle1) * dx),
				(float) (ey + ARROW_LENGTH * Math.sin(angle1) * dy)));
		r.union(new PrecisionPoint((float) (ex + ARROW_LENGTH * Math.cos(angle2) * dx),
				(float) (ey + ARROW_LENGTH * Math.sin(angle2) * dy)));
		r.expand(3, 3);
		return r;
	}

	@Override
	protected void fireFigureMoved() {
		super.fireFigureMoved();
		// The extent depends on the bounds, so it is dropped after a move and the layer is told
		// its extent may have changed.
		repaintBounds = null;
		notifyBoundsChanged();
	}

	@Override
	public void invalidate() {
		repaintBounds = null;
		super.invalidate();
		notifyBoundsChanged();
	}

	@Override
	public void validate() {
		repaintBounds = null;
		super.validate();
	}

	/**
	 * Does nothing while detached or hidden; otherwise repaints the whole extent rather than just
	 * the bounds.
	 */
	@Override
	public void erase() {
		if (getParent() == null || !isVisible())
			return;
		repaint();
	}

	@Override
	public void repaint() {
		repaint(getExtent());
	}

	/**
	 * Resets the extent of the ExtendedFreeformLayer that FigureUtils finds for this figure;
	 * nothing happens when none is found.
	 */
	private void notifyBoundsChanged() {
		ExtendedFreeformLayer eds = FigureUtils.findLayer(this);
		if (eds != null)
			eds.resetExtent();
	}

	@Override
	public void dispose() {
		super.dispose();
		this.label.clearContent();
	}
}
