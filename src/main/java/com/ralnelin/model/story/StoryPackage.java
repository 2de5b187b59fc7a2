/*
 * Constants and accessors for the story model metadata: classifier IDs for Storyboard and Panel,
 * feature IDs numbered from zero within each class, and Literals holding the matching EClass and
 * feature objects. Reading eINSTANCE or any Literal runs StoryPackageImpl.init.
 */
package com.ralnelin.model.story;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface StoryPackage extends EPackage {
	String eNAME = "story";
	String eNS_URI = "http://ralnelin.com/model/story";
	String eNS_PREFIX = "story";

	StoryPackage eINSTANCE = com.ralnelin.model.story.impl.StoryPackageImpl.init();

	int STORYBOARD = 0;
	int STORYBOARD__PANELS = 0;
	int STORYBOARD_FEATURE_COUNT = 1;

	int PANEL = 1;
	/**
	 * PanelImpl's reflective switches use panel feature IDs 0 to 4, and PANEL_FEATURE_COUNT is one
	 * past the last of them.
	 */
	int PANEL__ID = 0;
	int PANEL__SCREEN = 1;
	int PANEL__STORY = 2;
	int PANEL__X = 3;
	int PANEL__Y = 4;
	int PANEL_FEATURE_COUNT = 5;


	EClass getStoryboard();
	EReference getStoryboard_Panels();

	EClass getPanel();
	EAttribute getPanel_Id();
	EReference getPanel_Screen();
	EReference getPanel_Story();
	EAttribute getPanel_X();
	EAttribute getPanel_Y();


	StoryFactory getStoryFactory();

	interface Literals {
		EClass STORYBOARD = eINSTANCE.getStoryboard();
		EReference STORYBOARD__PANELS = eINSTANCE.getStoryboard_Panels();
		EClass PANEL = eINSTANCE.getPanel();
		EAttribute PANEL__ID = eINSTANCE.getPanel_Id();
		EReference PANEL__SCREEN = eINSTANCE.getPanel_Screen();
		EReference PANEL__STORY = eINSTANCE.getPanel_Story();
		EAttribute PANEL__X = eINSTANCE.getPanel_X();
		EAttribute PANEL__Y = eINSTANCE.getPanel_Y();
	}
}
