/*
 * Builds the Ecore metadata for the overrides model: its EClasses, features, supertypes,
 * multiplicities and containment flags, which reflective EMF code and the Literals constants read.
 * Construction runs in two passes, createPackageContents and then initializePackageContents, and
 * each pass is guarded so it runs once per instance. init drives both passes for this package and
 * for the model and story packages it links to, then freezes and registers this package. The
 * feature getters read features by position, so they work only after createPackageContents has run
 * and only while it adds features in the order they expect.
 */
package com.ralnelin.model.overrides.impl;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.impl.ModelPackageImpl;
import com.ralnelin.model.overrides.Insert;
import com.ralnelin.model.overrides.ItemOverrides;
import com.ralnelin.model.overrides.Operation;
import com.ralnelin.model.overrides.Overrides;
import com.ralnelin.model.overrides.OverridesFactory;
import com.ralnelin.model.overrides.OverridesPackage;
import com.ralnelin.model.overrides.WidgetContainerOverrides;
import com.ralnelin.model.overrides.WidgetOverrides;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.impl.StoryPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class OverridesPackageImpl extends EPackageImpl implements OverridesPackage {
	private EClass widgetContainerOverridesEClass = null;
	private EClass overridesEClass = null;
	private EClass widgetOverridesEClass = null;
	private EClass itemOverridesEClass = null;
	private EClass operationEClass = null;
	private EClass insertEClass = null;

	private OverridesPackageImpl() {
		super(eNS_URI, OverridesFactory.eINSTANCE);
	}

	/**
	 * Static guard shared by every init call; once it is true, init only looks the package up in
	 * the registry.
	 */
	private static boolean isInited = false;

	public static OverridesPackage init() {
		if (isInited) return (OverridesPackage)EPackage.Registry.INSTANCE.getEPackage(OverridesPackage.eNS_URI);

		Object registeredOverridesPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		// An OverridesPackageImpl already in the registry is reused; any other entry, or no entry,
		// leads to a new instance.
		OverridesPackageImpl theOverridesPackage = registeredOverridesPackage instanceof OverridesPackageImpl ? (OverridesPackageImpl)registeredOverridesPackage : new OverridesPackageImpl();

		// Set before the other packages are touched, so a nested init call made while they
		// initialise returns early instead of building a second instance.
		isInited = true;

		// Each dependency is taken from the registry if it is already built there, otherwise from
		// its eINSTANCE constant; for the story package that constant is the result of
		// StoryPackageImpl.init.
		Object registeredModelPackage = EPackage.Registry.INSTANCE.getEPackage(ModelPackage.eNS_URI);
		ModelPackageImpl theModelPackage = (ModelPackageImpl)(registeredModelPackage instanceof ModelPackageImpl ? registeredModelPackage : ModelPackage.eINSTANCE);
		Object registeredStoryPackage = EPackage.Registry.INSTANCE.getEPackage(StoryPackage.eNS_URI);
		StoryPackageImpl theStoryPackage = (StoryPackageImpl)(registeredStoryPackage instanceof StoryPackageImpl ? registeredStoryPackage : StoryPackage.eINSTANCE);

		// All three packages create their classifiers before any of them is initialised, because
		// initializePackageContents links to model-package classifiers such as Widget, Item and
		// the URI data type, which must already exist.
		theOverridesPackage.createPackageContents();
		theModelPackage.createPackageContents();
		theStoryPackage.createPackageContents();

		theOverridesPackage.initializePackageContents();
		theModelPackage.initializePackageContents();
		theStoryPackage.initializePackageContents();

		// Only this package is frozen here, after its links to the other packages are in place.
		theOverridesPackage.freeze();

		// Registered last, replacing any earlier entry under the namespace URI, so later init
		// calls and lookups get this instance.
		EPackage.Registry.INSTANCE.put(OverridesPackage.eNS_URI, theOverridesPackage);
		return theOverridesPackage;
	}

	public EClass getWidgetContainerOverrides() {
		return widgetContainerOverridesEClass;
	}

	public EReference getWidgetContainerOverrides_WidgetChanges() {
		// getEStructuralFeatures lists only the features a class declares itself, so index 0 is
		// this class's first own feature and the inherited widgetChanges never shifts it.
		return (EReference)widgetContainerOverridesEClass.getEStructuralFeatures().get(0);
	}

	public EClass getOverrides() {
		return overridesEClass;
	}

	public EReference getOverrides_Widgets() {
		return (EReference)overridesEClass.getEStructuralFeatures().get(0);
	}

	public EClass getWidgetOverrides() {
		return widgetOverridesEClass;
	}

	public EReference getWidgetOverrides_Widget() {
		return (EReference)widgetOverridesEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getWidgetOverrides_Link() {
		// For WidgetOverrides, positions 0 to 4 are widget, link, src, items and itemChanges,
		// matching the create calls below.
		return (EAttribute)widgetOverridesEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getWidgetOverrides_Src() {
		return (EAttribute)widgetOverridesEClass.getEStructuralFeatures().get(2);
	}

	public EReference getWidgetOverrides_Items() {
		return (EReference)widgetOverridesEClass.getEStructuralFeatures().get(3);
	}

	public EReference getWidgetOverrides_ItemChanges() {
		return (EReference)widgetOverridesEClass.getEStructuralFeatures().get(4);
	}

	public EClass getItemOverrides() {
		return itemOverridesEClass;
	}

	public EReference getItemOverrides_Item() {
		return (EReference)itemOverridesEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getItemOverrides_Link() {
		return (EAttribute)itemOverridesEClass.getEStructuralFeatures().get(1);
	}

	public EClass getOperation() {
		return operationEClass;
	}

	public EAttribute getOperation_Index() {
		return (EAttribute)operationEClass.getEStructuralFeatures().get(0);
	}

	public EClass getInsert() {
		return insertEClass;
	}

	public EReference getInsert_Object() {
		return (EReference)insertEClass.getEStructuralFeatures().get(0);
	}

	public OverridesFactory getOverridesFactory() {
		return (OverridesFactory)getEFactoryInstance();
	}

	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		widgetContainerOverridesEClass = createEClass(WIDGET_CONTAINER_OVERRIDES);
		// This creation order fixes the positions the getters above read; reordering these calls
		// without changing those indices makes a getter return the wrong feature or throw
		// ClassCastException.
		createEReference(widgetContainerOverridesEClass, WIDGET_CONTAINER_OVERRIDES__WIDGET_CHANGES);

		overridesEClass = createEClass(OVERRIDES);
		createEReference(overridesEClass, OVERRIDES__WIDGETS);

		widgetOverridesEClass = createEClass(WIDGET_OVERRIDES);
		createEReference(widgetOverridesEClass, WIDGET_OVERRIDES__WIDGET);
		createEAttribute(widgetOverridesEClass, WIDGET_OVERRIDES__LINK);
		createEAttribute(widgetOverridesEClass, WIDGET_OVERRIDES__SRC);
		createEReference(widgetOverridesEClass, WIDGET_OVERRIDES__ITEMS);
		createEReference(widgetOverridesEClass, WIDGET_OVERRIDES__ITEM_CHANGES);

		itemOverridesEClass = createEClass(ITEM_OVERRIDES);
		createEReference(itemOverridesEClass, ITEM_OVERRIDES__ITEM);
		createEAttribute(itemOverridesEClass, ITEM_OVERRIDES__LINK);

		operationEClass = createEClass(OPERATION);
		createEAttribute(operationEClass, OPERATION__INDEX);

		insertEClass = createEClass(INSERT);
		createEReference(insertEClass, INSERT__OBJECT);

	}

	private boolean isInitialized = false;

	/**
	 * This pass reads the EClass fields and features made by createPackageContents, so that method
	 * must have run first.
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Looked up in the registry, so the model package must be registered by now; if it is not,
		// theModelPackage is null and its first use below throws NullPointerException.
		ModelPackage theModelPackage = (ModelPackage)EPackage.Registry.INSTANCE.getEPackage(ModelPackage.eNS_URI);

		// Overrides and WidgetOverrides inherit widgetChanges from the abstract
		// WidgetContainerOverrides, and Insert inherits index from the abstract Operation.
		overridesEClass.getESuperTypes().add(this.getWidgetContainerOverrides());
		widgetOverridesEClass.getESuperTypes().add(this.getWidgetContainerOverrides());
		insertEClass.getESuperTypes().add(this.getOperation());

		initEClass(widgetContainerOverridesEClass, WidgetContainerOverrides.class, "WidgetContainerOverrides", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Bounds 0 and -1 make the list unbounded; IS_COMPOSITE makes it a containment reference,
		// and it is declared here without proxy resolution.
		initEReference(getWidgetContainerOverrides_WidgetChanges(), this.getOperation(), null, "widgetChanges", null, 0, -1, WidgetContainerOverrides.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(overridesEClass, Overrides.class, "Overrides", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getOverrides_Widgets(), this.getWidgetOverrides(), null, "widgets", null, 0, -1, Overrides.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(widgetOverridesEClass, WidgetOverrides.class, "WidgetOverrides", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// widget and item are single-valued non-containment references into the model package that
		// resolve proxies on access, so they may point into another resource.
		initEReference(getWidgetOverrides_Widget(), theModelPackage.getWidget(), null, "widget", null, 0, 1, WidgetOverrides.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// link and src are optional, single-valued, and typed by the model package's URI data
		// type.
		initEAttribute(getWidgetOverrides_Link(), theModelPackage.getURIDataType(), "link", null, 0, 1, WidgetOverrides.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWidgetOverrides_Src(), theModelPackage.getURIDataType(), "src", null, 0, 1, WidgetOverrides.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getWidgetOverrides_Items(), this.getItemOverrides(), null, "items", null, 0, -1, WidgetOverrides.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getWidgetOverrides_ItemChanges(), this.getOperation(), null, "itemChanges", null, 0, -1, WidgetOverrides.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(itemOverridesEClass, ItemOverrides.class, "ItemOverrides", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getItemOverrides_Item(), theModelPackage.getItem(), null, "item", null, 0, 1, ItemOverrides.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getItemOverrides_Link(), theModelPackage.getURIDataType(), "link", null, 0, 1, ItemOverrides.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(operationEClass, Operation.class, "Operation", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getOperation_Index(), ecorePackage.getEInt(), "index", null, 0, 1, Operation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(insertEClass, Insert.class, "Insert", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// object accepts any EObject and contains it, so setting it takes the object out of its
		// previous container.
		initEReference(getInsert_Object(), ecorePackage.getEObject(), null, "object", null, 0, 1, Insert.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);


		// Creates a resource for the package under its namespace URI, so its classifiers have URIs
		// that serialized models can refer to.
		createResource(eNS_URI);
	}
}
