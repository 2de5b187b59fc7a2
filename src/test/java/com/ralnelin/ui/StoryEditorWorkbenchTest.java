/*
 * Drives StoryEditor in the running workbench on the UI thread. Before each test, the project
 * stories gets screens a to e, each with one hotspot, linking a to b, b to c and c to a. It also
 * gets flow.story with panels a at 0,0, b at 200,200 and d at 600,100. Tests run editor actions,
 * set selections and send SWT events, and spin after each step. Dialogs are answered from a queue
 * by a timer. Logged errors collect in problems, which must be empty when the test closes.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.Hotspot;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryFactory;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.actions.AlignmentAction;
import com.ralnelin.ui.actions.DistributeHorizontallyAction;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.editors.story.StoryEditor;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.util.URI;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ResourceTransfer;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.eclipse.ui.views.properties.PropertySheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The storyboard editor's jobs in the running workbench, on a project with screens a, b and c
 * linking a to b to c and a storyboard of a and b.
 */
public class StoryEditorWorkbenchTest {

	/**
	 * Display.getCurrent is non-null only on the UI thread, where PlatformTestRunner runs these
	 * tests.
	 */
	private final Display display = Display.getCurrent();
	/**
	 * Every test uses the same project name; close deletes it so that the next create succeeds.
	 */
	private final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("stories");
	private final List<String> problems = new ArrayList<String>();
	/**
	 * Answers are taken in order, one for each newly visible dialog.
	 */
	private final Deque<Consumer<Shell>> answers = new ArrayDeque<Consumer<Shell>>();
	/**
	 * Shells already answered are remembered so a dialog still open on the next tick isn't
	 * answered twice.
	 */
	private final Set<Shell> answered = new HashSet<Shell>();
	/**
	 * Records only ERROR statuses that the filters don't exclude; the stack trace is rendered to
	 * text so the filters can search it.
	 */
	private final ILogListener log = (status, plugin) -> {
		java.io.StringWriter trace = new java.io.StringWriter();
		if (status.getException() != null) {
			status.getException().printStackTrace(new java.io.PrintWriter(trace));
		}
		// the host lacks SWT's SVG rasterizer for the workbench's own view icons; the screen
		// editor's palette and commands are not jobs of this editor
		if (status.getSeverity() == IStatus.ERROR && !trace.toString().contains("No SVG rasterizer")
				&& !trace.toString().contains("Palette") && !status.getMessage().endsWith(") is undefined")) {
			problems.add(status.getMessage() + ": " + status.getException());
		}
	};
	/**
	 * Cleared in close, which ends the timer chain at its next tick.
	 */
	private boolean watching = true;
	/**
	 * Set when JUnit creates the instance for a test, so the minute covers setup and the test
	 * together.
	 */
	private final long deadline = System.currentTimeMillis() + 60000;
	private IWorkbenchPage page;
	private StoryEditor editor;

	@Before
	public void openStoryboard() throws Exception {
		Platform.addLogListener(log);
		// The dialog timer starts before anything can open a dialog.
		display.timerExec(100, this::answerDialogs);
		project.create(null);
		project.open(null);
		// a links to b and b to c; c links back to a; d and e link nowhere.
		Screen a = screen("a", "b.screen"), b = screen("b", "c.screen");
		screen("c", "a.screen");
		screen("e", null);
		Storyboard story = StoryFactory.eINSTANCE.createStoryboard();
		story.getPanels().add(panel(a, 0, 0));
		story.getPanels().add(panel(b, 200, 200));
		story.getPanels().add(panel(screen("d", null), 600, 100));
		new ScreenLoader(null).saveAs(story, project.getFile("flow.story"));
		page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		editor = (StoryEditor) IDE.openEditor(page, project.getFile("flow.story"), StoryEditor.EDITOR_ID);
		// spin lets the display finish what opening the editor queued before the test looks at the
		// viewer.
		spin();
	}

	@After
	public void close() throws Exception {
		// false discards unsaved changes instead of prompting.
		page.closeAllEditors(false);
		spin();
		watching = false;
		Platform.removeLogListener(log);
		// true forces deletion even where the workspace and the file system disagree.
		project.delete(true, null);
		// Comparing with an empty list makes a failure print every recorded message.
		assertEquals(new ArrayList<String>(), problems);
	}

	@Test
	public void opensWithBothPagesOutlineAndProperties() throws Exception {
		assertTrue(editor.isLoadedOk());
		assertEquals(3, editor.getStoryboard().getPanels().size());
		assertEquals(3, viewer().getContents().getChildren().size());
		showPage(1);
		// the Screenflow page shows the link between the two screens
		GraphicalEditPart a = (GraphicalEditPart) viewer().getContents().getChildren().get(0);
		// On the Screenflow page, a's part has one outgoing connection, from its hotspot link to
		// b.
		assertEquals(1, a.getSourceConnections().size());

		ContentOutline outline = (ContentOutline) page.showView(IPageLayout.ID_OUTLINE);
		// The editor is reactivated after each showView so the views take the editor's pages
		// instead of staying on their own.
		page.activate(editor);
		spin();
		assertTrue(outline.getCurrentPage() instanceof StoryOutlinePage);
		PropertySheet properties = (PropertySheet) page.showView(IPageLayout.ID_PROP_SHEET);
		page.activate(editor);
		select(a);
		assertSame(editor.getAdapter(org.eclipse.ui.views.properties.IPropertySheetPage.class),
				properties.getCurrentPage());
		page.hideView(outline);
		page.hideView(properties);
	}

	@Test
	public void addsScreensExistingNewAndMissing() throws Exception {
		// The answer is queued before the action runs. The action opens a modal dialog and returns
		// only when it closes, so the timer has to answer from inside the dialog's event loop.
		answerScreenPick("e.screen");
		run(AddScreenAction.ACTION_ID);
		assertEquals("e.screen", lastScreen());

		// Two answers: the chooser's New Screen button, and then the wizard that it opens.
		answers.add(shell -> press(shell, "&New Screen..."));
		answerNewFile("new.screen");
		run(AddScreenAction.ACTION_ID);
		assertTrue(project.getFile("new.screen").exists());
		assertEquals("new.screen", lastScreen());
		// Closes every editor but the story editor and reactivates it, so the following actions
		// work on the storyboard.
		closeOtherEditors();

		// Of the screens linked from the panels, only c lacks a panel, so it is added: a, b, d, e,
		// new and c make six parts.
		run(AddMissingScreensAction.ACTION_ID);
		assertEquals("c.screen", lastScreen());
		assertEquals(6, viewer().getContents().getChildren().size());
	}

	@Test
	public void addedPanelsLieSideBySideMoveAndKeepTheirPlacesWhenSaved() throws Exception {
		answerScreenPick("e.screen");
		run(AddScreenAction.ACTION_ID);
		// e and c bring the panels to five, and the clone of a makes six.
		run(AddMissingScreensAction.ACTION_ID);
		select(part(0));
		answerNewFile("a-copy.screen");
		run(CloneScreenAction.ACTION_ID);
		closeOtherEditors();
		List<?> parts = viewer().getContents().getChildren();
		assertEquals(6, parts.size());
		for (int i = 0; i < parts.size(); i++) {
			for (int j = 0; j < i; j++) {
				// No two panel figures may overlap, whichever pair is taken.
				assertFalse(i + " on " + j, bounds(part(i)).intersects(bounds(part(j))));
			}
		}

		// drag the clone with the mouse
		Panel clone = editor.getStoryboard().getPanels().get(1);
		int x = clone.getX();
		viewer().reveal(part(1));
		spin();
		Point from = bounds(part(1)).getCenter();
		// The centre is made absolute so that it lies in the canvas's coordinates, as mouse events
		// do.
		part(1).getFigure().translateToAbsolute(from);
		Control canvas = viewer().getControl();
		// A move without a button comes first, then the press, then four steps of 15,10 with the
		// button held, and the release at 60,40 from the start.
		mouse(canvas, SWT.MouseMove, from.x, from.y, 0);
		mouse(canvas, SWT.MouseDown, from.x, from.y, 0);
		for (int i = 1; i <= 4; i++) {
			mouse(canvas, SWT.MouseMove, from.x + 15 * i, from.y + 10 * i, SWT.BUTTON1);
		}
		mouse(canvas, SWT.MouseUp, from.x + 60, from.y + 40, SWT.BUTTON1);
		// Only the direction of the drag is checked, not the exact distance.
		assertTrue(clone.getX() > x);

		List<String> places = places();
		// The editor is saved, closed without another save and reopened from the file, and each
		// panel must keep its screen and place.
		run(ActionFactory.SAVE.getId());
		page.closeAllEditors(false);
		editor = (StoryEditor) IDE.openEditor(page, project.getFile("flow.story"), StoryEditor.EDITOR_ID);
		spin();
		assertEquals(places, places());
	}

	@Test
	public void aScreenFileThatCannotBeReadIsNotCloned() throws Exception {
		select(part(0));
		// Empty contents make a.screen unreadable, as ScreenLoaderTest shows for an empty
		// document.
		project.getFile("a.screen").setContents(new java.io.ByteArrayInputStream(new byte[0]), true, false, null);
		// One OK for the error dialog; the empty queue afterwards proves the dialog appeared.
		answers.add(shell -> press(shell, "OK"));
		run(CloneScreenAction.ACTION_ID);
		assertEquals(3, editor.getStoryboard().getPanels().size());
		assertTrue(answers.isEmpty());
		// The load failure is expected, so it is removed before close checks problems. removeIf
		// returns true only if such a message was logged.
		assertTrue(problems.removeIf(problem -> problem.startsWith("Failed to load screen from /stories/a.screen")));
	}

	@Test
	public void editsClonesAndRenamesAScreen() throws Exception {
		select(part(0));
		answerNewFile("a-copy.screen");
		run(CloneScreenAction.ACTION_ID);
		closeOtherEditors();
		assertEquals(4, editor.getStoryboard().getPanels().size());
		assertEquals("a-copy.screen", screenName(1));

		select(part(1));
		answers.add(shell -> {
			((Text) find(shell, Text.class)).setText("renamed.screen");
			press(shell, "OK");
		});
		// the refactoring first saves the storyboard the clone made dirty
		answers.add(shell -> press(shell, "OK"));
		run(RenameAction.actionId);
		assertTrue(project.getFile("renamed.screen").exists());
		assertEquals("renamed.screen", screenName(1));

		select(part(0));
		run(EditScreenAction.ACTION_ID);
		assertTrue(page.getActiveEditor() instanceof ScreenEditor);
	}

	@Test
	public void aScreenSavedInItsEditorShowsInItsPanelAndInTheStoryboardsExport() throws Exception {
		select(part(0));
		run(EditScreenAction.ACTION_ID);
		ScreenEditor screenEditor = (ScreenEditor) page.getActiveEditor();
		com.ralnelin.model.Button button = ModelFactory.eINSTANCE.createButton();
		button.setText("Added");
		// Adding the button through the command stack makes the editor dirty so that save writes
		// it. With the hotspot, the screen then holds two widgets.
		screenEditor.getCommandStack().execute(new AddToListCommand(screenEditor.getScreen(), button,
				ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS));
		screenEditor.getActionRegistry().getAction(ActionFactory.SAVE.getId()).run();
		spin();
		Screen shown = editor.getStoryboard().getPanels().get(0).getScreen();
		// After the screen editor saves, the storyboard's panel holds a screen with both widgets.
		assertEquals(2, shown.getWidgets().size());
		IFigure figure = ((PanelEditPart3) part(0)).getPanelFigure();
		// Reflection reads the figure's field named screen to check that the figure draws the very
		// Screen the panel holds.
		Field bound = figure.getClass().getDeclaredField("screen");
		bound.setAccessible(true);
		assertSame(shown, bound.get(figure));
		// The export helper sees the same screen object as the panel.
		assertSame(shown, com.ralnelin.ui.export.ExportHelper.getScreens(editor.getStoryboard())[0]);
	}

	@Test
	public void reordersAlignsDistributesAndZooms() throws Exception {
		select(part(1));
		run(ReorderPanelAction.bringToFrontId);
		// Bringing b to the front moves it to panel index 0.
		assertEquals("b.screen", screenName(0));

		showPage(1);
		List<Panel> panels = editor.getStoryboard().getPanels();
		select(part(0), part(1));
		run(AlignmentAction.ALIGN_TOP_ID);
		assertEquals(panels.get(0).getY(), panels.get(1).getY());
		// Undoing the alignment puts the panels back before they are distributed.
		run(ActionFactory.UNDO.getId());
		select(part(0), part(1), part(2));
		run(DistributeHorizontallyAction.ACTION_ID);
		// b, now at index 0, is expected at x 300 after the three panels are distributed.
		assertEquals(300, panels.get(0).getX());

		// GEF keeps the zoom manager as a viewer property under the key
		// ZoomManager.class.toString().
		ZoomManager zoom = (ZoomManager) viewer().getProperty(ZoomManager.class.toString());
		run(ZoomOutAction.ID);
		// One step out from 1.0 gives 0.75.
		assertEquals(0.75, zoom.getZoom(), 0.001);
		run(ZoomInAction.ID);
		run(ZoomOutAction.ID);
		run(ZoomOutAction.ID);
		// Actual size returns to 1.0 from whatever level the steps left.
		run(ZoomActualSizeAction.ID);
		assertEquals(1.0, zoom.getZoom(), 0.001);
	}

	@Test
	public void pastesDeletesUndoesRedoesAndSaves() throws Exception {
		Clipboard clipboard = new Clipboard(display);
		// The clipboard carries e.screen as a workspace resource, which paste turns into a new
		// last panel.
		clipboard.setContents(new Object[] { new IResource[] { project.getFile("e.screen") } },
				new Transfer[] { ResourceTransfer.getInstance() });
		clipboard.dispose();
		run(ActionFactory.PASTE.getId());
		assertEquals("e.screen", lastScreen());

		select(part(0));
		run(ActionFactory.DELETE.getId());
		// Deleting a from four panels leaves three, with b first.
		assertEquals(3, editor.getStoryboard().getPanels().size());
		assertEquals("b.screen", screenName(0));
		run(ActionFactory.UNDO.getId());
		assertEquals("a.screen", screenName(0));
		run(ActionFactory.REDO.getId());
		assertEquals("b.screen", screenName(0));
		assertTrue(editor.isDirty());

		run(ActionFactory.SAVE.getId());
		assertFalse(editor.isDirty());
		Storyboard saved = (Storyboard) new ScreenLoader(null).load(project.getFile("flow.story"));
		assertEquals(3, saved.getPanels().size());
		// After the delete the file holds b, d and e, so e is the third panel.
		assertEquals("e.screen", saved.getPanels().get(2).getScreen().eResource().getURI().lastSegment());
	}

	@Test
	public void presentsFromBothEditors() throws Exception {
		// The presentation starts at a, full screen. Next and previous move by one, links and
		// annotations toggle, and the annotations are toggled back. Clicking a's link goes to b at
		// index 1, and clicking b's link goes to c.
		present(editor.getActionRegistry(), window -> {
			assertEquals(0, window.model.getIndex());
			assertTrue(window.shell.getFullScreen());
			window.getNextAction().run();
			assertEquals(1, window.model.getIndex());
			window.getPreviousAction().run();
			assertEquals(0, window.model.getIndex());
			boolean links = window.areLinksEnabled();
			window.getLinksAction().run();
			assertTrue(links != linkFigure(window).isShown());
			boolean hidden = window.areAnnotationsHidden();
			window.getAnnotationsAction().run();
			assertTrue(hidden != window.areAnnotationsHidden());
			window.getAnnotationsAction().run();
			click(window, linkFigure(window));
			assertEquals(1, window.model.getIndex());
			click(window, linkFigure(window));
			// c has no panel, so following b's link has to load c.
			assertEquals("c.screen", window.model.getScreen().eResource().getURI().lastSegment());
		});

		select(part(0));
		run(EditScreenAction.ACTION_ID);
		ScreenEditor screenEditor = (ScreenEditor) page.getActiveEditor();
		present(screenEditor.getActionRegistry(), window -> {
			// From the screen editor the presentation holds only that screen, so Next is disabled.
			assertEquals(1, window.model.getScreens().length);
			assertFalse(window.getNextAction().isEnabled());
		});
	}

	/** Runs the presentation action and, inside the open presentation, the steps, then quits. */
	private void present(ActionRegistry registry, Consumer<PresentationWindow> steps) {
		Throwable[] failure = new Throwable[1];
		// Queued before the action runs. The action must open the presentation and dispatch events
		// until it quits, so that this runnable runs with the presentation open and its result is
		// known when run() returns.
		display.asyncExec(() -> {
			PresentationWindow window = null;
			// The presentation shell is found by its Close listener of type
			// PresentationShellListener, whose presentation field gives the window.
			for (Shell shell : display.getShells()) {
				PresentationShellListener listener = shell
						.getTypedListeners(SWT.Close, PresentationShellListener.class).findFirst().orElse(null);
				if (listener != null) {
					window = listener.presentation;
				}
			}
			try {
				assertNotNull("no presentation", window);
				steps.accept(window);
			} catch (Throwable e) {
				// The failure is kept instead of thrown, because an exception here would reach the
				// display rather than the test. Quit still runs so that the action returns.
				failure[0] = e;
			}
			if (window != null) {
				window.getQuitAction().run();
				assertTrue(window.shell == null);
			}
		});
		registry.getAction(PresentationAction.ID).run();
		// Errors, assertion failures among them, are rethrown as they are; any other throwable is
		// wrapped.
		if (failure[0] instanceof Error) {
			throw (Error) failure[0];
		} else if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
	}

	private static LinkFigure linkFigure(PresentationWindow window) {
		// Links are drawn in the layer named "Link Layer", and the first LinkFigure found there is
		// taken.
		IFigure layer = ((org.eclipse.gef.editparts.LayerManager) window.getViewer().getRootEditPart())
				.getLayer("Link Layer");
		for (Object child : layer.getChildren()) {
			if (child instanceof LinkFigure) {
				return (LinkFigure) child;
			}
		}
		throw new AssertionError("no link hotspot");
	}

	/** Clicks the hotspot with the mouse, as the presenter does. */
	private void click(PresentationWindow window, IFigure figure) {
		// Flushing the viewer and validating the figures makes the bounds current before the
		// centre is taken.
		window.getViewer().flush();
		figure.getUpdateManager().performValidation();
		Point center = figure.getBounds().getCenter();
		figure.translateToAbsolute(center);
		Control canvas = window.getViewer().getControl();
		for (int type : new int[] { SWT.MouseMove, SWT.MouseDown, SWT.MouseUp }) {
			Event event = new Event();
			event.x = center.x;
			event.y = center.y;
			event.button = type == SWT.MouseMove ? 0 : 1;
			canvas.notifyListeners(type, event);
		}
		spin();
	}

	private Screen screen(String name, String link) throws Exception {
		Screen screen = ModelFactory.eINSTANCE.createScreen();
		Hotspot hotspot = ModelFactory.eINSTANCE.createHotspot();
		hotspot.setX(20);
		hotspot.setY(20);
		hotspot.setWidth(120);
		hotspot.setHeight(40);
		if (link != null) {
			// The link is a platform resource URI in the stories project, matching the project
			// that the test creates.
			hotspot.setLink(URI.createPlatformResourceURI("stories/" + link, true));
		}
		screen.getWidgets().add(hotspot);
		IFile file = project.getFile(name + ".screen");
		new ScreenLoader(null).saveAs(screen, file);
		// The screen is read back from the file so the panel holds a screen with a workspace
		// resource, not the in-memory object that was saved.
		return (Screen) new ScreenLoader(null).load(file);
	}

	private static Panel panel(Screen screen, int x, int y) {
		Panel panel = StoryFactory.eINSTANCE.createPanel();
		panel.setScreen(screen);
		panel.setX(x);
		panel.setY(y);
		return panel;
	}

	private static org.eclipse.draw2d.geometry.Rectangle bounds(GraphicalEditPart part) {
		// A copy, so later layout can't change a rectangle that is being compared.
		return part.getFigure().getBounds().getCopy();
	}

	/** Each panel's screen and place, in the storyboard's order. */
	private List<String> places() {
		List<String> places = new ArrayList<String>();
		for (Panel panel : editor.getStoryboard().getPanels()) {
			// Each entry reads like "a.screen 0,0".
			places.add(panel.getScreen().eResource().getURI().lastSegment() + " " + panel.getX() + "," + panel.getY());
		}
		return places;
	}

	private void mouse(Control canvas, int type, int x, int y, int stateMask) {
		Event event = new Event();
		event.x = x;
		event.y = y;
		event.button = type == SWT.MouseMove ? 0 : 1;
		event.stateMask = stateMask;
		event.time = (int) System.currentTimeMillis();
		canvas.notifyListeners(type, event);
		// Spinning after each event lets the viewer handle it before the next one is sent.
		spin();
	}

	private GraphicalViewer viewer() {
		return editor.getGraphicalViewer();
	}

	private GraphicalEditPart part(int index) {
		return (GraphicalEditPart) viewer().getContents().getChildren().get(index);
	}

	private void select(EditPart... parts) {
		// Activating the editor first makes the selection and the action updates go to the story
		// editor.
		page.activate(editor);
		viewer().setSelection(new StructuredSelection(parts));
		spin();
	}

	private IAction action(String id) {
		return editor.getActionRegistry().getAction(id);
	}

	/** Runs an enabled action of the editor, as its menu item does. */
	private void run(String id) {
		IAction action = action(id);
		assertNotNull(id, action);
		// update() recomputes a GEF update action's enablement, so the check below reflects the
		// selection just set.
		if (action instanceof org.eclipse.gef.ui.actions.UpdateAction) {
			((org.eclipse.gef.ui.actions.UpdateAction) action).update();
		}
		// A disabled action fails the test instead of doing nothing.
		assertTrue(id + " is disabled", action.isEnabled());
		action.run();
		spin();
	}

	private String screenName(int index) {
		return editor.getStoryboard().getPanels().get(index).getScreen().eResource().getURI().lastSegment();
	}

	private String lastScreen() {
		return screenName(editor.getStoryboard().getPanels().size() - 1);
	}

	private void showPage(int index) {
		Control control = viewer().getControl();
		// Climbs from the canvas to the multi-page editor's tab folder.
		while (!(control instanceof CTabFolder)) {
			control = control.getParent();
		}
		CTabFolder folder = (CTabFolder) control;
		folder.setSelection(index);
		Event event = new Event();
		event.item = folder.getItem(index);
		// setSelection alone notifies no listeners, so the Selection event is sent for the editor
		// to switch pages.
		folder.notifyListeners(SWT.Selection, event);
		spin();
		// Page 0 is titled Storyboard and page 1 Screenflow.
		assertEquals(index == 0 ? "Storyboard" : "Screenflow", folder.getItem(index).getText());
	}

	private void closeOtherEditors() {
		for (org.eclipse.ui.IEditorReference reference : page.getEditorReferences()) {
			// getEditor(false) returns null for editors that were never restored, so those are
			// closed as well.
			if (reference.getEditor(false) != editor) {
				page.closeEditors(new org.eclipse.ui.IEditorReference[] { reference }, false);
			}
		}
		page.activate(editor);
		spin();
	}

	/** Answers the next dialog, the screen chooser, with the screen of that name and OK. */
	private void answerScreenPick(String name) {
		answers.add(shell -> {
			pick((Tree) find(shell, Tree.class), name);
			press(shell, "OK");
		});
	}

	/** Answers the next dialog, a new-file wizard, with that file name and Finish. */
	private void answerNewFile(String name) {
		answers.add(shell -> {
			((WizardNewFileCreationPage) ((WizardDialog) shell.getData()).getCurrentPage()).setFileName(name);
			press(shell, "&Finish");
		});
	}

	private static void pick(Tree tree, String name) {
		// Only two levels are searched: projects at the top and their files below.
		for (TreeItem project : tree.getItems()) {
			for (TreeItem item : project.getItems()) {
				if (name.equals(item.getText())) {
					tree.setSelection(item);
					Event event = new Event();
					event.item = item;
					// The explicit Selection event lets the dialog react as it would to a click,
					// since setSelection sends none.
					tree.notifyListeners(SWT.Selection, event);
					return;
				}
			}
		}
		throw new AssertionError(name + " not offered");
	}

	private static void press(Shell shell, String label) {
		for (Button button : all(shell, Button.class)) {
			if (label.equals(button.getText())) {
				assertTrue(label + " is disabled", button.isEnabled());
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("no button " + label + " in " + shell.getText());
	}

	private static <T extends Control> T find(Composite parent, Class<T> type) {
		List<T> found = all(parent, type);
		assertFalse(type.getSimpleName(), found.isEmpty());
		return found.get(0);
	}

	/**
	 * Searches depth-first in child order, so find returns the first match in that order.
	 */
	private static <T extends Control> List<T> all(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(all((Composite) child, type));
			}
		}
		return found;
	}

	/**
	 * Answers each dialog that opens with the next answer; a dialog nobody expects is a fault, and
	 * after a minute every open shell is closed so that a stuck test ends.
	 */
	private void answerDialogs() {
		if (!watching || display.isDisposed()) {
			return;
		}
		// Rescheduled before anything is answered. If an answer opens another modal dialog, the
		// tick already set answers it from inside that dialog's loop, while answered keeps the
		// first shell from being answered again.
		display.timerExec(100, this::answerDialogs);
		Shell workbench = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
		for (Shell shell : display.getShells()) {
			// The workbench window and hidden shells are never answered.
			if (shell == workbench || !shell.isVisible()) {
				continue;
			}
			// Past the deadline every other visible shell is recorded and disposed, so that a
			// blocked action returns.
			if (System.currentTimeMillis() > deadline) {
				problems.add("still open after a minute: " + shell.getText());
				shell.dispose();
			} else if (shell.getData() instanceof Window && answered.add(shell)
					&& !(shell.getData() instanceof org.eclipse.jface.dialogs.ProgressMonitorDialog)) {
				Consumer<Shell> answer = answers.poll();
				try {
					if (answer == null) {
						throw new AssertionError("unexpected dialog");
					}
					answer.accept(shell);
				} catch (Throwable e) {
					problems.add(shell.getText() + ": " + e);
					((Window) shell.getData()).close();
				}
				// At most one dialog is answered per tick.
				return;
			}
		}
	}

	private void spin() {
		// The condition is never true, so this pumps events for the full 300 ms.
		waitUntil(() -> false, 300);
	}

	private void waitUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// When no event is waiting, it sleeps 10 ms instead of busy-looping; an interrupt ends
			// the wait early.
			if (!display.readAndDispatch()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
