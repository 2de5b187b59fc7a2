/*
 * Test helpers shared by the screen editor platform tests: project() makes a new open workspace
 * project, open() saves a fresh screen into it and opens it in the screen editor, and the other
 * helpers find parts, menu items and controls and feed events to them. Every helper must run on
 * the UI thread, because spin() pumps the current display's queue. Each step that opens, closes or
 * clicks spins afterwards, so the workbench settles before the caller checks the result.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.ScreenLoader;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.Assert;

/** Opens a new .screen of a fresh project in the screen editor and drives its viewers, for the platform tests. */
final class ScreenEditorFixture {

	/**
	 * Raised before each project is named, so the names run p1, p2 and so on and never repeat
	 * within one run, even when a test leaves its project behind.
	 */
	private static int count;

	private ScreenEditorFixture() {
	}

	static IProject project() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("p" + (++count));
		project.create(null);
		project.open(null);
		return project;
	}

	/**
	 * Writes the screen from ScreenUtils.createScreen() to s.screen, then opens that file by the
	 * screen editor's id, so the editor chosen does not depend on the file's association; the 300
	 * ms spin lets it build and lay out its viewers.
	 */
	static ScreenEditor open(IProject project) throws Exception {
		IFile file = project.getFile("s.screen");
		Screen screen = ScreenUtils.createScreen();
		new ScreenLoader(null).saveAs(screen, file);
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		ScreenEditor editor = (ScreenEditor) IDE.openEditor(page, file, ScreenEditor.EDITOR_ID);
		spin(300);
		return editor;
	}

	/**
	 * Closes without saving and without a prompt, then spins so the close can finish.
	 */
	static void close(ScreenEditor editor) {
		editor.getSite().getPage().closeEditor(editor, false);
		spin(100);
	}

	/**
	 * The do-while dispatches every queued event at least once, even for zero millis, and keeps
	 * dispatching without sleeping until the time is up.
	 */
	static void spin(long millis) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + millis;
		do {
			while (display.readAndDispatch()) {
			}
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * Flushes the viewer's pending updates first, so the returned part's figure is current; the
	 * registry maps each model object to its part and yields null when none is shown.
	 */
	static EditPart part(ScreenEditor editor, Object model) {
		editor.getGraphicalViewer().flush();
		return (EditPart) editor.getGraphicalViewer().getEditPartRegistry().get(model);
	}

	/** The centre of the part's figure in the coordinates of its viewer's control. */
	static org.eclipse.draw2d.geometry.Point centre(EditPart part) {
		// The bounds are copied because translateToAbsolute changes its argument in place and
		// would otherwise move the figure's own bounds.
		org.eclipse.draw2d.geometry.Rectangle r = ((GraphicalEditPart) part).getFigure().getBounds().getCopy();
		((GraphicalEditPart) part).getFigure().translateToAbsolute(r);
		return r.getCenter();
	}

	/**
	 * Fires the event straight at the control's listeners: moves carry button 0 and every other
	 * type carries button 1, with the given count.
	 */
	static void mouse(Control control, int type, int x, int y, int count) {
		Event e = new Event();
		e.x = x;
		e.y = y;
		e.button = type == SWT.MouseMove ? 0 : 1;
		e.count = count;
		e.widget = control;
		e.display = control.getDisplay();
		control.notifyListeners(type, e);
	}

	/** Shows the RalneLin perspective, whose action sets add the Object, Text and View menus, with the editor active. */
	static void perspective(ScreenEditor editor) {
		IWorkbenchPage page = editor.getSite().getPage();
		page.setPerspective(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("com.ralnelin.ui.perspective"));
		page.activate(editor);
		spin(200);
	}

	/** The item of the window's menu bar, by its text less mnemonics and key, as its menu shows it. */
	static MenuItem menuItem(String menu, String item) {
		for (MenuItem top : PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getMenuBar().getItems()) {
			if (menu.equals(plain(top.getText()))) {
				// Sending Show lets menus that fill themselves when shown add their items before
				// they are read; Hide closes the menu again before the item is returned.
				top.getMenu().notifyListeners(SWT.Show, new Event());
				for (MenuItem each : top.getMenu().getItems()) {
					if (item.equals(plain(each.getText()))) {
						top.getMenu().notifyListeners(SWT.Hide, new Event());
						return each;
					}
				}
			}
		}
		// Reached only when no top menu and item pair matches the texts.
		throw new AssertionError("no menu item " + menu + " > " + item);
	}

	/** Clicks the menu item as the mouse does: a check box item flips, a radio item comes on, then it is selected. */
	static void clickMenu(String menu, String item) {
		MenuItem found = menuItem(menu, item);
		Assert.assertTrue(menu + " > " + item + " is disabled", found.isEnabled());
		if ((found.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
			// A check item flips, so off becomes on and on becomes off, while a radio item always
			// ends up on, whether it was on or off before.
			found.setSelection(!found.getSelection() || (found.getStyle() & SWT.RADIO) != 0);
		}
		found.notifyListeners(SWT.Selection, new Event());
		spin(100);
	}

	/**
	 * Removes the & mnemonic markers and everything from the first tab, where the key text sits,
	 * so &Save followed by a tab and Ctrl+S gives Save.
	 */
	private static String plain(String text) {
		return text.replace("&", "").replaceAll("\t.*", "");
	}

	/** The control and its descendants that are of the type, depth first. */
	static List<Control> controls(Control control, Class<?> type) {
		// Preorder: the control comes before its children, and each child's whole subtree comes
		// before the next child.
		List<Control> found = new ArrayList<Control>();
		if (type.isInstance(control)) {
			found.add(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(controls(child, type));
			}
		}
		return found;
	}
}
