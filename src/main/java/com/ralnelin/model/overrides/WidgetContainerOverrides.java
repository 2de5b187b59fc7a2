/*
 * Base for any object that records widget-change operations in a live EList.
 */
package com.ralnelin.model.overrides;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface WidgetContainerOverrides extends EObject {

	EList<Operation> getWidgetChanges();
}
