/*
 * New screen wizard given a clone title and the source screen, passed to the base wizard through
 * setScreen.
 */
package com.ralnelin.ui.wizards;

import com.ralnelin.model.Screen;

/**
 * Creates a new screen file holding a copy of the given screen.
 */
public class CloneScreenWizard extends NewScreenWizard {

	public CloneScreenWizard(Screen screen) {
		setWindowTitle("Clone Screen");
		setScreen(screen);
	}

}
