/*
 * Dispatches a story-model object to caseStoryboard or casePanel and falls back to defaultCase
 * when that handler returns null. Every handler here returns null, so a subclass overrides only
 * the ones it needs, and null always means not handled.
 */
package com.ralnelin.model.story.util;

import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class StorySwitch {
	protected static StoryPackage modelPackage;

	public StorySwitch() {
		if (modelPackage == null) {
			modelPackage = StoryPackage.eINSTANCE;
		}
	}

	public Object doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		// The package is matched by reference. A class from any other package is walked up through
		// its first supertype only and reaches defaultCase when no supertype is left.
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		java.util.List<EClass> eSuperTypes = theEClass.getESuperTypes();
		return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch(eSuperTypes.get(0), theEObject);
	}

	protected Object doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case StoryPackage.STORYBOARD: {
				Storyboard storyboard = (Storyboard)theEObject;
				Object result = caseStoryboard(storyboard);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case StoryPackage.PANEL: {
				// This Panel is the story package's Panel, not the model widget of the same name.
				Panel panel = (Panel)theEObject;
				Object result = casePanel(panel);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	public Object caseStoryboard(Storyboard object) {
		return null;
	}

	public Object casePanel(Panel object) {
		return null;
	}

	public Object defaultCase(EObject object) {
		return null;
	}
}
