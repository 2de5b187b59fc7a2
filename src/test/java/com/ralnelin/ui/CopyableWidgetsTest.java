/*
 * Checks the reorder and copy-filter helpers of CopyableWidgets on a screen of four buttons, each
 * wrapped in a tree edit part whose parent is a part for the screen. A reorder command is built
 * from the selected parts, the full ordered part list and a delta or drop index. Each test then
 * compares the screen's widget list after execute, and sometimes after undo, with the expected
 * order. The copy filter is given a mixed selection to show which entries survive.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.junit.Before;
import org.junit.Test;

public class CopyableWidgetsTest {

	private Screen screen;
	private List<EditPart> parts;
	private Widget a, b, c, d;

	/**
	 * Smallest concrete tree edit part that holds a model and a parent, so the tests can build
	 * part hierarchies without a viewer.
	 */
	static class Part extends AbstractTreeEditPart {
		Part(Object model, EditPart parent) {
			super(model);
			setParent(parent);
		}
	}

	@Before
	public void setUp() {
		screen = ModelFactory.eINSTANCE.createScreen();
		a = ModelFactory.eINSTANCE.createButton();
		b = ModelFactory.eINSTANCE.createButton();
		c = ModelFactory.eINSTANCE.createButton();
		d = ModelFactory.eINSTANCE.createButton();
		screen.getWidgets().addAll(Arrays.asList(a, b, c, d));
		// The root part has no parent, and every widget part hangs under it in the same order as
		// screen.getWidgets().
		EditPart root = new Part(screen, null);
		parts = new ArrayList<EditPart>();
		for (Widget w : screen.getWidgets()) {
			parts.add(new Part(w, root));
		}
	}

	/**
	 * Finds a widget's part by the widget's index in the screen list, so it matches only while
	 * that list keeps the setUp order; call it before executing a command.
	 */
	private EditPart part(Widget w) {
		return parts.get(screen.getWidgets().indexOf(w));
	}

	@Test
	public void bringForwardMovesEachSelectedWidgetOnePlace() {
		// Each selected widget moves one place toward the end: a at 0 passes b, and c at 2 passes
		// d, giving b, a, d, c; undo restores the setUp order.
		Command command = CopyableWidgets.buildReorderCommand(Arrays.asList(part(a), part(c)), parts, 1);
		command.execute();
		assertEquals(Arrays.asList(b, a, d, c), screen.getWidgets());
		command.undo();
		assertEquals(Arrays.asList(a, b, c, d), screen.getWidgets());
	}

	@Test
	public void bringToFrontStacksSelectedWidgetsAtTheEndInTheirOrder() {
		// A very large positive delta sends both to the end, where they keep their list order (a
		// before c) even though they were selected as c, a.
		CopyableWidgets.buildReorderCommand(Arrays.asList(part(c), part(a)), parts, Integer.MAX_VALUE >> 1).execute();
		assertEquals(Arrays.asList(b, d, a, c), screen.getWidgets());
	}

	@Test
	public void sendToBackStacksSelectedWidgetsAtTheStart() {
		// A very large negative delta puts b and d first in list order, and the unselected a and c
		// follow.
		CopyableWidgets.buildReorderCommand(Arrays.asList(part(b), part(d)), parts, Integer.MIN_VALUE >> 1).execute();
		assertEquals(Arrays.asList(b, d, a, c), screen.getWidgets());
	}

	@Test
	public void widgetsAlreadyAtTheEndCannotMoveForward() {
		// c and d already fill the last two places, so moving forward is refused while moving back
		// is allowed.
		assertFalse(CopyableWidgets.canReorder(Arrays.asList(part(c), part(d)), parts, 1));
		assertTrue(CopyableWidgets.canReorder(Arrays.asList(part(c), part(d)), parts, -1));
	}

	@Test
	public void treeDropPutsPartsBeforeTheTargetItem() {
		// Dropping a and b onto the position of d.
		CopyableWidgets.createReorderCommand(Arrays.asList(part(a), part(b)), parts, 3).execute();
		// Index 3 is d's slot, so a and b are taken out and put back just before d, giving c, a,
		// b, d.
		assertEquals(Arrays.asList(c, a, b, d), screen.getWidgets());
	}

	@Test
	public void treeDropPastTheLastItemAppends() {
		// Index 4 equals the list size, so b is appended after d.
		CopyableWidgets.createReorderCommand(Arrays.asList(part(b)), parts, 4).execute();
		assertEquals(Arrays.asList(a, c, d, b), screen.getWidgets());
	}

	@Test
	public void widgetInsideASelectedGroupIsNotCopiedTwice() {
		WidgetGroup group = ModelFactory.eINSTANCE.createWidgetGroup();
		Widget inner = ModelFactory.eINSTANCE.createButton();
		group.getWidgets().add(inner);
		EditPart groupPart = new Part(group, null);
		EditPart innerPart = new Part(inner, groupPart);
		// The selection mixes a child of a selected group, the group, a plain widget part and a
		// non-part string; only the group and a remain, in selection order.
		List<Object> selection = Arrays.<Object>asList(innerPart, groupPart, part(a), "not a part");
		assertEquals(Arrays.asList(groupPart, part(a)), CopyableWidgets.filterCopyable(selection));
	}
}
