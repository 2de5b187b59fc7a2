package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.Widget;

import java.util.List;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.palette.CreationToolEntry;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;

/**
 * Supports placement of widgets on a screen. Tries to place predefined elements
 * in a sensible way on the screen canvas, automatically tries to fit into the
 * bounds of the visible canvas, without overlapping previous elements or
 * moving below/over the canvas bounds.
 */
public class WidgetPlacer {

	/**
	 * bounds is the visible canvas in content-figure coordinates. The cursor is the top-left of
	 * the next element. columnWidth is the widest element so far in the current column, measured
	 * from cursorX.
	 */
	private final ScreenEditor editor;
	private Rectangle bounds;
	private int cursorX, cursorY;
	private int columnWidth;
	
	public WidgetPlacer(ScreenEditor editor) {
		this.editor = editor;
	}
	
	/**
	 * Requires bounds to be set already. It places the cursor 10 pixels inside the top-left
	 * corner, e.g. bounds at (100,50) gives (110,60).
	 */
	public void resetCursor() {
		cursorX = bounds.x + 10;
		cursorY = bounds.y + 10;
		columnWidth = 0;
	}
	
	/**
	 * Returns the created model object, or null when the target part gives no executable command;
	 * the cursor only advances on success.
	 */
	public Object createElement(CreationToolEntry toolEntry) {
		refreshBounds();
		CreationFactory factory = (CreationFactory) toolEntry.getToolProperty(CreationTool.PROPERTY_CREATION_FACTORY);
		CreateRequest request = new CreateRequest();
		request.setFactory(factory);
		// A null size lets the creation policy choose the element's default size.
		request.setSize(null);
		GraphicalViewer viewer = editor.getGraphicalViewer();
		IFigure contentFig = ((GraphicalEditPart) viewer.getContents()).getFigure();
		// The cursor is relative to the content figure's client area. It is shifted to parent and
		// then absolute coordinates, because request locations are in viewer coordinates.
		Point location = new PrecisionPoint(cursorX, cursorY);
		location.translate(contentFig.getClientArea().getLocation());
		contentFig.translateToParent(location);
		contentFig.translateToAbsolute(location);
		request.setLocation(location);
		Command command = viewer.getContents().getTargetEditPart(request).getCommand(request);
		if (command != null && command.canExecute()) {
			editor.getCommandStack().execute(ScreenUtils.wrapDetachCommand(command));
			editor.selectEditParts(new EObject[] { (EObject) request.getNewObject() });
			advanceCursor();
			return request.getNewObject();
		}
		return null;
	}

	/**
	 * Returns the model location for a new element by this placer.
	 */
	public Point getCursorLocation() {
		refreshBounds();
		Point location = new Point(cursorX, cursorY);
		EObject parent = editor.getActiveContainer();
		// Subtracts the offset of every enclosing Widget, so the point is relative to the active
		// container. For example, cursor (50,40) inside a group at (20,10) becomes (30,30).
		for (; parent != null; parent = parent.eContainer()) {
			if (parent instanceof Widget) {
				Widget g = (Widget) parent;
				location.translate(-g.getX(), -g.getY());
			}
		}
		return location;
	}
	
	/**
	 * Should be called after adding an element at the {@link #getCursorLocation()}. It moves
	 * the cursor to a new sensible location.
	 */
	public void advanceCursor() {
		GraphicalViewer viewer = editor.getGraphicalViewer();
		// Flushes pending updates so the new element's figure has real bounds before they are
		// read.
		viewer.flush();
		syncBounds();
		// Assumes the newly added element is the current selection.
		Rectangle lastBounds = getSelectionBounds(viewer);
		if (lastBounds != null) {
			// The next element goes 10 pixels below the selection's bottom.
			cursorY = Math.max(cursorY, lastBounds.bottom() + 10);
			columnWidth = Math.max(columnWidth, lastBounds.right() - cursorX);
		}
		// When the next element would start within 10 pixels of the bottom, a new column starts to
		// the right of the widest element so far.
		if (cursorY > bounds.bottom() - 10) {
			// Start a new column
			cursorY = bounds.y + 10;
			cursorX += 10 + columnWidth;
			columnWidth = 0;
			if (cursorX > bounds.right() - 10) {
				// Wrap back to the first column
				cursorX = bounds.x + 10;
			}
		}
	}
	
	/**
	 * Returns whether a new element at the given location would be inside the
	 * screen bounds.
	 */
	public boolean isInBounds(Point location) {
		refreshBounds();
		location = location.getCopy();
		EObject parent = editor.getActiveContainer();
		for (; parent != null; parent = parent.eContainer()) {
			if (parent instanceof Widget) {
				Widget g = (Widget) parent;
				// This is the inverse of getCursorLocation: it adds the ancestor offsets to get
				// canvas coordinates.
				location.translate(g.getX(), g.getY());
			}
		}
		// An element counts as inside only if a 20x20 box at the location fits entirely within the
		// canvas.
		return bounds.contains(new Rectangle(location.x, location.y, 20, 20));
	}
	
	/**
	 * Utility method to return the bounds that include all selected edit parts.
	 */
	private Rectangle getSelectionBounds(GraphicalViewer viewer) {
		Rectangle rect = null;
		List<?> list = viewer.getSelectedEditParts();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			EditPart part = (EditPart) list.get(i);
			if (part instanceof GraphicalEditPart) {
				GraphicalEditPart gep = (GraphicalEditPart) part;
				Rectangle bounds = gep.getFigure().getBounds();
				if (rect == null) {
					rect = bounds.getCopy();
				} else {
					rect.union(bounds);
				}
			}
		}
		return rect;
	}
	
	/**
	 * Reads the bounds of the editor canvas into the {@link #bounds} in case it
	 * has changed. This should happen if the canvas scroll location or size or
	 * zoom has changed. If so, the cursor is reset to the upper left location.
	 */
	private void refreshBounds() {
		Rectangle newBounds = getViewportBounds(editor.getGraphicalViewer());
		// Any change of scroll, size or zoom resets the cursor. syncBounds avoids this when only
		// the size changes.
		if (bounds == null || !bounds.equals(newBounds)) {
			bounds = newBounds;
			resetCursor();
		}
	}
	
	private void syncBounds() {
		if (bounds == null) {
			refreshBounds();
		} else {
			// Only sync the size while the location remains the same
			Rectangle newBounds = getViewportBounds(editor.getGraphicalViewer());
			if (newBounds.getLocation().equals(bounds.getLocation())) {
				bounds.width = newBounds.width;
				bounds.height = newBounds.height;
			} else {
				// Scroll or zoom has changed
				refreshBounds();
			}
		}
	}
	
	/**
	 * Utility method to return the viewport that defines the bounds of the
	 * canvas for the full viewer.
	 */
	private static Rectangle getViewportBounds(GraphicalViewer viewer) {
		FigureCanvas canvas = (FigureCanvas) viewer.getControl();
		Rectangle bounds = canvas.getViewport().getBounds().getCopy();
		GraphicalEditPart contentEP = (GraphicalEditPart) viewer.getContents();
		IFigure contentFigure = contentEP.getFigure();
		// Maps viewport pixels into the content figure's coordinate space, so scroll and zoom are
		// accounted for.
		contentFigure.translateToRelative(bounds);
		return bounds;
	}
	
}
