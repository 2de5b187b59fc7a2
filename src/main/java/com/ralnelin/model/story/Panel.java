/*
 * Interface for a storyboard panel with an id, a referenced screen, a storyboard reference and
 * integer x and y coordinates.
 */
package com.ralnelin.model.story;

import com.ralnelin.model.Screen;

import org.eclipse.emf.ecore.EObject;

public interface Panel extends EObject {

	String getId();
	void setId(String value);

	Screen getScreen();
	void setScreen(Screen value);

	Storyboard getStory();
	void setStory(Storyboard value);

	int getX();
	void setX(int value);

	int getY();
	void setY(int value);
}
