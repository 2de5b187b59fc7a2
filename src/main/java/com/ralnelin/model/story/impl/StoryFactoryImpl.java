/*
 * Creates Storyboard and Panel instances for the story package; init reuses the factory already
 * registered for the story namespace, logs any lookup failure, and otherwise constructs a new one.
 */
package com.ralnelin.model.story.impl;

import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryFactory;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class StoryFactoryImpl extends EFactoryImpl implements StoryFactory {

	public static StoryFactory init() {
		try {
			StoryFactory theStoryFactory = (StoryFactory)EPackage.Registry.INSTANCE.getEFactory(StoryPackage.eNS_URI);
			if (theStoryFactory != null) {
				return theStoryFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new StoryFactoryImpl();
	}

	public StoryFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Dispatches on the classifier ID from StoryPackage: 0 gives a storyboard, 1 gives a
		// panel, and any other ID throws IllegalArgumentException naming the class.
		switch (eClass.getClassifierID()) {
			case StoryPackage.STORYBOARD: return createStoryboard();
			case StoryPackage.PANEL: return createPanel();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public Storyboard createStoryboard() {
		StoryboardImpl storyboard = new StoryboardImpl();
		return storyboard;
	}

	public Panel createPanel() {
		// Each new panel gets a UUID id from the PanelImpl constructor.
		PanelImpl panel = new PanelImpl();
		return panel;
	}

	public StoryPackage getStoryPackage() {
		return (StoryPackage)getEPackage();
	}
}
