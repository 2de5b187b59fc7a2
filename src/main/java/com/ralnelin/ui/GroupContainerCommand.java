/*
 * execute measures the smallest x and y among the group's widgets once and stores them as the
 * offset; redo applies it and undo applies its negation, so execute must run before either. With
 * no widgets, or widgets already touching the origin, the offset is zero and only the affected
 * objects are reported.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetGroup;

import java.util.Collections;

import org.eclipse.emf.common.util.EList;

/**
 * Keeps a group's origin at the top-left of its widgets after they were added, moved, resized or
 * removed: the group moves by the offset and its widgets move back by it, so nothing moves on
 * screen.
 */
public class GroupContainerCommand extends Command2 {

	private final WidgetGroup group;
	/**
	 * Offset found by execute; redo and undo reuse it rather than measuring again.
	 */
	private int dx;
	private int dy;

	public GroupContainerCommand(WidgetGroup group) {
		this.group = group;
	}

	@Override
	public void execute() {
		EList widgets = group.getWidgets();
		dx = 0;
		dy = 0;
		if (!widgets.isEmpty()) {
			// Starting at the largest int lets the first widget's coordinates always replace it.
			dx = Integer.MAX_VALUE;
			dy = Integer.MAX_VALUE;
			for (int i = 0; i < widgets.size(); i++) {
				Widget widget = (Widget) widgets.get(i);
				dx = Math.min(dx, widget.getX());
				dy = Math.min(dy, widget.getY());
			}
		}
		redo();
	}

	@Override
	public void redo() {
		shift(dx, dy);
	}

	@Override
	public void undo() {
		shift(-dx, -dy);
	}

	private void shift(int x, int y) {
		// Example: widgets at (5,8) and (20,3) give offset (5,3); the group moves by +5,+3 and the
		// widgets become (0,5) and (15,0). A negative offset, such as a widget at x = -4, moves
		// the group left instead.
		if (x != 0 || y != 0) {
			group.setX(group.getX() + x);
			group.setY(group.getY() + y);
			EList widgets = group.getWidgets();
			for (int i = 0; i < widgets.size(); i++) {
				Widget widget = (Widget) widgets.get(i);
				widget.setX(widget.getX() - x);
				widget.setY(widget.getY() - y);
			}
		}
		setAffectedObjects(Collections.singletonList(group));
	}

}
