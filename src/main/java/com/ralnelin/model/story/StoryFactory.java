/*
 * Creates storyboards and panels; eINSTANCE comes from StoryFactoryImpl.init when the interface is
 * first used.
 */
package com.ralnelin.model.story;

import org.eclipse.emf.ecore.EFactory;

public interface StoryFactory extends EFactory {
	StoryFactory eINSTANCE = com.ralnelin.model.story.impl.StoryFactoryImpl.init();

	Storyboard createStoryboard();
	Panel createPanel();

	StoryPackage getStoryPackage();
}
