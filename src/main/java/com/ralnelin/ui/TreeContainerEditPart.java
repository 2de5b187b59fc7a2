/*
 * Outline-tree edit part for a widget container. Its children are every widget in the container;
 * unlike the graphical container part, hidden widgets are not filtered out. Changes to the widget
 * list are passed to ChildrenUpdater, and the child-management methods are made public for
 * ChildEditPartHost. No image is shown for the tree item.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.WidgetContainer;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.swt.graphics.Image;

/**
 * Tree edit part for a widget container.
 * 
 */
public class TreeContainerEditPart extends ModelEditPart implements ChildEditPartHost {

	@Override
	protected void createEditPolicies() {
		// The superclass policies are installed first, so the roles installed here replace any
		// policy the superclass put under the same role.
		super.createEditPolicies();

		installEditPolicy(EditPolicy.CONTAINER_ROLE, new ContainerCreateEditPolicy());
		installEditPolicy(EditPolicy.TREE_CONTAINER_ROLE, new WidgetTreeContainerEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
	}

	protected List getModelChildren() {
		return ((WidgetContainer) getModelObject()).getWidgets();
	}

	/**
	 * Only widget-list changes are handled, and super.notifyChanged is not called, so other model
	 * changes do not refresh this tree item here.
	 */
	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS) {
			ChildrenUpdater.handleNotification(this, notification);
		}
	}

	protected Image getImage() {
		return null;
	}
	
	/**
	 * This and the following overrides only delegate, but they widen GEF's protected methods to
	 * public as ChildEditPartHost requires.
	 */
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
	public void reorderChild(EditPart child, int index) {
		super.reorderChild(child, index);
	}

	@Override
	public void refreshChildren() {
		super.refreshChildren();
	}
	
}
