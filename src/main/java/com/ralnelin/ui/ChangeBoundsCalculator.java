/*
 * Computes one edit part's new bounds during a GEF resize request. Requests with a near-zero size
 * change, or with a single part, fall back to the request's own transform. For multi-part resizes
 * each axis is handled on its own, using the model widget's layout orientation. Orientation 0
 * scales the part in proportion to the union of all resized figures, while other values use bit
 * flags to grow the part or shift it by the size delta. The move delta is applied to both the old
 * bounds and the union first, so both lie in the same translated frame.
 */
package com.ralnelin.ui;

import com.ralnelin.model.LayoutParams;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.Widget;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;

class ChangeBoundsCalculator {

	public static Rectangle calculateResizedBounds(ChangeBoundsRequest request,
			GraphicalEditPart editPart, Rectangle oldBounds) {
		PrecisionDimension delta = toPrecisionDelta(request);

		// A near-zero delta is a pure move, and with a single part the request's own transform
		// already gives the right rectangle.
		if (isZeroPrecise(delta) || request.getEditParts().size() <= 1) {
			return request.getTransformedRectangle(oldBounds);
		}

		Widget je = (Widget) editPart.getModel();
		ResizeMode rm = WidgetUtils.getResizeMode2(je);
		LayoutParams layoutParams = je.getLayoutParams();
		int horizontalOrientation = layoutParams.getHorizontal();
		int verticalOrientation = layoutParams.getVertical();
		PrecisionRectangle unionParent = null;

		// orientation 0 scales against the union of all parts being resized
		if (horizontalOrientation == 0
				|| verticalOrientation == 0) {
			// unionParent stays null unless an axis has orientation 0; only the orientation-0
			// branches read it, and those run under the same condition.
			unionParent = unionBounds(request);
			if (request.getMoveDelta().x != 0 || request.getMoveDelta().y != 0) {
				unionParent.translate(request.getMoveDelta());
			}
		}

		if (request.getMoveDelta().x != 0 || request.getMoveDelta().y != 0) {
			// getCopy keeps the caller's rectangle unchanged while translating by the move delta.
			oldBounds = oldBounds.getCopy().translate(request.getMoveDelta());
		}

		PrecisionRectangle oldBoundsP = oldBounds instanceof PrecisionRectangle ? (PrecisionRectangle) oldBounds
				: new PrecisionRectangle(oldBounds);
		PrecisionRectangle newBounds = new PrecisionRectangle();

		if (isNearZero(delta.preciseWidth)) {
			newBounds.preciseX = oldBoundsP.preciseX;
			newBounds.preciseWidth = oldBoundsP.preciseWidth;
		} else if (horizontalOrientation == 0) {
			// Example: union x=0 width=100 and delta width 50 give factor 1.5; a part at x=20
			// width 10 gets x=30, nx=30 and nWidth=1.5*30-30=15.
			double factor = 1 + delta.preciseWidth
					/ unionParent.preciseWidth;
			double x = factor
					* (oldBoundsP.preciseX - unionParent.preciseX);
			double nx = x + unionParent.preciseX;
			double nWidth = factor
					* (oldBoundsP.preciseX - unionParent.preciseX + oldBoundsP.preciseWidth)
					- x;
			newBounds.preciseX = nx;
			newBounds.preciseWidth = nWidth;
			// With bit 1 of the resize mode clear the width is kept; in the example nx becomes
			// 30+(15-10)/2=32.5 and the width stays 10.
			if ((rm.getValue() & 1) == 0) {
				// keep the width, centered in the scaled span
				newBounds.preciseX += (nWidth - oldBoundsP.preciseWidth) / 2;
				newBounds.preciseWidth = oldBoundsP.preciseWidth;
			}
		} else {
			newBounds.preciseX = oldBoundsP.preciseX;
			newBounds.preciseWidth = oldBoundsP.preciseWidth;
			// Bits 1 and 8 both set make the width grow by the delta. With bit 1 clear, bit 8
			// shifts x by the full delta and bit 4 by half. Bit 1 without bit 8 leaves the bounds
			// unchanged.
			if ((horizontalOrientation & 9) == 9) {
				newBounds.preciseWidth += delta.preciseWidth;
			} else if ((horizontalOrientation & 1) == 0) {
				if ((horizontalOrientation & 8) != 0) {
					newBounds.preciseX += delta.preciseWidth;
				} else if ((horizontalOrientation & 4) != 0) {
					newBounds.preciseX += delta.preciseWidth / 2;
				}
			}
		}

		// The vertical axis mirrors the horizontal one, using bit 2 of the resize mode instead of
		// bit 1.
		if (isNearZero(delta.preciseHeight)) {
			newBounds.preciseY = oldBoundsP.preciseY;
			newBounds.preciseHeight = oldBoundsP.preciseHeight;
		} else if (verticalOrientation == 0) {
			double factor = 1 + delta.preciseHeight
					/ unionParent.preciseHeight;
			double y = factor
					* (oldBoundsP.preciseY - unionParent.preciseY);
			double ny = y + unionParent.preciseY;
			double nHeight = factor
					* (oldBoundsP.preciseY - unionParent.preciseY + oldBoundsP.preciseHeight)
					- y;
			newBounds.preciseY = ny;
			newBounds.preciseHeight = nHeight;
			if ((rm.getValue() & 2) == 0) {
				// keep the height, centered in the scaled span
				newBounds.preciseY += (nHeight - oldBoundsP.preciseHeight) / 2;
				newBounds.preciseHeight = oldBoundsP.preciseHeight;
			}
		} else {
			newBounds.preciseY = oldBoundsP.preciseY;
			newBounds.preciseHeight = oldBoundsP.preciseHeight;
			if ((verticalOrientation & 9) == 9) {
				newBounds.preciseHeight += delta.preciseHeight;
			} else if ((verticalOrientation & 1) == 0) {
				if ((verticalOrientation & 8) != 0) {
					newBounds.preciseY += delta.preciseHeight;
				} else if ((verticalOrientation & 4) != 0) {
					newBounds.preciseY += delta.preciseHeight / 2;
				}
			}
		}

		// Syncs the integer fields from the precise values, so callers reading x or width see the
		// rounded result.
		newBounds.updateInts();

		return newBounds;
	}

	private static PrecisionDimension toPrecisionDelta(ChangeBoundsRequest request) {
		Dimension delta = request.getSizeDelta();
		return delta instanceof PrecisionDimension ? (PrecisionDimension) delta
				: new PrecisionDimension(delta);
	}

	/**
	 * Plain dimensions are compared exactly; precision dimensions are compared within the 0.00001
	 * tolerance.
	 */
	public static boolean isZeroSize(Dimension delta) {
		if (delta instanceof PrecisionDimension) {
			return isZeroPrecise((PrecisionDimension) delta);
		} else {
			return delta.width == 0 && delta.height == 0;
		}
	}

	private static boolean isZeroPrecise(PrecisionDimension delta) {
		return isNearZero(delta.preciseWidth) && isNearZero(delta.preciseHeight);
	}

	private static boolean isNearZero(double number) {
		return Math.abs(number) < 0.00001;
	}

	/**
	 * Returns the union of every part's figure bounds in absolute coordinates, or null for an
	 * empty list; it is only called after the multi-part check.
	 */
	private static PrecisionRectangle unionBounds(ChangeBoundsRequest request) {
		PrecisionRectangle unionNew = null;
		List<?> list = request.getEditParts();
		for (int i = 0; i < list.size(); i++) {
			GraphicalEditPart epi = (GraphicalEditPart) list.get(i);
			PrecisionRectangle range = new PrecisionRectangle(epi.getFigure().getBounds());
			epi.getFigure().translateToAbsolute(range);
			if (unionNew == null) {
				unionNew = range;
			} else {
				unionNew = unionNew.union(range);
			}
		}
		return unionNew;
	}

}
