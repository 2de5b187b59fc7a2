/*
 * Runs inside a live workbench. Each test makes a project through Ui, writes models with
 * ScreenLoader, opens the real editors and posts key events through Display.post, so presses pass
 * through the workbench's key binding service as typed keys would. The press helpers put the
 * pointer over the target, hold the modifier around the key and spin the event loop after each
 * step.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.Label;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.Screen;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.model.story.StoryFactory;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.editors.screen.actions.GroupAction;
import com.ralnelin.ui.editors.story.StoryEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.ide.IDE;
import org.junit.After;
import org.junit.Test;

/**
 * The keys plugin.xml binds in the context com.ralnelin.ui.context, pressed as real key events in the open
 * editors, and the help contexts of the ids the code sets.
 */
public class BindingsAndHelpPlatformTest {

	/**
	 * Set by each test that makes a project; it stays null otherwise, and then nothing is deleted.
	 */
	private IProject project;

	@After
	public void closeEditors() throws Exception {
		// Editors are closed without saving before the project is deleted, and the spin lets the
		// closing finish first.
		Ui.page().closeAllEditors(false);
		Ui.spin(100);
		if (project != null) {
			project.delete(true, null);
		}
	}

	/**
	 * Builds three labels and groups them twice: One and Two into inner, then inner and Three into
	 * outer. It then drives the group navigation, direct edit and zoom keys with real presses,
	 * checking the active container after each.
	 */
	@Test
	public void screenKeysEnterAndLeaveGroupsLeaveDirectEditAloneAndZoom() throws Exception {
		project = Ui.project("bindings");
		Screen model = ModelFactory.eINSTANCE.createScreen();
		model.getWidgets().add(label("One", 40, 40));
		model.getWidgets().add(label("Two", 40, 120));
		model.getWidgets().add(label("Three", 40, 200));
		IFile file = project.getFile("group.screen");
		new ScreenLoader(null).saveAs(model, file);
		ScreenEditor editor = (ScreenEditor) IDE.openEditor(Ui.page(), file, ScreenEditor.EDITOR_ID);
		Ui.spin(300);
		// The editor's key context must be active, or none of the bindings below could fire.
		assertTrue(((IContextService) editor.getSite().getService(IContextService.class)).getActiveContextIds()
				.contains(UIPlugin.contextId));
		Screen screen = editor.getScreen();
		Label one = (Label) screen.getWidgets().get(0);
		select(editor, one, screen.getWidgets().get(1));
		editor.getActionRegistry().getAction(GroupAction.ID).run();
		// GroupAction moves the selected widgets into a new group, so One's container is that
		// group.
		WidgetGroup inner = (WidgetGroup) one.eContainer();
		// After the first grouping the screen holds the inner group and Three, so this groups both
		// into the outer one.
		select(editor, screen.getWidgets().toArray());
		editor.getActionRegistry().getAction(GroupAction.ID).run();
		WidgetGroup outer = (WidgetGroup) inner.eContainer();

		select(editor, outer);
		// SWT.CR is passed both as key code and as character, as a real Enter press carries both.
		press(SWT.CR, SWT.CR, 0);
		assertSame(outer, editor.getActiveContainer());
		select(editor, inner);
		press(SWT.CR, SWT.CR, 0);
		assertSame(inner, editor.getActiveContainer());

		// in the direct edit of a label, Escape cancels and Enter applies the text
		StyledText text = directEdit(editor, one);
		text.setText("changed");
		press(SWT.ESC, SWT.ESC, 0);
		assertTrue(text.isDisposed() || !text.isVisible());
		assertEquals("One", one.getText());
		assertSame(inner, editor.getActiveContainer());
		text = directEdit(editor, one);
		text.setText("changed");
		press(SWT.CR, SWT.CR, 0);
		assertEquals("changed", one.getText());
		assertSame(inner, editor.getActiveContainer());

		// Escape leaves one group at a time
		editor.getGraphicalViewer().getControl().forceFocus();
		press(SWT.ESC, SWT.ESC, 0);
		assertSame(outer, editor.getActiveContainer());
		press(SWT.ESC, SWT.ESC, 0);
		assertSame(screen, editor.getActiveContainer());

		// Key code 0 with character '=' and Ctrl held, the same form a keyboard sends for Ctrl+=.
		press(0, '=', SWT.CTRL);
		assertEquals(1.5, ((ZoomManager) editor.getAdapter(ZoomManager.class)).getZoom(), 0.001);
	}

	/**
	 * A storyboard with one panel on a.screen: Ctrl+- must give zoom 0.75, then Ctrl+= 1.0, and F2
	 * on the selected panel must open the screen editor.
	 */
	@Test
	public void storyboardKeysZoomAndEditTheScreen() throws Exception {
		project = Ui.project("bindings");
		IFile screenFile = project.getFile("a.screen");
		new ScreenLoader(null).saveAs(ModelFactory.eINSTANCE.createScreen(), screenFile);
		Storyboard story = StoryFactory.eINSTANCE.createStoryboard();
		com.ralnelin.model.story.Panel panel = StoryFactory.eINSTANCE.createPanel();
		// The panel gets the screen loaded back from a.screen, so the saved storyboard points into
		// that file.
		panel.setScreen((Screen) new ScreenLoader(null).load(screenFile));
		story.getPanels().add(panel);
		IFile storyFile = project.getFile("flow.story");
		new ScreenLoader(null).saveAs(story, storyFile);
		IWorkbenchPage page = Ui.page();
		StoryEditor editor = (StoryEditor) IDE.openEditor(page, storyFile, StoryEditor.EDITOR_ID);
		Ui.spin(300);
		GraphicalViewer viewer = editor.getGraphicalViewer();
		// GEF viewers keep their ZoomManager as a property keyed by the class's toString.
		ZoomManager zoom = (ZoomManager) viewer.getProperty(ZoomManager.class.toString());
		viewer.getControl().forceFocus();

		press(0, '-', SWT.CTRL);
		assertEquals(0.75, zoom.getZoom(), 0.001);
		press(0, '=', SWT.CTRL);
		assertEquals(1.0, zoom.getZoom(), 0.001);

		// The only child of the contents is the edit part of the single panel.
		viewer.setSelection(new StructuredSelection(viewer.getContents().getChildren().get(0)));
		Ui.spin(50);
		press(SWT.F2, (char) 0, 0);
		// Opening the screen editor may finish after the key press returns, so the test waits for
		// it with a time limit instead of checking once.
		assertTrue(Ui.waitFor(() -> page.getActiveEditor() instanceof ScreenEditor, 5000));
	}

	/**
	 * Opens the empty screen and storyboard and requires every action with a definition id in
	 * their registries to name a defined command. Ids are collected first so one failure lists all
	 * of them.
	 */
	@Test
	public void theCommandsOfTheEditorsActionsAreDefined() throws Exception {
		IFile[] files = emptyScreenAndStory("bindings");
		org.eclipse.ui.commands.ICommandService commands = (org.eclipse.ui.commands.ICommandService) Ui.page()
				.getWorkbenchWindow().getService(org.eclipse.ui.commands.ICommandService.class);
		List<String> undefined = new ArrayList<String>();
		for (IFile file : files) {
			org.eclipse.ui.IEditorPart editor = IDE.openEditor(Ui.page(), file);
			Ui.spin(300);
			ActionRegistry registry = (ActionRegistry) editor.getAdapter(ActionRegistry.class);
			for (java.util.Iterator<?> actions = registry.getActions(); actions.hasNext();) {
				String id = ((org.eclipse.jface.action.IAction) actions.next()).getActionDefinitionId();
				if (id != null && !commands.getCommand(id).isDefined()) {
					undefined.add(id);
				}
			}
		}
		assertEquals(new ArrayList<String>(), undefined);
	}

	/**
	 * Each id, prefixed with com.ralnelin.ui., must resolve to a help context with non-blank text.
	 * The last check shows an unknown id gives null, so the loop cannot pass on a lookup that
	 * answers every id.
	 */
	@Test
	public void everyHelpContextTheCodeSetsHasADescription() {
		String[] ids = { "user_interface/links", "user_interface/notes", "user_interface/outline",
				"user_interface/palette", "user_interface/properties", "user_interface/storyboard_editor",
				"working_with_screens/adding_widgets", "working_with_screens/creating_a_new_screen",
				"working_with_screens/editing_text", "working_with_screens/working_with_components",
				"working_with_screens/working_with_icons", "working_with_screens/working_with_images",
				"working_with_screens/working_with_svg_images", "working_with_storyboards",
				"working_with_storyboards/adding_screens", "working_with_storyboards/creating_a_new_storyboard",
				"working_with_projects/managing_project_assets", "working_with_projects/mockups_gallery_assets",
				"exporting_your_work", "exporting_your_work/exporting_to_image", "exporting_your_work/exporting_to_pdf",
				"exporting_your_work/sharing_online", "exporting_your_work/batch_image_export",
				"exporting_your_work/batch_pdf_export", "exporting_your_work/batch_html_export", "linking_screens",
				"presenting_your_work", "preferences/ralnelin_preferences", "preferences/screen_editor_preferences",
				"preferences/theme_preferences" };
		List<String> missing = new ArrayList<String>();
		for (String id : ids) {
			IContext context = HelpSystem.getContext("com.ralnelin.ui." + id);
			if (context == null || context.getText() == null || context.getText().trim().isEmpty()) {
				missing.add(id);
			}
		}
		assertEquals(new ArrayList<String>(), missing);
		assertNull(HelpSystem.getContext("com.ralnelin.ui.no_such_context"));
	}

	/** Ctrl+F1, GTK's help key, shows the focused part's context in the Help view, a wizard's in its tray. */
	@Test
	public void contextHelpKeyShowsThePartsContext() throws Exception {
		IFile[] files = emptyScreenAndStory("help");
		IWorkbenchPage page = Ui.page();
		ScreenEditor editor = (ScreenEditor) IDE.openEditor(page, files[0], ScreenEditor.EDITOR_ID);
		Ui.spin(300);
		Control palette = editor.getEditDomain().getPaletteViewer().getControl();
		// The first Text control inside the palette must show the Palette context.
		assertContextHelp(Ui.find((Composite) palette, org.eclipse.swt.widgets.Text.class, null), "Palette");
		// The Help view was hidden before the press, so finding it now shows the key opened it.
		assertNotNull(page.findView("org.eclipse.help.ui.HelpView"));
		String[][] views = { { "com.ralnelin.ui.linkView", "Links" }, { "com.ralnelin.ui.notesView", "Notes" } };
		for (String[] view : views) {
			// Activating the view moves focus into it, and the focus control is then the one
			// checked.
			page.activate(page.showView(view[0]));
			Ui.spin(200);
			assertContextHelp(Ui.display().getFocusControl(), view[1]);
		}
		StoryEditor story = (StoryEditor) IDE.openEditor(page, files[1], StoryEditor.EDITOR_ID);
		Ui.spin(300);
		assertContextHelp(story.getGraphicalViewer().getControl(), "Storyboard Editor");

		com.ralnelin.ui.wizards.ScreenNewWizard wizard = new com.ralnelin.ui.wizards.ScreenNewWizard();
		wizard.init(org.eclipse.ui.PlatformUI.getWorkbench(), new StructuredSelection(project));
		org.eclipse.jface.wizard.WizardDialog dialog = new org.eclipse.jface.wizard.WizardDialog(
				page.getWorkbenchWindow().getShell(), wizard);
		// Non-blocking, so the test goes on while the dialog is showing; the finally block closes
		// it even when the check fails.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			Composite control = (Composite) wizard.getPages()[0].getControl();
			assertContextHelp(Ui.find(control, org.eclipse.swt.widgets.Text.class, null), "Creating a New Screen");
		} finally {
			dialog.close();
		}
	}

	/** An empty a.screen and flow.story in a project of that name. */
	private IFile[] emptyScreenAndStory(String name) throws Exception {
		project = Ui.project(name);
		IFile screenFile = project.getFile("a.screen");
		new ScreenLoader(null).saveAs(ModelFactory.eINSTANCE.createScreen(), screenFile);
		IFile storyFile = project.getFile("flow.story");
		new ScreenLoader(null).saveAs(StoryFactory.eINSTANCE.createStoryboard(), storyFile);
		return new IFile[] { screenFile, storyFile };
	}

	/**
	 * Hides the Help view if it is open, checks no section with the title is shown yet, and
	 * focuses the control in its active shell. It then presses Ctrl+F1 and waits for a Section
	 * with that title in the same shell, which for a wizard is the dialog's.
	 */
	private static void assertContextHelp(Control control, String title) {
		// the open Help view follows the focus by itself: the key is to open it
		org.eclipse.ui.IViewPart help = Ui.page().findView("org.eclipse.help.ui.HelpView");
		if (help != null) {
			Ui.page().hideView(help);
			Ui.spin(100);
		}
		org.eclipse.swt.widgets.Shell shell = control.getShell();
		// Checked before the press so the later wait proves the press made the section appear.
		assertNull(Ui.find(shell, Section.class, title));
		shell.forceActive();
		control.forceFocus();
		Ui.spin(100);
		press(control, SWT.F1, (char) 0, SWT.CTRL);
		assertTrue(title, Ui.waitFor(() -> Ui.find(shell, Section.class, title) != null, 5000));
	}

	private static Label label(String text, int x, int y) {
		Label label = ModelFactory.eINSTANCE.createLabel();
		label.setText(text);
		label.setX(x);
		label.setY(y);
		return label;
	}

	/**
	 * Flushes the viewer first so edit parts exist for models added just before, since they are
	 * looked up in the registry by model.
	 */
	private static void select(ScreenEditor editor, Object... models) {
		GraphicalViewer viewer = editor.getGraphicalViewer();
		viewer.flush();
		List<EditPart> parts = new ArrayList<EditPart>();
		for (Object model : models) {
			parts.add((EditPart) viewer.getEditPartRegistry().get(model));
		}
		viewer.setSelection(new StructuredSelection(parts));
		viewer.getControl().forceFocus();
		Ui.spin(50);
	}

	/** Opens the direct edit of the widget with F2 through the viewer's key handler. */
	private static StyledText directEdit(ScreenEditor editor, Object model) {
		select(editor, model);
		Event f2 = new Event();
		f2.keyCode = SWT.F2;
		f2.widget = editor.getGraphicalViewer().getControl();
		f2.display = Ui.display();
		// Calls the viewer's key handler directly rather than posting a key, and requires it to
		// report the F2 press as handled.
		assertTrue(editor.getGraphicalViewer().getKeyHandler().keyPressed(new org.eclipse.swt.events.KeyEvent(f2)));
		Ui.spin(100);
		StyledText text = cellEditorText(editor);
		assertNotNull("no direct edit open", text);
		text.forceFocus();
		return text;
	}

	/**
	 * The direct edit shows as a visible StyledText child of the viewer control; null when none is
	 * open.
	 */
	private static StyledText cellEditorText(ScreenEditor editor) {
		for (Control child : ((Composite) editor.getGraphicalViewer().getControl()).getChildren()) {
			if (child instanceof StyledText && child.isVisible()) {
				return (StyledText) child;
			}
		}
		return null;
	}

	/** Posts a real key press (with a modifier key held) to the focused control, as the keyboard does. */
	private static void press(int keyCode, char character, int modifier) {
		Ui.page().getWorkbenchWindow().getShell().forceActive();
		Ui.spin(50);
		press(Ui.display().getFocusControl(), keyCode, character, modifier);
	}

	private static void press(Control focus, int keyCode, char character, int modifier) {
		// with no window manager the keys go to the window under the pointer
		org.eclipse.swt.graphics.Point centre = focus.toDisplay(focus.getSize().x / 2, focus.getSize().y / 2);
		Event move = new Event();
		move.type = SWT.MouseMove;
		move.x = centre.x;
		move.y = centre.y;
		Ui.display().post(move);
		Ui.spin(50);
		// Modifier down before the key and up after it, the order a held modifier has on a
		// keyboard.
		if (modifier != 0) {
			post(SWT.KeyDown, modifier, (char) 0);
		}
		post(SWT.KeyDown, keyCode, character);
		post(SWT.KeyUp, keyCode, character);
		if (modifier != 0) {
			post(SWT.KeyUp, modifier, (char) 0);
		}
		Ui.spin(300);
	}

	private static void post(int type, int keyCode, char character) {
		Event event = new Event();
		event.type = type;
		event.keyCode = keyCode;
		event.character = character;
		// post returns false when the event could not be queued, which fails the test at once.
		assertTrue(Ui.display().post(event));
	}
}
