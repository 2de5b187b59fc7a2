/*
 * Area widget model class that adds no features of its own, so every reflective get, set, unset
 * and is-set call falls through to WidgetImpl; it only reports its EClass and a fixed descriptor.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Area;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.ecore.EClass;

public class AreaImpl extends WidgetImpl implements Area {
	protected AreaImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.AREA;
	}

	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Area", false, 0, ResizeMode.BOTH_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}
}
