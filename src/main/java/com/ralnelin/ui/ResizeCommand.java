/*
 * Undoable command that records a widget's bounds on execute, then applies the new or the old
 * rectangle on redo and undo.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Widget;

import java.util.Collections;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Sets a widget's location and size. A width or height of -1 sets that side to automatic size.
 */
public class ResizeCommand extends Command2 {

	private final Widget target;
	private final Rectangle bounds;
	private Rectangle oldBounds;

	public ResizeCommand(Widget target, Rectangle bounds) {
		this.target = target;
		// Copied so that later changes to the caller's rectangle do not alter what redo applies.
		this.bounds = bounds.getCopy();
	}

	public Widget getTarget() {
		return target;
	}

	@Override
	public void execute() {
		// execute must run first, since undo reads the bounds captured here.
		oldBounds = new Rectangle(target.getX(), target.getY(), target.getWidth(), target.getHeight());
		redo();
	}

	@Override
	public void redo() {
		apply(bounds);
	}

	@Override
	public void undo() {
		apply(oldBounds);
	}

	private void apply(Rectangle r) {
		target.setX(r.x);
		target.setY(r.y);
		target.setWidth(r.width);
		target.setHeight(r.height);
		setAffectedObjects(Collections.singletonList(target));
	}

}
