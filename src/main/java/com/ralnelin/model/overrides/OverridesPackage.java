/*
 * Numbers the classes and features of the overrides model and exposes their EMF metadata objects.
 * Class IDs run from 0 to 5, but feature IDs are numbered per class. A subclass keeps its parent's
 * IDs for inherited features and numbers its own features from the parent's feature count, so the
 * same int can mean different features in different classes. The Literals interface caches the
 * metadata objects obtained from eINSTANCE, which comes from OverridesPackageImpl.init().
 */
package com.ralnelin.model.overrides;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface OverridesPackage extends EPackage {
	String eNAME = "overrides";
	String eNS_URI = "http://ralnelin.com/model/overrides";
	String eNS_PREFIX = "overrides";

	OverridesPackage eINSTANCE = com.ralnelin.model.overrides.impl.OverridesPackageImpl.init();

	/**
	 * WidgetContainerOverrides has one feature, widgetChanges, at 0, so both Overrides and
	 * WidgetOverrides number their own features from 1.
	 */
	int WIDGET_CONTAINER_OVERRIDES = 0;
	int WIDGET_CONTAINER_OVERRIDES__WIDGET_CHANGES = 0;
	int WIDGET_CONTAINER_OVERRIDES_FEATURE_COUNT = 1;

	int OVERRIDES = 1;
	int OVERRIDES__WIDGET_CHANGES = WIDGET_CONTAINER_OVERRIDES__WIDGET_CHANGES;
	/**
	 * For example, OVERRIDES__WIDGETS = 1 + 0 = 1 and OVERRIDES_FEATURE_COUNT = 1 + 1 = 2.
	 */
	int OVERRIDES__WIDGETS = WIDGET_CONTAINER_OVERRIDES_FEATURE_COUNT + 0;
	int OVERRIDES_FEATURE_COUNT = WIDGET_CONTAINER_OVERRIDES_FEATURE_COUNT + 1;

	int WIDGET_OVERRIDES = 2;
	int WIDGET_OVERRIDES__WIDGET_CHANGES = WIDGET_CONTAINER_OVERRIDES__WIDGET_CHANGES;
	/**
	 * WidgetOverrides features run from widget = 1 to itemChanges = 5, giving a feature count of
	 * 6. Inserting a feature in the middle shifts every later ID.
	 */
	int WIDGET_OVERRIDES__WIDGET = WIDGET_CONTAINER_OVERRIDES_FEATURE_COUNT + 0;
	int WIDGET_OVERRIDES__LINK = WIDGET_CONTAINER_OVERRIDES_FEATURE_COUNT + 1;
	int WIDGET_OVERRIDES__SRC = WIDGET_CONTAINER_OVERRIDES_FEATURE_COUNT + 2;
	int WIDGET_OVERRIDES__ITEMS = WIDGET_CONTAINER_OVERRIDES_FEATURE_COUNT + 3;
	int WIDGET_OVERRIDES__ITEM_CHANGES = WIDGET_CONTAINER_OVERRIDES_FEATURE_COUNT + 4;
	int WIDGET_OVERRIDES_FEATURE_COUNT = WIDGET_CONTAINER_OVERRIDES_FEATURE_COUNT + 5;

	int ITEM_OVERRIDES = 3;
	/**
	 * ItemOverrides has no supertype in this numbering, so its features start at 0.
	 */
	int ITEM_OVERRIDES__ITEM = 0;
	int ITEM_OVERRIDES__LINK = 1;
	int ITEM_OVERRIDES_FEATURE_COUNT = 2;

	int OPERATION = 4;
	int OPERATION__INDEX = 0;
	int OPERATION_FEATURE_COUNT = 1;

	int INSERT = 5;
	int INSERT__INDEX = OPERATION__INDEX;
	/**
	 * INSERT__OBJECT = 1 + 0 = 1, placed after the inherited index at 0. The same 1 is
	 * OVERRIDES__WIDGETS and WIDGET_OVERRIDES__WIDGET in other classes, so an ID only has meaning
	 * together with its class.
	 */
	int INSERT__OBJECT = OPERATION_FEATURE_COUNT + 0;
	int INSERT_FEATURE_COUNT = OPERATION_FEATURE_COUNT + 1;


	EClass getWidgetContainerOverrides();
	EReference getWidgetContainerOverrides_WidgetChanges();

	EClass getOverrides();
	EReference getOverrides_Widgets();

	EClass getWidgetOverrides();
	EReference getWidgetOverrides_Widget();
	EAttribute getWidgetOverrides_Link();
	EAttribute getWidgetOverrides_Src();
	EReference getWidgetOverrides_Items();
	EReference getWidgetOverrides_ItemChanges();

	EClass getItemOverrides();
	EReference getItemOverrides_Item();
	EAttribute getItemOverrides_Link();

	EClass getOperation();
	EAttribute getOperation_Index();

	EClass getInsert();
	EReference getInsert_Object();


	OverridesFactory getOverridesFactory();

	/**
	 * These fields are assigned the first time Literals is used, each by one call on eINSTANCE, so
	 * they share that package instance's metadata.
	 */
	interface Literals {
		EClass WIDGET_CONTAINER_OVERRIDES = eINSTANCE.getWidgetContainerOverrides();
		EReference WIDGET_CONTAINER_OVERRIDES__WIDGET_CHANGES = eINSTANCE.getWidgetContainerOverrides_WidgetChanges();
		EClass OVERRIDES = eINSTANCE.getOverrides();
		EReference OVERRIDES__WIDGETS = eINSTANCE.getOverrides_Widgets();
		EClass WIDGET_OVERRIDES = eINSTANCE.getWidgetOverrides();
		EReference WIDGET_OVERRIDES__WIDGET = eINSTANCE.getWidgetOverrides_Widget();
		EAttribute WIDGET_OVERRIDES__LINK = eINSTANCE.getWidgetOverrides_Link();
		EAttribute WIDGET_OVERRIDES__SRC = eINSTANCE.getWidgetOverrides_Src();
		EReference WIDGET_OVERRIDES__ITEMS = eINSTANCE.getWidgetOverrides_Items();
		EReference WIDGET_OVERRIDES__ITEM_CHANGES = eINSTANCE.getWidgetOverrides_ItemChanges();
		EClass ITEM_OVERRIDES = eINSTANCE.getItemOverrides();
		EReference ITEM_OVERRIDES__ITEM = eINSTANCE.getItemOverrides_Item();
		EAttribute ITEM_OVERRIDES__LINK = eINSTANCE.getItemOverrides_Link();
		EClass OPERATION = eINSTANCE.getOperation();
		EAttribute OPERATION__INDEX = eINSTANCE.getOperation_Index();
		EClass INSERT = eINSTANCE.getInsert();
		EReference INSERT__OBJECT = eINSTANCE.getInsert_Object();
	}
}
