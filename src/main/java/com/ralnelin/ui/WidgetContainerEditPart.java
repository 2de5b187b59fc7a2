/*
 * Edit part for a widget group that places its child widgets at absolute positions and recomputes
 * its own size whenever the children or their placement change. Children come from the group's
 * widget list, minus those that WidgetNames filters as hidden for this viewer. Changes to the
 * widgets list go to ChildrenUpdater and are followed by a size update. Opening the part makes its
 * model the editor's active container instead of starting inline text editing.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.ui.editors.screen.ScreenEditorContext;
import com.ralnelin.ui.editors.screen.WidgetNames;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;

public class WidgetContainerEditPart extends WidgetEditPart implements ChildEditPartHost {
    /**
     * XYLayout places each child figure with the Rectangle constraint that the child's
     * updateFigureSize passes to setLayoutConstraint.
     */
    protected ChildrenBoundsFigure createContainerFigure() {
        ChildrenBoundsFigure figure = new ChildrenBoundsFigure(this);
        XYLayout layout = new XYLayout();
        figure.setLayoutManager(layout);
        return figure;
    }

    @Override
    protected void createEditPolicies() {
        super.createEditPolicies();

        // Installed after the superclass policies, so this policy is the one that holds the layout
        // role.
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new EmptyTargetEditPolicy());
    }

    @Override
    protected List getModelChildren() {
        List list = ((WidgetGroup) getModelObject()).getWidgets();
        return WidgetNames.filterHidden(list, getViewer());
    }

    @Override
    public void notifyChanged(Notification notification) {
        if (notification.getFeature() == ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS) {
            ChildrenUpdater.handleNotification(this, notification);
            // A group is always sized to its preferred size, which depends on its children, so
            // adding or removing one must resize the group.
            updateFigureSize();
        }
        else {
            super.notifyChanged(notification);
        }
    }

    @Override
    public void setLayoutConstraint(EditPart child, IFigure childFigure, Object constraintObject) {
        super.setLayoutConstraint(child, childFigure, constraintObject);
        // A child's new bounds can change this container's preferred size, so the container
        // recomputes its own bounds after the child's constraint is stored.
        updateFigureSize();
    }

    @Override
    public EditPart createChild(Object model) {
        return super.createChild(model);
    }

    @Override
    public void addChild(EditPart child, int index) {
        super.addChild(child, index);
        // A newly added child can enlarge the group, so the size is recomputed after it is
        // attached.
        updateFigureSize();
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

    @Override
    protected boolean isTextEditable2() {
        // Returning true makes a REQ_OPEN request understood for every container, whatever its
        // descriptor says.
        return true;
    }

    @Override
    protected void openTextEditor() {
        // Instead of direct text editing, opening a container tells the screen editor to treat
        // this group as the active container.
        ScreenEditorContext context = ScreenEditorContext.get(getViewer());
        context.getEditor().setActiveContainer((WidgetContainer) getModelObject());
    }

    @Override
    protected IFigure createFigure() {
        return createContainerFigure();
    }
}
