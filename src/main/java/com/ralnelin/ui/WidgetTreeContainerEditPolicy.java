package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.ui.editors.screen.WidgetNames;

import java.util.List;

import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.TreeContainerEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A specialized {@link TreeContainerEditPolicy} for widget containers in the tree.
 * 
 */
public class WidgetTreeContainerEditPolicy extends TreeContainerEditPolicy {

	@Override
	protected Command getAddCommand(ChangeBoundsRequest request) {
		// Null: this policy contributes nothing when parts are added from elsewhere through the
		// tree.
		return null;
	}

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		Widget newObject = (Widget) request.getNewObject();
		if (newObject == null) {
			return UnexecutableCommand.INSTANCE;
		}

		int index = findIndexOfTreeItemAt(request.getLocation());
		// A tree drop has no canvas position, so the add is followed by placing the widget at 0,0.
		Command cmd = new AddToListCommand((WidgetContainer) getHost().getModel(), newObject,
				ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS, index);
		// 增加对Widget定位
		cmd = cmd.chain(new SetLocationCommand(newObject, 0, 0));
		cmd.setLabel("Add " + WidgetNames.getDefaultName(newObject));
		return cmd;
	}

	@Override
	protected Command getMoveChildrenCommand(ChangeBoundsRequest request) {
		// 重置Children新顺序
		List children = getHost().getChildren();

		// no tree item at the location: move to the end
		int index = findIndexOfTreeItemAt(request.getLocation());
		// -1 means no tree item under the pointer; the size of children is the index one past the
		// last child.
		if (index == -1)
			index = children.size();

		return CopyableWidgets.createReorderCommand(request.getEditParts(), children, index);
	}

	public void showTargetFeedback(Request request) {
		// Runs before super's feedback so the saved selection starts empty. clearSelection undoes
		// it when feedback is erased.
		applyEmptySelection();
		// Swallow 'move children' during showTargetFeedback;
		// force as just 'move'.
		boolean moveChildren = false;
		if (request.getType().equals(RequestConstants.REQ_MOVE_CHILDREN)) {
			moveChildren = true;
			request.setType(RequestConstants.REQ_MOVE);
		}
		// The original type is put back afterwards, so anything handling the request after this
		// call still sees REQ_MOVE_CHILDREN.
		super.showTargetFeedback(request);
		if (moveChildren)
			request.setType(RequestConstants.REQ_MOVE_CHILDREN);
	}

	public void eraseTargetFeedback(Request request) {
		clearSelection();
		// Swallow 'move children' during eraseTargetFeedback;
		// force as just 'move'.
		boolean moveChildren = false;
		if (request.getType().equals(RequestConstants.REQ_MOVE_CHILDREN)) {
			moveChildren = true;
			request.setType(RequestConstants.REQ_MOVE);
		}
		super.eraseTargetFeedback(request);
		if (moveChildren)
			request.setType(RequestConstants.REQ_MOVE_CHILDREN);
	}

	/**
	 * One shared empty array, used as the empty selection value.
	 */
	private static final TreeItem[] NO_ITEMS = new TreeItem[0];

	private void applyEmptySelection() {
		// sets the "oldSelection" field reflectively to an empty selection
		try {
			R.setField(null, "oldSelection", getClass(), NO_ITEMS);
		} catch (Throwable ignored) {
		} // failures are ignored.
	}

	private void clearSelection() {
		// resets the "oldSelection" field reflectively
		try {
			R.setField(null, "oldSelection", getClass(), null);
		} catch (Throwable ignored) {
		} // failures are ignored.
	}

}
