/*
 * Builds and registers the Ecore metadata of the story model: a Storyboard class owning an ordered
 * list of Panels, and a Panel class with an id, x and y plus references to a model Screen and to a
 * Storyboard. init is the single entry point. It gets this package and the model and overrides
 * packages, runs every createPackageContents before any initializePackageContents, then freezes
 * and registers the result. The feature getters work only after createPackageContents has run.
 */
package com.ralnelin.model.story.impl;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.impl.ModelPackageImpl;
import com.ralnelin.model.overrides.OverridesPackage;
import com.ralnelin.model.overrides.impl.OverridesPackageImpl;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryFactory;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class StoryPackageImpl extends EPackageImpl implements StoryPackage {
	/**
	 * Both EClasses stay null until createPackageContents runs, so before then getStoryboard
	 * returns null and the feature getters fail on the null class.
	 */
	private EClass storyboardEClass = null;
	private EClass panelEClass = null;

	private StoryPackageImpl() {
		super(eNS_URI, StoryFactory.eINSTANCE);
	}

	/**
	 * Static, so the first init builds the package and every later call only reads the registry.
	 */
	private static boolean isInited = false;

	public static StoryPackage init() {
		if (isInited) return (StoryPackage)EPackage.Registry.INSTANCE.getEPackage(StoryPackage.eNS_URI);

		Object registeredStoryPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		StoryPackageImpl theStoryPackage = registeredStoryPackage instanceof StoryPackageImpl ? (StoryPackageImpl)registeredStoryPackage : new StoryPackageImpl();

		// The flag is set before the sibling packages are touched, so any call to init made while
		// the rest of this method runs returns early instead of starting over.
		isInited = true;

		Object registeredModelPackage = EPackage.Registry.INSTANCE.getEPackage(ModelPackage.eNS_URI);
		// A registry entry that is missing or is not a ModelPackageImpl is replaced by
		// ModelPackage.eINSTANCE, and the cast requires that instance to be a ModelPackageImpl;
		// the overrides package is resolved the same way.
		ModelPackageImpl theModelPackage = (ModelPackageImpl)(registeredModelPackage instanceof ModelPackageImpl ? registeredModelPackage : ModelPackage.eINSTANCE);
		Object registeredOverridesPackage = EPackage.Registry.INSTANCE.getEPackage(OverridesPackage.eNS_URI);
		OverridesPackageImpl theOverridesPackage = (OverridesPackageImpl)(registeredOverridesPackage instanceof OverridesPackageImpl ? registeredOverridesPackage : OverridesPackage.eINSTANCE);

		// All three packages create their classes before any of them is initialized, because
		// initialization points features at classes of other packages, as Panel.screen does with
		// the model Screen.
		theStoryPackage.createPackageContents();
		theModelPackage.createPackageContents();
		theOverridesPackage.createPackageContents();

		theStoryPackage.initializePackageContents();
		theModelPackage.initializePackageContents();
		theOverridesPackage.initializePackageContents();

		theStoryPackage.freeze();

		EPackage.Registry.INSTANCE.put(StoryPackage.eNS_URI, theStoryPackage);
		return theStoryPackage;
	}

	public EClass getStoryboard() {
		return storyboardEClass;
	}

	public EReference getStoryboard_Panels() {
		// Features are fetched by position, so each index must match the order of the create calls
		// in createPackageContents: panels is 0, and Panel's id, screen, story, x and y are 0 to
		// 4.
		return (EReference)storyboardEClass.getEStructuralFeatures().get(0);
	}

	public EClass getPanel() {
		return panelEClass;
	}

	public EAttribute getPanel_Id() {
		return (EAttribute)panelEClass.getEStructuralFeatures().get(0);
	}

	public EReference getPanel_Screen() {
		return (EReference)panelEClass.getEStructuralFeatures().get(1);
	}

	public EReference getPanel_Story() {
		return (EReference)panelEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getPanel_X() {
		return (EAttribute)panelEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getPanel_Y() {
		return (EAttribute)panelEClass.getEStructuralFeatures().get(4);
	}

	public StoryFactory getStoryFactory() {
		return (StoryFactory)getEFactoryInstance();
	}

	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		storyboardEClass = createEClass(STORYBOARD);
		createEReference(storyboardEClass, STORYBOARD__PANELS);

		panelEClass = createEClass(PANEL);
		createEAttribute(panelEClass, PANEL__ID);
		createEReference(panelEClass, PANEL__SCREEN);
		createEReference(panelEClass, PANEL__STORY);
		createEAttribute(panelEClass, PANEL__X);
		createEAttribute(panelEClass, PANEL__Y);

	}

	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		ModelPackage theModelPackage = (ModelPackage)EPackage.Registry.INSTANCE.getEPackage(ModelPackage.eNS_URI);


		initEClass(storyboardEClass, Storyboard.class, "Storyboard", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// panels holds any number of Panels (upper bound -1) as owned, ordered, unique children.
		// No opposite is given here or on Panel.story, so neither reference names the other.
		initEReference(getStoryboard_Panels(), this.getPanel(), null, "panels", null, 0, -1, Storyboard.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(panelEClass, Panel.class, "Panel", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getPanel_Id(), ecorePackage.getEString(), "id", null, 0, 1, Panel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// screen is a single non-containment reference that resolves proxies, so it can point at a
		// Screen stored in another resource.
		initEReference(getPanel_Screen(), theModelPackage.getScreen(), null, "screen", null, 0, 1, Panel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getPanel_Story(), this.getStoryboard(), null, "story", null, 0, 1, Panel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default literal equals Integer.MIN_VALUE, so a Panel whose x was never set reads
		// that value; y below has the same default.
		initEAttribute(getPanel_X(), ecorePackage.getEInt(), "x", "-2147483648", 0, 1, Panel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getPanel_Y(), ecorePackage.getEInt(), "y", "-2147483648", 0, 1, Panel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);


		createResource(eNS_URI);
	}
}
