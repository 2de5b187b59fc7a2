/*
 * Edit part for a screen widget. It installs the component policy and a drag policy that moves
 * children, and refreshes visuals when text, icon, child widgets, master screen or overrides,
 * name, image or SVG source, chart type or shape type change. It also refreshes on a real size
 * change of an Icon and on a link change of a Hotspot. The label shows the widget name cut to 30
 * characters. The image comes from the icon for Icons, from a type-based icon for unskinned Charts
 * and Shapes, and otherwise from the editor support by EMF class; a Master whose content is a
 * single widget shows that widget's image.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Chart;
import com.ralnelin.model.ChartType;
import com.ralnelin.model.Hotspot;
import com.ralnelin.model.Icon;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.Master;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Shape;
import com.ralnelin.model.ShapeType;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.editors.screen.WidgetNames;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Image;

public class WidgetEditPart2 extends ModelEditPart {

	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new WidgetComponentEditPolicy());
		// Registered under a string role key instead of a predefined EditPolicy constant.
		installEditPolicy("PrimaryDrag Policy", new MoveChildrenEditPolicy());
	}

	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.WIDGET__TEXT
				|| notification.getFeature() == ModelPackage.Literals.ICON_SUPPORT__ICON
				|| notification.getFeature() == ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS
				|| notification.getFeature() == ModelPackage.Literals.MASTER__SCREEN
				|| notification.getFeature() == ModelPackage.Literals.MASTER__OVERRIDES
				|| notification.getFeature() == ModelPackage.Literals.NAME_SUPPORT__NAME
				|| notification.getFeature() == ModelPackage.Literals.IMAGE__SRC
				|| notification.getFeature() == ModelPackage.Literals.CHART__CHART_TYPE
				|| notification.getFeature() == ModelPackage.Literals.SHAPE__SHAPE_TYPE
				|| notification.getFeature() == ModelPackage.Literals.SVG_IMAGE__SRC) {
			refreshVisuals();
		} else if (getModelObject() instanceof Icon
				&& (notification.getFeature() == ModelPackage.Literals.WIDGET__WIDTH || notification.getFeature() == ModelPackage.Literals.WIDGET__HEIGHT)) {
			// A touch notification sets a feature to the value it already had, so it is not worth
			// a refresh.
			if (!notification.isTouch()) {
				refreshVisuals();
			}
		} else if ((getModelObject() instanceof Hotspot) && notification.getFeature() == ModelPackage.Literals.LINK_SUPPORT__LINK) {
			refreshVisuals();
		}
	}

	protected String getText() {
		Widget widget = (Widget) getModelObject();
		String name = WidgetNames.getWidgetName(widget);
		// Cuts long names to 30 characters so the label stays short.
		return WidgetNames.truncate(name, 30);
	}

	protected Image getImage() {
		Widget widget = (Widget) getModelObject();
		if (widget instanceof Master) {
			// A master wrapping one widget is shown with that widget's image; otherwise the
			// master's own image is used.
			Widget content = WidgetUtils.getSingleWidget((Master) widget);
			if (content != null) {
				widget = content;
			}
		}
		return getWidgetImage(widget);
	}

	private Image getWidgetImage(Widget widget) {
		if (widget instanceof Icon) {
			IconDesc icon = ((Icon) widget).getIcon();
			if (icon != null) {
				if (icon.isAssetIcon()) {
					// An asset icon needs the edit part from the editor's graphical viewer; the
					// editor is read from a viewer property keyed by ScreenEditor's class name.
					ScreenEditor editor = (ScreenEditor) getViewer().getProperty(ScreenEditor.class.getName());
					EditPart part = (EditPart) editor.getGraphicalViewer().getEditPartRegistry().get(widget);
					return ScreenUtils.getSwtIcon(part, icon);
				} else {
					// render built-in icon
					return UIPlugin.getInstance().getActionRegistry().getImage(icon);
				}
			}
		} else if (widget instanceof Chart) {
			Chart chart = (Chart) widget;
			if (chart.getSkin() == null) {
				ChartType type = chart.getChartType();
				if (type != null) {
					// The icon key is chart- followed by the chart type's literal.
					return UIPlugin.getInstance().getActionIcons().getEnabledImage("chart-" + type.getLiteral());
				}
			}
		} else if (widget instanceof Shape) {
			Shape shape = (Shape) widget;
			if (shape.getSkin() == null) {
				ShapeType type = shape.getShapeType();
				if (type != null) {
					return UIPlugin.getInstance().getActionIcons().getEnabledImage("shape-" + type.getLiteral());
				}
			}
		}
		// Reached by any widget not handled above, including an Icon without an icon, a skinned
		// Chart or Shape, or one whose type is null.
		UIPlugin plugin = UIPlugin.getInstance();
		return plugin.getEditorSupport().getImage(widget.eClass());
	}

}
