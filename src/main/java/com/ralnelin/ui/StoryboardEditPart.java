/*
 * Root tree item of the outline for one storyboard; its children are the storyboard's panels. Its
 * policies forbid creating children through the generic container role, send tree drops and
 * reorders to PanelTreeContainerEditPolicy, and keep the root from being deleted. Changes to the
 * panel list are applied incrementally by ChildrenUpdater, and then every child is refreshed so
 * the numbered labels of PanelEditPart2 stay in order.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.swt.graphics.Image;

public class StoryboardEditPart extends ModelEditPart implements ChildEditPartHost {

	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new NoCreateContainerEditPolicy());
		installEditPolicy(EditPolicy.TREE_CONTAINER_ROLE, new PanelTreeContainerEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
	}

	protected List getModelChildren() {
		return ((Storyboard) getModelObject()).getPanels();
	}

	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == StoryPackage.Literals.STORYBOARD__PANELS) {
			ChildrenUpdater.handleNotification(this, notification);
			// Refresh all children so that index numbers are updated
			List children = getChildren();
			for (int i = children.size() - 1; i >= 0; i--) {
				((EditPart) children.get(i)).refresh();
			}
		} else {
			// Any other change triggers a full refresh of this part and its children.
			refresh();
		}
	}

	protected String getText() {
		return "Storyboard";
	}

	protected Image getImage() {
		return null;
	}

	@Override
	public EditPart createChild(Object model) {
		return super.createChild(model);
	}

	@Override
	public void addChild(EditPart child, int index) {
		super.addChild(child, index);
	}

	@Override
	public void removeChild(EditPart child) {
		super.removeChild(child);
	}

	@Override
	public void reorderChild(EditPart editPart, int index) {
		super.reorderChild(editPart, index);
	}

	@Override
	public void refreshChildren() {
		super.refreshChildren();
	}

}
