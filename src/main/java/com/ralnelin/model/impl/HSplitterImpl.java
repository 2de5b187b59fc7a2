/*
 * Implements the horizontal splitter widget, which adds no features of its own: it only names its
 * EClass and returns one shared descriptor declared with ResizeMode.HORIZONTAL_LITERAL, leaving
 * all reflective feature handling to WidgetImpl.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.HSplitter;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.ecore.EClass;

public class HSplitterImpl extends WidgetImpl implements HSplitter {
	protected HSplitterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.HSPLITTER;
	}

	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Horizontal Splitter", false, 0, ResizeMode.HORIZONTAL_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}
}
