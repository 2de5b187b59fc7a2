/*
 * On execute, records the container, the group's index in it and the group's children; redo then
 * moves the children out of the group, and undo puts them back.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetGroup;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.emf.common.util.EList;

/**
 * Replaces a group by its widgets, in the group's slot and stacking order. The widgets keep their
 * positions on screen, now relative to the group's container.
 */
public class UngroupCommand extends Command2 {

	private final WidgetGroup group;
	private WidgetContainer container;
	private int index;
	private Widget[] children;

	public UngroupCommand(WidgetGroup group) {
		this.group = group;
	}

	public WidgetGroup getGroup() {
		return group;
	}

	@Override
	public boolean canExecute() {
		return group.getContainer() != null;
	}

	@Override
	public void execute() {
		container = group.getContainer();
		// Captured only once, so a redo after an undo reuses the same slot and the same children.
		index = container.getWidgets().indexOf(group);
		children = (Widget[]) group.getWidgets().toArray(new Widget[group.getWidgets().size()]);
		redo();
	}

	@Override
	public void redo() {
		EList list = container.getWidgets();
		list.remove(group);
		for (int i = 0; i < children.length; i++) {
			// Child positions are relative to the group: a child at (10, 5) in a group at (100,
			// 50) moves to (110, 55).
			children[i].setX(children[i].getX() + group.getX());
			children[i].setY(children[i].getY() + group.getY());
			// Inserting at index + i keeps the children in the group's slot and in their order.
			list.add(index + i, children[i]);
		}
		setAffectedObjects(Arrays.asList(children));
	}

	@Override
	public void undo() {
		EList list = container.getWidgets();
		for (int i = 0; i < children.length; i++) {
			list.remove(children[i]);
			// The group's offset is subtracted again, so a child back at (110, 55) returns to (10,
			// 5).
			children[i].setX(children[i].getX() - group.getX());
			children[i].setY(children[i].getY() - group.getY());
			group.getWidgets().add(children[i]);
		}
		// The group returns to its original slot after its children are restored in order.
		list.add(index, group);
		setAffectedObjects(Collections.singletonList(group));
	}

}
