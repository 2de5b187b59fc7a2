/*
 * Overrides for one widget: the target widget, link and src URIs, per-item overrides, and
 * item-change operations, alongside the inherited widget changes.
 */
package com.ralnelin.model.overrides;

import com.ralnelin.model.Widget;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;

public interface WidgetOverrides extends WidgetContainerOverrides {

	Widget getWidget();
	void setWidget(Widget value);

	URI getLink();
	void setLink(URI value);

	URI getSrc();
	void setSrc(URI value);

	EList<ItemOverrides> getItems();

	EList<Operation> getItemChanges();
}
