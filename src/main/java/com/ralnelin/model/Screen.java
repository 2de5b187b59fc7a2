/*
 * Root screen model: a widget container with notes, a font, a theme, and separate horizontal and
 * vertical rulers.
 */
package com.ralnelin.model;

public interface Screen extends WidgetContainer, NoteSupport {

	ScreenFont getFont();
	void setFont(ScreenFont value);

	Theme getTheme();
	void setTheme(Theme value);

	ScreenRuler getHRuler();
	void setHRuler(ScreenRuler value);

	ScreenRuler getVRuler();
	void setVRuler(ScreenRuler value);
}
