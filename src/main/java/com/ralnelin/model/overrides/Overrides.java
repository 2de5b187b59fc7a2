/*
 * Top-level overrides: a list of widget overrides plus the inherited list of widget-change
 * operations.
 */
package com.ralnelin.model.overrides;

import org.eclipse.emf.common.util.EList;

public interface Overrides extends WidgetContainerOverrides {

	EList<WidgetOverrides> getWidgets();
}
