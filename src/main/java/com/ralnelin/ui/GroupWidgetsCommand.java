/*
 * canExecute checks that all widgets share one non-null container; execute then records their
 * container order, original indices and bounding top-left, creates the group and calls redo, which
 * does the moving. redo and undo reuse what execute recorded, so execute must run first. Only a
 * sorted copy is worked on, never the caller's array.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetGroup;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.eclipse.emf.common.util.EList;

/**
 * Puts widgets of one container into a new group. The group sits at the top-left of the widgets
 * and takes the slot of the lowest of them; the widgets keep their stacking order and their
 * positions on screen, now relative to the group.
 */
public class GroupWidgetsCommand extends Command2 {

	private final Widget[] widgets;
	private WidgetContainer container;
	private WidgetGroup group;
	/**
	 * The widgets sorted by their position in the container, lowest index first; indices holds
	 * those positions in the same order.
	 */
	private Widget[] ordered;
	private int[] indices;

	public GroupWidgetsCommand(Widget[] widgets) {
		this.widgets = widgets;
	}

	public Widget[] getWidgets() {
		return widgets;
	}

	@Override
	public boolean canExecute() {
		if (widgets.length == 0 || widgets[0].getContainer() == null) {
			return false;
		}
		for (int i = 1; i < widgets.length; i++) {
			if (widgets[i].getContainer() != widgets[0].getContainer()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void execute() {
		container = widgets[0].getContainer();
		final EList list = container.getWidgets();
		// Cloned so the array handed out by getWidgets keeps the caller's order.
		ordered = (Widget[]) widgets.clone();
		Arrays.sort(ordered, new Comparator() {
			public int compare(Object o1, Object o2) {
				// Orders by current index in the container, which is the stacking order.
				return list.indexOf(o1) - list.indexOf(o2);
			}
		});
		indices = new int[ordered.length];
		int x = Integer.MAX_VALUE;
		int y = Integer.MAX_VALUE;
		for (int i = 0; i < ordered.length; i++) {
			indices[i] = list.indexOf(ordered[i]);
			x = Math.min(x, ordered[i].getX());
			y = Math.min(y, ordered[i].getY());
		}
		group = ModelFactory.eINSTANCE.createWidgetGroup();
		group.setX(x);
		group.setY(y);
		redo();
	}

	@Override
	public void redo() {
		EList list = container.getWidgets();
		for (int i = ordered.length - 1; i >= 0; i--) {
			list.remove(ordered[i]);
		}
		for (int i = 0; i < ordered.length; i++) {
			// Coordinates become relative to the group: a widget at (30,40) in a group at (10,20)
			// ends at (20,20).
			ordered[i].setX(ordered[i].getX() - group.getX());
			ordered[i].setY(ordered[i].getY() - group.getY());
			group.getWidgets().add(ordered[i]);
		}
		// All removed widgets sat at or after indices[0], so that position in the shrunk list is
		// exactly where the lowest one was. Example: [A,B,C,D] grouping B and D gives indices
		// [1,3] and the list [A,G,C].
		list.add(indices[0], group);
		setAffectedObjects(Collections.singletonList(group));
	}

	@Override
	public void undo() {
		container.getWidgets().remove(group);
		for (int i = 0; i < ordered.length; i++) {
			ordered[i].setX(ordered[i].getX() + group.getX());
			ordered[i].setY(ordered[i].getY() + group.getY());
			// Reinserting in ascending index order works because each earlier widget is already
			// back in place: from [A,C], B goes to 1 and D to 3, restoring [A,B,C,D].
			container.getWidgets().add(indices[i], ordered[i]);
		}
		setAffectedObjects(Arrays.asList(ordered));
	}

}
