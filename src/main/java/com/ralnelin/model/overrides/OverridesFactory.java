/*
 * Creates the override model objects. eINSTANCE is taken once, from OverridesFactoryImpl.init(),
 * when the interface is first initialised.
 */
package com.ralnelin.model.overrides;

import org.eclipse.emf.ecore.EFactory;

public interface OverridesFactory extends EFactory {
	OverridesFactory eINSTANCE = com.ralnelin.model.overrides.impl.OverridesFactoryImpl.init();

	Overrides createOverrides();
	WidgetOverrides createWidgetOverrides();
	ItemOverrides createItemOverrides();
	Insert createInsert();

	OverridesPackage getOverridesPackage();
}
