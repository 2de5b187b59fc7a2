/*
 * Static factory for PresentationModel. A single screen becomes a one-screen model. A storyboard
 * is flattened through ExportHelper and filtered before the model is built.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.export.ExportHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the model of a presentation from a screen or from a storyboard's screens.
 */
public class PresentationBuilder {

	private PresentationBuilder() {
	}

	public static PresentationModel build(Screen screen) {
		// A null screen is stored as it is; the model still starts at index 0, because the array
		// has length 1.
		return new PresentationModel(new Screen[] { screen });
	}

	/**
	 * The storyboard's screens in panel order, nested storyboards included; screens whose file
	 * could not be loaded are left out.
	 */
	public static PresentationModel build(Storyboard storyboard) {
		Screen[] all = ExportHelper.getScreens(storyboard);
		List<Screen> screens = new ArrayList<Screen>(all.length);
		for (int i = 0; i < all.length; i++) {
			// Dropping proxies shifts the later screens down, so model indices need not match
			// storyboard positions.
			if (!all[i].eIsProxy()) {
				screens.add(all[i]);
			}
		}
		return new PresentationModel(screens.toArray(new Screen[screens.size()]));
	}
}
