/*
 * GEF layout policy that treats the storyboard's panels as an ordered, left-to-right list. The
 * pointer picks a panel and one half of it, which becomes an insertion index for creating a panel,
 * for reordering the selected panels, and for placing a black drop bar. Hit testing widens each
 * panel by GAP on every side, so the spaces between panels count too.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryPackage.Literals;
import com.ralnelin.model.story.Storyboard;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.LayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

public class StoryboardLayoutEditPolicy extends LayoutEditPolicy {

	/**
	 * Pixel margin used for hit testing around a panel and for offsetting the drop bar from the
	 * panel's edge.
	 */
	private static final int GAP = 10;

	/**
	 * Created lazily and nulled by clearFeedback, so it is non-null exactly while the bar is
	 * shown.
	 */
	private IFigure feedbackLine;

	protected EditPolicy createChildEditPolicy(EditPart child) {
		return new PanelSelectionEditPolicy();
	}

	/**
	 * {@inheritDoc}
	 * @see org.eclipse.gef.editpolicies.LayoutEditPolicy#getCreateCommand(org.eclipse.gef.requests.CreateRequest)
	 */
	protected Command getCreateCommand(CreateRequest request) {
		int index = -1;

		Point location = request.getLocation();
		if (location != null) {
			IFigure figure = getHostFigure();
			location = location.getCopy();

			// Converts the absolute pointer location into the coordinate space of the child
			// figures' bounds, so the hit test and the midpoint check compare like with like.
			figure.translateToRelative(location);
			figure.translateFromParent(location);
			
			GraphicalEditPart child = findPartAt(location);

			if (child != null) {
				index = getHost().getChildren().indexOf(child);
				Rectangle bounds = child.getFigure().getBounds();
				// A point right of the midpoint inserts after the panel: for the panel at index 2
				// with x 100 and width 80, x 150 gives index 3 and x 140 gives index 2.
				if (location.x > bounds.x + bounds.width / 2) {
					index++;
				}
			}
		}
		Storyboard storyboard = (Storyboard)getHost().getModel();
		// With no location, or with no panel near it, the new panel is appended at the end.
		if (index == -1) index = storyboard.getPanels().size();
		Command command = new AddToListCommand(storyboard, (Panel)request.getNewObject(), Literals.STORYBOARD__PANELS, index);
		command.setLabel("Add Screen"); //$NON-NLS-1$
		return command;
	}

	/**
	 * {@inheritDoc}
	 * @see org.eclipse.gef.editpolicies.LayoutEditPolicy#showLayoutTargetFeedback(org.eclipse.gef.Request)
	 */
	protected void showLayoutTargetFeedback(Request request) {
		// A move request with no edit parts clears the bar; other request types leave the feedback
		// unchanged.
		if (request instanceof ChangeBoundsRequest) {
			ChangeBoundsRequest c = (ChangeBoundsRequest)request;
			if (c.getEditParts().isEmpty()) {
				clearFeedback();
			} else {
				showFeedback(c.getLocation());
			}
		}
		else if (request instanceof CreateRequest) {
			showFeedback(((CreateRequest) request).getLocation());
		}
	}

	private void showFeedback(Point location) {
		IFigure figure = getHostFigure();
		location = location.getCopy();

		figure.translateToRelative(location);
		figure.translateFromParent(location);

		GraphicalEditPart child = findPartAt(location);
		if (child == null) {
			clearFeedback();
			return;
		}

		if (feedbackLine == null) {
			feedbackLine = new Figure();
			feedbackLine.setOpaque(true);
			feedbackLine.setBackgroundColor(ColorConstants.black);
			addFeedback(feedbackLine);
		}

		Rectangle bounds = child.getFigure().getBounds();
		// Rectangle.SINGLETON is a shared static scratch rectangle, so its values hold only until
		// other code reuses it.
		Rectangle r = Rectangle.SINGLETON;
		int w = 4;
		r.setSize(w, bounds.height);
		// The bar is 4 pixels wide and centered GAP pixels outside the chosen edge. For x 100 and
		// width 80, the left bar spans 88 to 92 and the right bar spans 188 to 192.
		if (location.x <= bounds.x + bounds.width / 2) {
			r.setLocation(bounds.x - GAP - w / 2, bounds.y);
		} else {
			r.setLocation(bounds.x + bounds.width + GAP - w / 2, bounds.y);
		}

		feedbackLine.setBounds(r);
		
		figure.setCursor(Cursors.HAND);
	}

	/**
	 * {@inheritDoc}
	 * @see org.eclipse.gef.editpolicies.LayoutEditPolicy#eraseLayoutTargetFeedback(org.eclipse.gef.Request)
	 */
	protected void eraseLayoutTargetFeedback(Request request) {
		clearFeedback();
	}

	private void clearFeedback() {
		if (feedbackLine != null) {
			removeFeedback(feedbackLine);
			feedbackLine = null;
			getHostFigure().setCursor(null);
		}
	}

	/**
	 * {@inheritDoc}
	 * @see org.eclipse.gef.editpolicies.LayoutEditPolicy#getMoveChildrenCommand(org.eclipse.gef.Request)
	 */
	protected Command getMoveChildrenCommand(Request request) {
		ChangeBoundsRequest c = (ChangeBoundsRequest)request;
		IFigure figure = getHostFigure();
		Point location = c.getLocation().getCopy();

		figure.translateToRelative(location);
		figure.translateFromParent(location);

		GraphicalEditPart child = findPartAt(location);
		// A drop away from every panel cannot be executed.
		if (child == null) return UnexecutableCommand.INSTANCE;

		List parts = getHost().getChildren();
		int index = parts.indexOf(child);
		Rectangle bounds = child.getFigure().getBounds();
		if (location.x > bounds.x + bounds.width / 2) index++;

		List editParts = c.getEditParts();
		CompoundCommand command = new CompoundCommand();

		for (int i = 0; i < editParts.size(); i++) {
			EditPart part = (EditPart)editParts.get(i);
			// Every selected part uses the same target index, taken from the list before any move.
			int removeBeforeIndex = index;

			// current index of the moved part
			int originalIndex = parts.indexOf(part);

			// dropping right before or after the part itself does not move it
			if (originalIndex == removeBeforeIndex ||
					originalIndex + 1 == removeBeforeIndex) {
				// Dropping a part next to itself makes the whole compound unexecutable, even if
				// other selected parts would move.
				command.add(UnexecutableCommand.INSTANCE);
				return command;
			} else if (originalIndex < removeBeforeIndex) {
				// A part that comes earlier in the list shifts the target down by one: moving
				// index 0 to before index 3 gives MovePanelCommand the index 2.
				removeBeforeIndex--;
			}
			if (removeBeforeIndex < 0) removeBeforeIndex = 0;

			command.add(new MovePanelCommand(
					(Panel)part.getModel(), removeBeforeIndex));
		}

		// unwrap returns the lone command when only one part moves.
		Command c2 = command.unwrap();
		c2.setLabel("Reorder Screens"); //$NON-NLS-1$
		return c2;
	}

	private GraphicalEditPart findPartAt(Point location) {
		Rectangle rr = Rectangle.SINGLETON;
		List children = getHost().getChildren();

		// Scans from the last child, so where widened rectangles overlap, the later panel wins.
		for (int i = children.size() - 1; i >= 0; i--) {
			GraphicalEditPart child = (GraphicalEditPart)children.get(i);
			rr.setBounds(child.getFigure().getBounds());
			rr.expand(GAP, GAP);
			if (rr.contains(location)) return child;
		}
		return null;
	}
}
