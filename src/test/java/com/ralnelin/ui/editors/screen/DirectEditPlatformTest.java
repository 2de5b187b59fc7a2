/*
 * Opens a saved screen holding one label in the screen editor and drives in-place text editing
 * with synthetic SWT events, then checks both the model text and what the label figure shows. A
 * double-click and then F2 through the viewer's key handler each open the editor. Typed keys go to
 * the visible StyledText found among the canvas children. Ctrl+Space opens a popup whose proposals
 * are read from the first visible shell holding a Table. Each step is followed by spinning the
 * event loop so the editor can open, commit or close before the next assertion.
 */
package com.ralnelin.ui.editors.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.Label;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.Screen;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.StyledText2;
import com.ralnelin.ui.TextSurface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.After;
import org.junit.Test;

/** Direct edit of a label's text with wiki markup and content assist, started by double-click and F2. */
public class DirectEditPlatformTest {

	private ScreenEditor editor;
	private IProject project;

	/**
	 * Runs after the test even when it fails: closes the editor first, then deletes the project
	 * with its files, so the next run can create it again.
	 */
	@After
	public void close() throws Exception {
		ScreenEditorFixture.close(editor);
		project.delete(true, null);
	}

	@Test
	public void markupIsAppliedAndContentAssistInsertsAVariable() throws Exception {
		project = ScreenEditorFixture.project();
		Screen screen = ModelFactory.eINSTANCE.createScreen();
		Label label = ModelFactory.eINSTANCE.createLabel();
		label.setText("Hello");
		label.setX(40);
		label.setY(48);
		screen.getWidgets().add(label);
		IFile file = project.getFile("label.screen");
		// The editor opens a file, so the screen is saved into the project first.
		new ScreenLoader(null).saveAs(screen, file);
		editor = (ScreenEditor) IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file,
				ScreenEditor.EDITOR_ID);
		ScreenEditorFixture.spin(300);
		// The editor has loaded its own copy of the screen, so the label used from here on is the
		// one inside the editor, not the one built above.
		label = (Label) editor.getScreen().getWidgets().get(0);
		GraphicalEditPart part = (GraphicalEditPart) ScreenEditorFixture.part(editor, label);

		// double-click on the label
		Point at = ScreenEditorFixture.centre(part);
		// Mirrors what SWT sends for a double-click: a press and release with count 1, then a
		// press, the double-click and a release with count 2.
		mouse(SWT.MouseDown, at, 1);
		mouse(SWT.MouseUp, at, 1);
		mouse(SWT.MouseDown, at, 2);
		mouse(SWT.MouseDoubleClick, at, 2);
		mouse(SWT.MouseUp, at, 2);
		ScreenEditorFixture.spin(200);
		StyledText text = cellEditorText();
		assertEquals("Hello", text.getText());
		// Selecting all makes the typed text replace "Hello" rather than insert into it.
		text.selectAll();
		type(text, "*bold* text");
		// Enter commits the edit and closes the in-place editor.
		key(text, SWT.CR, SWT.CR, 0);
		ScreenEditorFixture.spin(200);
		assertEquals("*bold* text", label.getText());
		// The label figure keeps its text surface in a private field named textEditor, so
		// reflection is used to reach the rendered StyledText2.
		Field surface = part.getFigure().getClass().getDeclaredField("textEditor");
		surface.setAccessible(true);
		StyledText2 shown = (StyledText2) ((TextSurface) surface.get(part.getFigure())).getTarget();
		// The asterisks are markup: "*bold* text" shows as "bold text", and the first style span
		// is bold.
		assertEquals("bold text", shown.getText3());
		assertEquals(SWT.BOLD, shown.getSpans()[0].fontStyle);

		// F2 on the selected label, then Ctrl+Space after "${"
		editor.getGraphicalViewer().select(part);
		// F2 goes to the viewer's key handler, not to a widget, so the event's widget is set to
		// the canvas; keyPressed returns true only when the key was handled.
		Event pressed = event(SWT.F2, (char) 0, 0);
		pressed.widget = editor.getGraphicalViewer().getControl();
		KeyEvent f2 = new KeyEvent(pressed);
		assertTrue(editor.getGraphicalViewer().getKeyHandler().keyPressed(f2));
		ScreenEditorFixture.spin(200);
		text = cellEditorText();
		// Puts the caret after the last character, so the typed text is appended to "*bold* text".
		text.setSelection(text.getCharCount());
		type(text, " ${");
		// Ctrl+Space is a space key and character with the CTRL state bit set.
		key(text, ' ', ' ', SWT.CTRL);
		ScreenEditorFixture.spin(500);
		// Choosing ${page-number} replaces the "${" just typed, as the next assertion shows; the
		// list also has to offer ${screen-name}.
		List names = pick("${page-number}");
		assertTrue(names.toString(), names.contains("${screen-name}"));
		assertEquals("*bold* text ${page-number}", text.getText());
		key(text, SWT.CR, SWT.CR, 0);
		ScreenEditorFixture.spin(200);
		assertEquals("*bold* text ${page-number}", label.getText());

		// Ctrl+Space after "{c" proposes the symbols; after "lor", a label gets the one-line lorem text
		assertTrue(editor.getGraphicalViewer().getKeyHandler().keyPressed(f2));
		ScreenEditorFixture.spin(200);
		text = cellEditorText();
		text.selectAll();
		type(text, "{c");
		key(text, ' ', ' ', SWT.CTRL);
		ScreenEditorFixture.spin(500);
		pick("check");
		assertEquals("{check}", text.getText());
		text.selectAll();
		type(text, "lor");
		key(text, ' ', ' ', SWT.CTRL);
		ScreenEditorFixture.spin(500);
		pick("lorem");
		// "lor" plus Ctrl+Space offers "lorem", which puts the one-line text from
		// LoremIpsumResource in place of the field's whole content.
		assertEquals(LoremIpsumResource.getShortText(), text.getText());
	}

	/** Picks the named proposal of the open popup, as a double-click does, and returns all names. */
	private static List pick(String name) {
		// Collects every proposal text, asserts the wanted one is there, selects it by index and
		// fires DefaultSelection on the table, then spins so the popup can apply it.
		Table proposals = proposalTable();
		List names = new ArrayList();
		for (TableItem item : proposals.getItems()) {
			names.add(item.getText());
		}
		assertTrue(names.toString(), names.contains(name));
		proposals.setSelection(names.indexOf(name));
		proposals.notifyListeners(SWT.DefaultSelection, new Event());
		ScreenEditorFixture.spin(100);
		return names;
	}

	/**
	 * Returns the first visible StyledText child of the viewer's canvas, which is where the
	 * in-place editor lives; it fails the test if none is open.
	 */
	private StyledText cellEditorText() {
		for (Control child : ((Composite) editor.getGraphicalViewer().getControl()).getChildren()) {
			if (child instanceof StyledText && child.isVisible()) {
				return (StyledText) child;
			}
		}
		throw new AssertionError("no direct edit open");
	}

	/**
	 * Returns the table of the first visible shell whose first child is a Table, taken as the
	 * content-assist popup.
	 */
	private static Table proposalTable() {
		for (Shell shell : Display.getCurrent().getShells()) {
			if (shell.isVisible() && shell.getChildren().length > 0 && shell.getChildren()[0] instanceof Table) {
				return (Table) shell.getChildren()[0];
			}
		}
		throw new AssertionError("no proposal popup open");
	}

	/**
	 * Sends each character as its own key-down and key-up, with the character also used as key
	 * code and no modifiers.
	 */
	private static void type(StyledText text, String chars) {
		for (char c : chars.toCharArray()) {
			key(text, c, c, 0);
		}
	}

	/**
	 * KeyUp is sent only if the text still exists, because Enter commits the edit and can dispose
	 * the StyledText during KeyDown.
	 */
	private static void key(StyledText text, int keyCode, char character, int stateMask) {
		Event e = event(keyCode, character, stateMask);
		e.widget = text;
		text.notifyListeners(SWT.KeyDown, e);
		if (!text.isDisposed()) {
			e = event(keyCode, character, stateMask);
			e.widget = text;
			text.notifyListeners(SWT.KeyUp, e);
		}
	}

	/**
	 * Each call builds a fresh event, since a dispatched Event can be changed by listeners and
	 * must not be reused.
	 */
	private static Event event(int keyCode, char character, int stateMask) {
		Event e = new Event();
		e.keyCode = keyCode;
		e.character = character;
		e.stateMask = stateMask;
		e.display = Display.getCurrent();
		return e;
	}

	/** Hands a mouse event on the canvas to the edit domain, as the viewer's event dispatcher does. */
	private void mouse(int type, Point at, int count) {
		// Always reports button 1; the BUTTON1 state bit is set only on release, because only then
		// is the button already held down when the event fires. A type other than down or up is
		// sent as a double-click.
		GraphicalViewer viewer = editor.getGraphicalViewer();
		Event event = new Event();
		event.widget = viewer.getControl();
		event.display = viewer.getControl().getDisplay();
		event.x = at.x;
		event.y = at.y;
		event.button = 1;
		event.count = count;
		event.time = (int) System.currentTimeMillis();
		event.stateMask = type == SWT.MouseUp ? SWT.BUTTON1 : 0;
		MouseEvent me = new MouseEvent(event);
		if (type == SWT.MouseDown) {
			editor.getEditDomain().mouseDown(me, viewer);
		} else if (type == SWT.MouseUp) {
			editor.getEditDomain().mouseUp(me, viewer);
		} else {
			editor.getEditDomain().mouseDoubleClick(me, viewer);
		}
	}
}
