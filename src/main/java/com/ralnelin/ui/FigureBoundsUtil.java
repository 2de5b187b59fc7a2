/*
 * Computes which parts of a rectangle stay visible after obstacle figures painted above its
 * ancestors are cut away from it. collectFiguresAt converts the rectangle to absolute coordinates
 * and seeds a list with it. It then climbs the parent chain. At each level, the siblings that
 * follow the current figure in its parent's child list are checked with isObstacle, and their
 * absolute bounds are subtracted from every piece. The climb stops when the next parent is a Layer
 * or no piece is left. All helpers mutate the same list, and the surviving pieces are translated
 * relative to the figure.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Accordion;
import com.ralnelin.model.Alert;
import com.ralnelin.model.AnnotationSupport;
import com.ralnelin.model.Browser;
import com.ralnelin.model.ButtonBar;
import com.ralnelin.model.ColorAlphaSupport;
import com.ralnelin.model.Group;
import com.ralnelin.model.Panel;
import com.ralnelin.model.Popup;
import com.ralnelin.model.TabbedPane;
import com.ralnelin.model.Table;
import com.ralnelin.model.Tree;
import com.ralnelin.model.VButtonBar;
import com.ralnelin.model.Widget;
import com.ralnelin.model.Window;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;

/**
 * Computes the parts of a figure's area that are not covered by obstacle figures painted above it.
 *
 */
public class FigureBoundsUtil {

	public static List collectFiguresAt(IFigure parent, IFigure figure, Rectangle fb) {
		List result = new ArrayList();

		// The rectangle passed in is translated and stored as it is, so the caller's fb object is
		// changed and becomes the first list entry.
		parent.translateToAbsolute(fb);
		result.add(fb);

		collectFromSiblingsAndParents(result, parent);

		// Pieces are in absolute coordinates here and are converted into the figure's coordinate
		// space. The list size stays the same in this loop, so caching it is fine.
		for (int i = 0, size = result.size(); i < size; i++) {
			figure.translateToRelative((Translatable) result.get(i));
		}

		return result;
	}

	private static void collectFromSiblingsAndParents(List result, IFigure parent) {
		IFigure lastParent = parent;

		// These emptiness checks stop the upward walk as soon as obstacles cover every piece.
		if (!result.isEmpty()) {
			collectFromSiblings(result, lastParent);
		}

		if (!result.isEmpty()) {
			collectFromParents(result, parent);
		}
	}

	private static void collectFromSiblings(List result, IFigure lastParent) {
		// Later children are painted above earlier ones, so only siblings after lastParent can
		// hide it. If lastParent is not found, indexOf gives -1 and the scan starts at index 0.
		List children = lastParent.getParent().getChildren();
		int at = children.indexOf(lastParent) + 1;

		subtractFromSiblings(result, children, at);
	}

	private static void subtractFromSiblings(List result, List children, int start) {
		// The loop stops early once the list is empty, because nothing is left to subtract from.
		for (int i = start, iSize = children.size(); i < iSize && !result.isEmpty(); i++) {
			IFigure sibling = (IFigure) children.get(i);

			// A ChildrenBoundsFigure is not tested as a whole; its own children are scanned from
			// index 0, recursively.
			if (sibling instanceof ChildrenBoundsFigure) {
				subtractFromSiblings(result, sibling.getChildren(), 0);
			} else if (isObstacle(sibling)) {
				// The bounds are copied so that translating to absolute coordinates does not move
				// the sibling itself.
				Rectangle sb = sibling.getBounds().getCopy();
				sibling.translateToAbsolute(sb);

				// The loop runs backwards, so the remainders added at index j are never subtracted
				// again in this pass. For [A, B], B is replaced first and then A, and a fully
				// covered piece simply disappears.
				for (int j = result.size() - 1; j >= 0; j--) {
					Rectangle r = (Rectangle) result.remove(j);
					result.addAll(j, RectangleUtil.subtractRectangles(r, sb));
				}
			}
		}
	}

	private static void collectFromParents(List result, IFigure parent) {
		IFigure grandparent = parent.getParent();
		// When the grandparent is a Layer, the walk ends: siblings inside the layer have been
		// handled, and other layers are never examined.
		if (grandparent instanceof Layer) {
			return;
		}

		collectFromSiblingsAndParents(result, grandparent);
	}

	private static boolean isObstacle(IFigure sibling) {
		// Any figure that is not a StyledFigure blocks what is beneath it.
		if (!(sibling instanceof StyledFigure)) {
			return true;
		}

		StyledFigure styledFigure = (StyledFigure) sibling;
		// The owner's model is cast to Widget, so a StyledFigure with any other model type fails
		// here with ClassCastException.
		Widget resource = (Widget) styledFigure.getOwner().getModel();

		// Annotations never hide anything, whatever their type.
		if (resource.isAnnotation() || resource instanceof AnnotationSupport) {
			return false;
		}

		// The cast requires these three model types to implement ColorAlphaSupport.
		if (resource instanceof com.ralnelin.model.List || //
				resource instanceof Tree || //
				resource instanceof Table) {
			// Only an obstacle when its background is not fully transparent.
			return ((ColorAlphaSupport) resource).getAlpha() > 0;
		}

		// These container-like widgets always count as opaque, whatever their alpha.
		if (resource instanceof Alert || //
				resource instanceof Browser || //
				resource instanceof Group || //
				resource instanceof TabbedPane || //
				resource instanceof Window || //
				resource instanceof Panel || //
				resource instanceof Accordion || //
				resource instanceof Popup || //
				resource instanceof ButtonBar || //
				resource instanceof VButtonBar) {
			return true;
		}

		// Every other widget type backed by a StyledFigure is treated as see-through.
		return false;
	}

}
