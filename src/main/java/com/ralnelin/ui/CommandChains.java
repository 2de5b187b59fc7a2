/*
 * execute saves the current width and height before applying the new ones, so undo can restore
 * them. redo and undo share apply, which also reports the widget as the affected object. For
 * example, an image at 100x40 becomes -1x-1 through createUpdateCommand, and undo returns it to
 * 100x40.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Widget;

import java.util.Collections;

import org.eclipse.gef.commands.Command;

/**
 * Sets a widget's width and height, keeping its location. The update command of an image whose
 * picture changed sets both sides to automatic (-1), so the image takes the new picture's size.
 */
public class CommandChains extends Command2 {

	private final Widget target;
	private final int width;
	private final int height;
	private int oldWidth;
	private int oldHeight;

	public CommandChains(Widget target, int width, int height) {
		this.target = target;
		this.width = width;
		this.height = height;
	}

	public static Command createUpdateCommand(Widget image) {
		return new CommandChains(image, -1, -1);
	}

	@Override
	public void execute() {
		oldWidth = target.getWidth();
		oldHeight = target.getHeight();
		redo();
	}

	@Override
	public void redo() {
		apply(width, height);
	}

	@Override
	public void undo() {
		apply(oldWidth, oldHeight);
	}

	private void apply(int w, int h) {
		target.setWidth(w);
		target.setHeight(h);
		setAffectedObjects(Collections.singletonList(target));
	}

}
