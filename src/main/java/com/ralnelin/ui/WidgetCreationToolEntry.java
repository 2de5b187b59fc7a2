/*
 * Palette entry for creating widgets: the one factory supplies new objects both for the creation
 * tool and as the drag template, and the constructor only passes its arguments on.
 */
package com.ralnelin.ui;

import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Palette tool that creates a widget by click and by dragging its factory as template.
 */
public class WidgetCreationToolEntry extends CombinedTemplateCreationEntry {

	public WidgetCreationToolEntry(String label, String shortDesc, CreationFactory factory,
			ImageDescriptor iconSmall, ImageDescriptor iconLarge) {
		super(label, shortDesc, factory, iconSmall, iconLarge);
	}

}
