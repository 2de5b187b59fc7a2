/*
 * A note-layer figure tied to a widget, whose label text is set from outside.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Widget;

import org.eclipse.draw2d.IFigure;

/**
 * A figure on the note layer that marks the note of a widget and can show its number.
 */
public interface NoteElement extends IFigure {

	Widget getWidget();

	void setLabel(String label);

}
