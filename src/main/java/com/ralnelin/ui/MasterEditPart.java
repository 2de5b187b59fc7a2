/*
 * Shows a master widget as a placeholder whose children are the visible widgets of the master's
 * instance, placed by MasterLayout relative to their top-left-most position. The part adapts the
 * master and its current instance: activate and deactivate attach and detach it from the instance,
 * and an instance change moves the adapter and refreshes. Widget-list notifications go to
 * ChildrenUpdater, other instance notifications are ignored. Only when the referenced screen is
 * loaded and has widgets is the part resizable and its measured size stored; otherwise the model's
 * size is used.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Master;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.ui.editors.screen.ScreenEditorContext;
import com.ralnelin.ui.editors.screen.TextCellEditorLocator;
import com.ralnelin.ui.editors.screen.TextDirectEditManager;
import com.ralnelin.ui.editors.screen.WidgetNames;
import com.ralnelin.ui.editors.screen.actions.ChangeComponentScreenAction;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;

/**
 * {@link Master} edit part.
 * 
 * <p>
 * The widgets of the master's instance are shown as children of this edit part. This class listens to changes
 * in the master element as well as to the master instance for changes in its child widgets. When the instance
 * is changed, the listener is moved to the new instance.
 * </p>
 * 
 */
public class MasterEditPart extends WidgetEditPart implements ChildEditPartHost {
	protected ComponentPlaceholderFigure buildFigure() {
		ComponentPlaceholderFigure figure = new ComponentPlaceholderFigure(this);
		// The layout places the children relative to their minimum position
		figure.setLayoutManager(new MasterLayout(this));
		return figure;
	}

	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new EmptyTargetEditPolicy());
	}

	/**
	 * Computes the layout origin from the client area location and the minimum child position.
	 * 
	 * @return client area location shifted by the minimum child position
	 */
	protected Point clientOffset(IFigure parent) {
		// Example: client area at (5,5) and minimum child at (10,40) give an origin of (-5,-35),
		// so the top-left-most child lands at the client area's corner.
		Point clientOrigin = parent.getClientArea().getLocation();
		Point childOrigin = minChildPosition();
		return new Point(clientOrigin.x - childOrigin.x, clientOrigin.y - childOrigin.y);
	}

	/**
	 * @return left and top minimum child positions in master component
	 */
	private Point minChildPosition() {
		@SuppressWarnings("unchecked")
		List<Widget> modelChildren = getModelChildren();
		// Starting at Integer.MAX_VALUE lets the first child set both minima; with no children the
		// result is (0,0). Example: children at (30,40) and (10,70) give (10,40).
		Point minPosition = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
		if (modelChildren.isEmpty()) {
			minPosition.x = 0;
			minPosition.y = 0;
		} else {
			for (Widget widget : modelChildren) {
				minPosition.x = Math.min(minPosition.x, widget.getX());
				minPosition.y = Math.min(minPosition.y, widget.getY());
			}
		}
		return minPosition;
	}

	@Override
	public Dimension getPreferredSize2() {
		// Without screen content the model's width and height are used, falling back to the
		// measured size where a dimension is -1; if either is still -1 the superclass decides.
		if (!hasScreenContent()) {
			Master model = (Master) getWidget();
			int width = model.getWidth();
			int height = model.getHeight();
			if (width == -1) {
				width = model.getMeasuredWidth();
			}
			if (height == -1) {
				height = model.getMeasuredHeight();
			}
			if (width != -1 && height != -1) {
				return new Dimension(width, height);
			}
		}
		return super.getPreferredSize2();
	}

	/**
	 * @return <code>true</code> if the master's screen is loaded and has widgets
	 */
	private boolean hasScreenContent() {
		WidgetContainer screen = ((Master) getWidget()).getScreen();
		// A proxy screen counts as not loaded, so it is treated as empty.
		return screen != null && !screen.eIsProxy() ? !screen.getWidgets().isEmpty() : false;
	}

	@Override
	protected void setMeasuredSize(Widget model, int width, int height) {
		// Measured sizes are stored only when the screen has widgets, so an empty placeholder
		// doesn't overwrite them.
		if (hasScreenContent()) {
			super.setMeasuredSize(model, width, height);
		}
	}

	@Override
	public boolean isResizable() {
		return hasScreenContent();
	}

	@Override
	protected List getModelChildren() {
		WidgetContainer instance = ((Master) getWidget()).getInstance();
		// No instance means no children; otherwise hidden widgets are filtered out for this
		// viewer.
		return instance == null ? Collections.EMPTY_LIST : WidgetNames.filterHidden(instance.getWidgets(), getViewer());
	}

	@Override
	protected void refreshAdditional() {
		disposeForegroundColor();
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Widget-list changes may come from the instance; they update the child parts and then the
		// size.
		if (notification.getFeature() == ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS) {
			ChildrenUpdater.handleNotification(this, notification);
			updateFigureSize();
		} else if (notification.getFeature() == ModelPackage.Literals.MASTER__SCREEN
				|| notification.getFeature() == ModelPackage.Literals.MASTER__OVERRIDES) {
			// Nothing to do
		} else if (notification.getFeature() == ModelPackage.Literals.MASTER__INSTANCE) {
			// The adapter moves from the old instance to the new one, so only the current instance
			// reports changes.
			WidgetContainer oldInstance = (WidgetContainer) notification.getOldValue();
			if (oldInstance != null) {
				oldInstance.eAdapters().remove(this);
			}
			WidgetContainer newInstance = (WidgetContainer) notification.getNewValue();
			if (newInstance != null) {
				newInstance.eAdapters().add(this);
			}
			refresh();
			updateFigureSize();
		} else if (notification.getFeature() == ModelPackage.Literals.MASTER__DIMMED) {
			disposeForegroundColor();
		} else if (notification.getNotifier() == ((Master) getWidget()).getInstance()) {
			// Other changes of the instance are not passed on
		} else {
			super.notifyChanged(notification);
		}
	}

	private void disposeForegroundColor() {
		// The figure is only touched once the part is initialized.
		if (isInitialized()) {
			((ComponentPlaceholderFigure) getFigure()).setDimmed(((Master) getWidget()).isDimmed());
		}
	}

	/**
	 * The instance adapter is added after the superclass activation and removed before its
	 * deactivation, so it is attached only while the part is active.
	 */
	@Override
	public void activate() {
		super.activate();
		Master model = (Master) getWidget();
		if (model.getInstance() != null) {
			model.getInstance().eAdapters().add(this);
		}
	}

	@Override
	public void deactivate() {
		Master model = (Master) getWidget();
		if (model.getInstance() != null) {
			model.getInstance().eAdapters().remove(this);
		}
		super.deactivate();
	}

	@Override
	public void setLayoutConstraint(EditPart child, IFigure childFigure, Object constraint) {
		super.setLayoutConstraint(child, childFigure, constraint);
		// Child constraints determine MasterLayout's preferred size, so each change resizes the
		// master.
		updateFigureSize();
	}

	/**
	 * Re-declared public; GEF declares createChild, addChild, removeChild, reorderChild and
	 * refreshChildren protected.
	 */
	@Override
	public EditPart createChild(Object model) {
		return super.createChild(model);
	}

	@Override
	public void addChild(EditPart child, int index) {
		super.addChild(child, index);
		// Adding a child changes the extent of child bounds, so the size is updated.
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
		// Text editing is offered once the screen belongs to a resource.
		WidgetContainer screen = ((Master) getWidget()).getScreen();
		return screen != null && screen.eResource() != null;
	}

	@Override
	protected void openTextEditor() {
		// With no screen resource the create action runs. Otherwise an editable widget is edited
		// in place, and when there is no single widget the instance becomes the active container.
		// A single widget that isn't editable gets no action.
		Master model = (Master) getWidget();
		WidgetContainer screen = model.getScreen();
		if (screen == null || screen.eResource() == null) {
			runCreateAction(model);
		} else {
			Widget editableWidget = WidgetUtils.getEditableWidget(model);
			if (editableWidget != null) {
				showWidgetEditor(editableWidget);
			} else if (WidgetUtils.getSingleWidget(model) == null) {
				openInstance(model);
			}
		}
	}

	private void showWidgetEditor(Widget widget) {
		// Uses the first child part and the first child figure as the target of the direct edit.
		new TextDirectEditManager((GraphicalEditPart) getChildren().get(0), new TextCellEditorLocator(widget,
				(IFigure) ((ComponentPlaceholderFigure) getFigure()).getChildren().get(0))).show();
	}

	private void openInstance(Master model) {
		// Switches the editor's active container to the master's instance.
		ScreenEditorContext.get(getViewer()).getEditor().setActiveContainer(((Master) getWidget()).getInstance());
	}

	private void runCreateAction(Master model) {
		new ChangeComponentScreenAction(getViewer(), model).run();
	}

	@Override
	protected IFigure createFigure() {
		return buildFigure();
	}
}
