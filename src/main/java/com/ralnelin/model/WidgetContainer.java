/*
 * Object that owns a list of widgets, such as a Screen or a WidgetGroup.
 */
package com.ralnelin.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface WidgetContainer extends EObject {

	EList<Widget> getWidgets();
}
