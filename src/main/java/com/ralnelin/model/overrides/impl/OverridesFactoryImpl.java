/*
 * Creates instances of the overrides model classes for EMF, so both reflective creation by EClass
 * and the typed create methods return this package's implementation classes. init is the entry
 * point: it reuses whatever factory the global package registry already holds for the package
 * namespace, and builds a new one only when none is found or the lookup throws.
 */
package com.ralnelin.model.overrides.impl;

import com.ralnelin.model.overrides.Insert;
import com.ralnelin.model.overrides.ItemOverrides;
import com.ralnelin.model.overrides.Overrides;
import com.ralnelin.model.overrides.OverridesFactory;
import com.ralnelin.model.overrides.OverridesPackage;
import com.ralnelin.model.overrides.WidgetOverrides;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class OverridesFactoryImpl extends EFactoryImpl implements OverridesFactory {

	public static OverridesFactory init() {
		try {
			// The registry lookup can start package initialisation, so any exception is logged
			// instead of thrown, and the code falls back to a fresh factory.
			OverridesFactory theOverridesFactory = (OverridesFactory)EPackage.Registry.INSTANCE.getEFactory(OverridesPackage.eNS_URI);
			if (theOverridesFactory != null) {
				return theOverridesFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new OverridesFactoryImpl();
	}

	public OverridesFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Only concrete classifiers are listed here; the abstract WidgetContainerOverrides and
		// Operation reach the default branch and raise IllegalArgumentException.
		switch (eClass.getClassifierID()) {
			case OverridesPackage.OVERRIDES: return createOverrides();
			case OverridesPackage.WIDGET_OVERRIDES: return createWidgetOverrides();
			case OverridesPackage.ITEM_OVERRIDES: return createItemOverrides();
			case OverridesPackage.INSERT: return createInsert();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public Overrides createOverrides() {
		OverridesImpl overrides = new OverridesImpl();
		return overrides;
	}

	public WidgetOverrides createWidgetOverrides() {
		WidgetOverridesImpl widgetOverrides = new WidgetOverridesImpl();
		return widgetOverrides;
	}

	public ItemOverrides createItemOverrides() {
		ItemOverridesImpl itemOverrides = new ItemOverridesImpl();
		return itemOverrides;
	}

	public Insert createInsert() {
		InsertImpl insert = new InsertImpl();
		return insert;
	}

	public OverridesPackage getOverridesPackage() {
		return (OverridesPackage)getEPackage();
	}
}
