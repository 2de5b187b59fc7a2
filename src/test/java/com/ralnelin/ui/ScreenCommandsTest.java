/*
 * Executes the editor's model commands on screens built in memory through one GEF CommandStack.
 * After execute, undo and redo it checks the widgets' lists, coordinates and fonts, including
 * chained and compound commands. label() sets a label's text and position and appends it to the
 * screen, so the order of calls gives the list order.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.Button;
import com.ralnelin.model.Font;
import com.ralnelin.model.Label;
import com.ralnelin.model.Master;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.RulerGuide;
import com.ralnelin.model.Screen;
import com.ralnelin.model.ScreenRuler;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.ui.editors.screen.ScreenRulerProvider;

import java.util.Arrays;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.junit.Test;

public class ScreenCommandsTest {

	private static final ModelFactory F = ModelFactory.eINSTANCE;

	/**
	 * JUnit makes a new instance for each test, so every test starts with an empty undo history.
	 */
	private final CommandStack stack = new CommandStack();

	private static Label label(Screen screen, String text, int x, int y) {
		Label label = F.createLabel();
		label.setText(text);
		label.setX(x);
		label.setY(y);
		screen.getWidgets().add(label);
		return label;
	}

	private static void assertLocation(Widget widget, int x, int y) {
		assertEquals(x, widget.getX());
		assertEquals(y, widget.getY());
	}

	@Test
	public void setValueIsUndoneAndRedone() {
		Screen screen = F.createScreen();
		Label label = label(screen, "Old", 0, 0);

		stack.execute(new SetValueCommand(label, ModelPackage.Literals.WIDGET__TEXT, "New"));
		assertEquals("New", label.getText());
		stack.undo();
		assertEquals("Old", label.getText());
		stack.redo();
		assertEquals("New", label.getText());
	}

	@Test
	public void resizeAndMoveAreUndoneAndRedone() {
		Screen screen = F.createScreen();
		Label label = label(screen, "A", 10, 20);
		label.setWidth(30);

		// The -1 width is stored as it stands. The undo check below shows that a fresh label's
		// height is also -1.
		stack.execute(new ResizeCommand(label, new Rectangle(5, 6, -1, 40)));
		assertEquals(new Rectangle(5, 6, -1, 40), new Rectangle(label.getX(), label.getY(), label.getWidth(), label.getHeight()));
		stack.execute(new SetLocationCommand(label, 100, 200));
		assertLocation(label, 100, 200);
		// The move changes only the location and keeps the height of 40 from the resize.
		assertEquals(40, label.getHeight());

		stack.undo();
		assertLocation(label, 5, 6);
		stack.undo();
		// Undoing both commands restores x 10, y 20 and width 30, and the height stays at -1.
		assertEquals(new Rectangle(10, 20, 30, -1), new Rectangle(label.getX(), label.getY(), label.getWidth(), label.getHeight()));
		stack.redo();
		stack.redo();
		assertLocation(label, 100, 200);
		assertEquals(-1, label.getWidth());
	}

	@Test
	public void groupThenUngroupKeepsScreenPositionsAndStacking() {
		Screen screen = F.createScreen();
		Label back = label(screen, "back", 50, 60);
		Label middle = label(screen, "middle", 0, 0);
		Label front = label(screen, "front", 20, 30);

		// selection order differs from stacking order
		GroupWidgetsCommand group = new GroupWidgetsCommand(new Widget[] { front, back });
		// The group's origin is the members' minimum, x 20 from front and y 30 from front. Members
		// become relative to it: back 50-20, 60-30 = 30,30, and front 0,0. The group takes the
		// backmost member's index 0, and its members keep stacking order, not selection order.
		stack.execute(group);
		WidgetGroup g = (WidgetGroup) screen.getWidgets().get(0);
		assertEquals(Arrays.asList(g, middle), screen.getWidgets());
		assertEquals(Arrays.asList(back, front), g.getWidgets());
		assertLocation(g, 20, 30);
		assertLocation(back, 30, 30);
		assertLocation(front, 0, 0);

		// Ungrouping puts the members in the group's place, before middle, and adds the origin
		// 20,30 back to their coordinates.
		stack.execute(new UngroupCommand(g));
		assertEquals(Arrays.asList(back, front, middle), screen.getWidgets());
		assertLocation(back, 50, 60);
		assertLocation(front, 20, 30);

		stack.undo();
		assertEquals(Arrays.asList(g, middle), screen.getWidgets());
		assertLocation(back, 30, 30);
		stack.undo();
		// Undoing the group restores the first order back, middle, front, not the order that the
		// ungroup left.
		assertEquals(Arrays.asList(back, middle, front), screen.getWidgets());
		assertLocation(back, 50, 60);
		assertLocation(front, 20, 30);
		stack.redo();
		assertEquals(Arrays.asList(g, middle), screen.getWidgets());
		assertLocation(front, 0, 0);
	}

	@Test
	public void groupOriginFollowsItsWidgets() {
		Screen screen = F.createScreen();
		Label a = label(screen, "a", 10, 10);
		Label b = label(screen, "b", 40, 50);
		stack.execute(new GroupWidgetsCommand(new Widget[] { a, b }));
		WidgetGroup g = a.getContainer() instanceof WidgetGroup ? (WidgetGroup) a.getContainer() : null;

		// moving the top-left widget away from the origin, as a drag inside the group would
		Command move = new SetLocationCommand(a, 15, 5).chain(new GroupContainerCommand(g));
		stack.execute(move);
		assertLocation(g, 25, 15);
		assertLocation(a, 0, 0);
		assertLocation(b, 15, 35);

		// One undo reverts the whole chain, both the move and the refit.
		stack.undo();
		assertLocation(g, 10, 10);
		assertLocation(a, 0, 0);
		assertLocation(b, 30, 40);
	}

	@Test
	public void cloneAddsACopyAtTheGivenBounds() {
		Screen screen = F.createScreen();
		Label label = label(screen, "A", 10, 10);
		label.getFont().setBold(Boolean.TRUE);

		// The copy is appended after the original and placed at 20,30; only the location of the
		// bounds is checked.
		CloneWidgetCommand clone = new CloneWidgetCommand(label, new Rectangle(20, 30, -1, -1));
		stack.execute(clone);
		Label copy = (Label) clone.getClonedWidget();
		assertEquals(Arrays.asList(label, copy), screen.getWidgets());
		assertLocation(copy, 20, 30);
		assertEquals("A", copy.getText());
		assertEquals(Boolean.TRUE, copy.getFont().getBold());
		// The font is a separate object, so changing the copy's font leaves the original's alone.
		assertNotSame(label.getFont(), copy.getFont());

		stack.undo();
		assertEquals(Arrays.asList(label), screen.getWidgets());
		stack.redo();
		assertEquals(Arrays.asList(label, copy), screen.getWidgets());
	}

	@Test
	public void detachReplacesTheComponentByAGroupOfItsWidgets() {
		Screen component = F.createScreen();
		Button button = F.createButton();
		button.setText("OK");
		button.setX(5);
		component.getWidgets().add(button);

		Screen screen = F.createScreen();
		Label before = label(screen, "before", 0, 0);
		Master master = F.createMaster();
		master.setScreen(component);
		master.setX(100);
		master.setY(50);
		screen.getWidgets().add(master);
		label(screen, "after", 0, 0);

		// The master at index 1 is replaced by a group at its location 100,50, holding copies of
		// the component's widgets.
		stack.execute(new DetachMasterCommand(master));
		WidgetGroup group = (WidgetGroup) screen.getWidgets().get(1);
		assertLocation(group, 100, 50);
		Button copy = (Button) group.getWidgets().get(0);
		assertEquals("OK", copy.getText());
		// the instance shows its widgets from their top-left, where the group now is
		assertEquals(0, copy.getX());
		assertNotSame(button, copy);
		// The component keeps its original button; the group holds only copies.
		assertSame(component, button.eContainer());

		stack.undo();
		assertSame(master, screen.getWidgets().get(1));
		assertEquals(3, screen.getWidgets().size());
		stack.redo();
		assertSame(group, screen.getWidgets().get(1));
		assertSame(before, screen.getWidgets().get(0));
	}

	@Test
	public void guidesAreCreatedMovedAndDeletedThroughTheRulerProvider() {
		ScreenRuler ruler = F.createScreenRuler();
		ScreenRulerProvider provider = new ScreenRulerProvider(ruler);

		stack.execute(provider.getCreateGuideCommand(40));
		RulerGuide guide = ruler.getGuides().get(0);
		assertEquals(40, guide.getPosition());
		// GEF passes the move as a delta
		stack.execute(provider.getMoveGuideCommand(guide, 15));
		assertEquals(55, guide.getPosition());
		stack.execute(provider.getDeleteGuideCommand(guide));
		assertTrue(ruler.getGuides().isEmpty());

		stack.undo();
		assertSame(guide, ruler.getGuides().get(0));
		stack.undo();
		assertEquals(40, guide.getPosition());
		stack.undo();
		assertTrue(ruler.getGuides().isEmpty());
		stack.redo();
		stack.redo();
		stack.redo();
		// After the three redos the guide is deleted again and keeps the moved position, 55.
		assertTrue(ruler.getGuides().isEmpty());
		assertEquals(55, guide.getPosition());
	}

	@Test
	public void fontAttributeReplacesTheFontAndUndoRestoresTheOldOne() {
		Screen screen = F.createScreen();
		Label label = label(screen, "A", 0, 0);
		Font old = label.getFont();

		// The attribute is set by replacing the whole Font object. The old font keeps italic null,
		// and undo reinstates that very object.
		stack.execute(new SetFontAttributeCommand(label, ModelPackage.Literals.FONT_SUPPORT__FONT,
				ModelPackage.Literals.FONT__ITALIC, Boolean.TRUE));
		assertEquals(Boolean.TRUE, label.getFont().getItalic());
		assertFalse(old == label.getFont());
		assertEquals(null, old.getItalic());

		stack.undo();
		assertSame(old, label.getFont());
		stack.redo();
		assertEquals(Boolean.TRUE, label.getFont().getItalic());
	}

	@Test
	public void reorderMovesWithinTheContainingList() {
		Screen screen = F.createScreen();
		Label a = label(screen, "a", 0, 0);
		Label b = label(screen, "b", 0, 0);
		Label c = label(screen, "c", 0, 0);

		// The index is the element's final place in the list, so a goes from first to last.
		stack.execute(new MovePanelCommand(a, 2));
		assertEquals(Arrays.asList(b, c, a), screen.getWidgets());
		stack.undo();
		assertEquals(Arrays.asList(a, b, c), screen.getWidgets());
	}

	@Test
	public void affectedObjectsFollowExecuteAndUndo() {
		Screen screen = F.createScreen();
		Label a = label(screen, "a", 0, 0);
		Label b = label(screen, "b", 0, 0);
		CompoundCommand compound = new CompoundCommand();
		compound.add(new SetLocationCommand(a, 1, 1));
		compound.add(new ModelUpdateCommand(b));
		compound.add(new RemoveElementCommand(a));

		stack.execute(compound);
		// a appears once, though two commands touch it, followed by b from the ModelUpdateCommand.
		assertEquals(Arrays.asList(a, b), CommandUtil.getAffectedObjects(compound));
		assertEquals(Arrays.asList(b), screen.getWidgets());
		stack.undo();
		assertEquals(Arrays.asList(a, b), screen.getWidgets());
		// Undoing the compound puts a back at its old index before b and at its old location 0,0.
		assertLocation(a, 0, 0);
	}
}
