/*
 * Undoable move of a widget. execute records the current x and y before applying the target
 * position. redo and undo both go through apply, which writes both coordinates and reports the
 * widget as the one affected object.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Widget;

import java.util.Collections;

/**
 * Moves a widget without changing its size.
 */
public class SetLocationCommand extends Command2 {

	private final Widget target;
	private final int x;
	private final int y;
	private int oldX;
	private int oldY;

	public SetLocationCommand(Widget target, int x, int y) {
		this.target = target;
		this.x = x;
		this.y = y;
	}

	public Widget getTarget() {
		return target;
	}

	@Override
	public void execute() {
		oldX = target.getX();
		oldY = target.getY();
		redo();
	}

	@Override
	public void redo() {
		apply(x, y);
	}

	@Override
	public void undo() {
		apply(oldX, oldY);
	}

	private void apply(int newX, int newY) {
		target.setX(newX);
		target.setY(newY);
		setAffectedObjects(Collections.singletonList(target));
	}

}
