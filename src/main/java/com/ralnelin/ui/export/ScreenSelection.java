package com.ralnelin.ui.export;

import com.ralnelin.model.Screen;

/**
 * Pair of screens referenced in a storyboard and the ids of their enclosing
 * panels in selection.
 */
public class ScreenSelection {
	public final Screen[] screens;
	/**
	 * Null when built by ExportHelper.getScreens; otherwise ids[i] is the id of the panel holding
	 * screens[i].
	 */
	public final String[] ids;

	public ScreenSelection(Screen[] screens, String[] ids) {
		this.screens = screens;
		this.ids = ids;
	}
}
