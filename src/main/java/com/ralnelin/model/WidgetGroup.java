/*
 * Joins the widget, widget-container and name contracts into one interface type.
 */
package com.ralnelin.model;

public interface WidgetGroup extends Widget, WidgetContainer, NameSupport {
}
