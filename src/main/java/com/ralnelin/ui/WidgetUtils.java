/*
 * Static helpers over the widget model. A component instance (Master) with exactly one widget is
 * treated as that widget by adapt and getResizeMode2, both through getSingleWidget. Bounds are
 * copied between a widget and a draw2d Rectangle field by field.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Master;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;

/**
 * Widget model helpers: adapting selections to widget capabilities, bounds, and the widget a
 * component instance stands for.
 */
public class WidgetUtils {

	private WidgetUtils() {
	}

	/**
	 * The object as the type: an edit part stands for its model, and a component instance with a
	 * single widget for that widget. Null when the object does not support the type.
	 */
	public static Object adapt(Object object, Class type) {
		if (object instanceof EditPart) {
			// The edit part is unwrapped first, so edit parts in a selection adapt like their
			// models.
			object = ((EditPart) object).getModel();
		}
		if (type.isInstance(object)) {
			return object;
		}
		if (object instanceof Master) {
			Widget single = getSingleWidget((Master) object);
			if (single != null) {
				// When the single widget does not support the type, the result is null or that
				// widget's adapter's answer; the instance's own adapter is not asked.
				return adapt(single, type);
			}
		}
		if (object instanceof IAdaptable) {
			return ((IAdaptable) object).getAdapter(type);
		}
		return null;
	}

	/**
	 * The model bounds; a side of -1 is unset (automatic size).
	 */
	public static Rectangle getBounds(Widget widget) {
		// There is no -1 check here, so an unset side is copied into the rectangle as -1.
		return new Rectangle(widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight());
	}

	public static void setBounds(Widget widget, Rectangle bounds) {
		widget.setX(bounds.x);
		widget.setY(bounds.y);
		widget.setWidth(bounds.width);
		widget.setHeight(bounds.height);
	}

	/**
	 * The only widget of the component instance, or null when it has none or several.
	 */
	public static Widget getSingleWidget(Master master) {
		WidgetContainer instance = master.getInstance();
		// A missing instance, or one with zero or with two or more widgets, gives null.
		if (instance == null || instance.getWidgets().size() != 1) {
			return null;
		}
		return (Widget) instance.getWidgets().get(0);
	}

	/**
	 * The single widget of the component instance when its text can be edited, else null.
	 */
	public static Widget getEditableWidget(Master master) {
		Widget single = getSingleWidget(master);
		if (single == null || !single.getDescriptor().isTextEditable()) {
			return null;
		}
		return single;
	}

	/**
	 * How the widget may be resized; a component instance with a single widget resizes as that
	 * widget does.
	 */
	public static ResizeMode getResizeMode2(Widget widget) {
		if (widget instanceof Master) {
			Widget single = getSingleWidget((Master) widget);
			if (single != null) {
				// The recursion goes down through nested single-widget instances to the first
				// widget that is not one.
				return getResizeMode2(single);
			}
		}
		return widget.getDescriptor().getResizeMode();
	}
}
