/*
 * Runs the screen editor inside the started workbench against a test.screen written fresh before
 * each test, then acts as a user would: palette clicks and drops, drags that move and resize, undo
 * and redo, save and reopen, the outline and properties views, the zoom actions and reload. Mouse
 * gestures go straight to the edit domain through mouse(), and drops go to the canvas's drop
 * target with events built by dropEvent(). Every step spins the display so the editor settles
 * before the asserts. All of it must run on the UI thread.
 */
package com.ralnelin.ui.editors.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.Button;
import com.ralnelin.model.Label;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.PropertySheetPage2;
import com.ralnelin.ui.ScreenLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.PropertySheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The screen editor in the running workbench, driven as the user's gestures reach it.
 */
public class ScreenEditorWorkbenchTest {

	/**
	 * Every test recreates the project under the same name, which is why it is deleted after each
	 * one.
	 */
	private IProject project;
	/**
	 * The test.screen file that the tests open, and that some of them overwrite first.
	 */
	private IFile file;
	private IWorkbenchPage page;

	/**
	 * Writes a screen with a Label at (40, 48) that has no size and a 96 by 32 Button at (200,
	 * 160); the tests rely on this order, with the label at index 0 and the button at index 1.
	 */
	@Before
	public void createScreenFile() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("screen-editor-test");
		project.create(null);
		project.open(null);
		Screen screen = ModelFactory.eINSTANCE.createScreen();
		Label label = ModelFactory.eINSTANCE.createLabel();
		label.setText("Hello");
		label.setX(40);
		label.setY(48);
		screen.getWidgets().add(label);
		Button button = ModelFactory.eINSTANCE.createButton();
		button.setText("OK");
		button.setX(200);
		button.setY(160);
		button.setWidth(96);
		button.setHeight(32);
		screen.getWidgets().add(button);
		file = project.getFile("test.screen");
		new ScreenLoader(null).saveAs(screen, file);
		page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * Closes every editor without saving and lets the closes finish, then deletes the project with
	 * its contents, so the next test can create it under the same name.
	 */
	@After
	public void deleteProject() throws Exception {
		page.closeAllEditors(false);
		spin(200);
		project.delete(true, null);
	}

	/**
	 * Each figure's position must equal its widget's and the button must keep its set size; the
	 * label has no size set, yet its figure must still get a positive width and height.
	 */
	@Test
	public void screenOpensWithItsWidgetsDrawn() throws Exception {
		ScreenEditor editor = open();
		Screen screen = editor.getScreen();
		assertEquals(2, screen.getWidgets().size());
		for (Object widget : screen.getWidgets()) {
			IFigure figure = figureOf(editor, (Widget) widget);
			assertTrue(figure.isShowing());
			assertEquals(((Widget) widget).getX(), figure.getBounds().x);
			assertEquals(((Widget) widget).getY(), figure.getBounds().y);
		}
		Rectangle button = figureOf(editor, (Widget) screen.getWidgets().get(1)).getBounds();
		assertEquals(new Rectangle(200, 160, 96, 32), button);
		Rectangle label = figureOf(editor, (Widget) screen.getWidgets().get(0)).getBounds();
		assertTrue(label.width > 0 && label.height > 0);
	}

	/**
	 * Overwrites test.screen before opening it, so the editor loads these four widgets with no
	 * text instead of the setup's two, and each must still draw with a positive width.
	 */
	@Test
	public void textWidgetsThatHoldNoTextOpenDrawn() throws Exception {
		Screen screen = ModelFactory.eINSTANCE.createScreen();
		screen.getWidgets().add(ModelFactory.eINSTANCE.createText());
		screen.getWidgets().add(ModelFactory.eINSTANCE.createTextArea());
		screen.getWidgets().add(ModelFactory.eINSTANCE.createNote());
		screen.getWidgets().add(ModelFactory.eINSTANCE.createTooltip());
		new ScreenLoader(null).saveAs(screen, file);
		ScreenEditor editor = open();
		assertEquals(4, editor.getScreen().getWidgets().size());
		for (Object widget : editor.getScreen().getWidgets()) {
			assertTrue(figureOf(editor, (Widget) widget).getBounds().width > 0);
		}
	}

	@Test
	public void widgetFromThePaletteIsCreatedWhereClicked() throws Exception {
		ScreenEditor editor = open();
		PaletteViewer palette = editor.getEditDomain().getPaletteViewer();
		CombinedTemplateCreationEntry entry = findEntry(palette.getPaletteRoot(), "Button");
		assertNotNull("no Button entry in the palette " + palette.getPaletteRoot().getChildren(), entry);
		// Makes the entry's creation tool the active tool of the edit domain, as a click on the
		// palette does.
		palette.setActiveTool(entry);
		GraphicalViewer viewer = editor.getGraphicalViewer();
		// The model point (400, 320) is turned into canvas coordinates, so the widget should land
		// at that model point whatever the viewer's scroll or zoom.
		Point at = new Point(400, 320);
		((GraphicalEditPart) viewer.getContents()).getFigure().translateToAbsolute(at);
		// A move, a press and a release at one spot make the click that creates the widget there.
		mouse(editor, SWT.MouseMove, at, 0);
		mouse(editor, SWT.MouseDown, at, 1);
		mouse(editor, SWT.MouseUp, at, 1);
		spin(200);

		List widgets = editor.getScreen().getWidgets();
		assertEquals(3, widgets.size());
		// The created widget is appended after the setup's two, so it sits at index 2.
		Widget created = (Widget) widgets.get(2);
		assertTrue(created instanceof Button);
		assertEquals(400, created.getX());
		assertEquals(320, created.getY());
		assertTrue(figureOf(editor, created).isShowing());
		assertTrue(editor.isDirty());
	}

	@Test
	public void widgetDraggedFromThePaletteIsDroppedAndSelected() throws Exception {
		ScreenEditor editor = open();
		CombinedTemplateCreationEntry entry = findEntry(editor.getEditDomain().getPaletteViewer().getPaletteRoot(), "Button");
		// the palette's drag source hands the entry's template over when the drag starts
		TemplateTransfer.getInstance().setTemplate(entry.getTemplate());
		GraphicalViewer viewer = editor.getGraphicalViewer();
		Point at = new Point(320, 240);
		((GraphicalEditPart) viewer.getContents()).getFigure().translateToAbsolute(at);
		org.eclipse.swt.graphics.Point onScreen = viewer.getControl().toDisplay(at.x, at.y);
		// The viewer's drop target is kept on its control under DND.DROP_TARGET_KEY; its listeners
		// get the four steps of a drop in the order the system sends them.
		DropTarget target = (DropTarget) viewer.getControl().getData(DND.DROP_TARGET_KEY);
		for (int type : new int[] { DND.DragEnter, DND.DragOver, DND.DropAccept, DND.Drop }) {
			target.notifyListeners(type, dropEvent(onScreen));
		}
		// Cleared so that no later test sees this template.
		TemplateTransfer.getInstance().setTemplate(null);
		spin(200);

		Widget dropped = (Widget) editor.getScreen().getWidgets().get(2);
		assertTrue(dropped instanceof Button);
		assertEquals(320, dropped.getX());
		assertEquals(240, dropped.getY());
		// The dropped widget must be the one and only selection.
		assertEquals(Collections.singletonList(partOf(editor, dropped)), viewer.getSelectedEditParts());
	}

	@Test
	public void movedAndResizedWidgetKeepsItsBoundsAfterSaveAndReopenAndUndoRedoWork() throws Exception {
		ScreenEditor editor = open();
		Button button = (Button) editor.getScreen().getWidgets().get(1);
		// Selected first so that the resize handles exist for the corner drag below.
		GraphicalEditPart part = partOf(editor, button);
		editor.getGraphicalViewer().select(part);
		spin(100);

		// drag the button's body by (+40, +24)
		drag(editor, centerOf(part), 40, 24);
		// 200 + 40 and 160 + 24: a body drag moves the button by exactly the drag distance.
		assertEquals(240, button.getX());
		assertEquals(184, button.getY());
		// drag its bottom right corner by (+32, +16); the last pixel snaps to the 8 pixel grid
		Rectangle bounds = absoluteBounds(part);
		// Starts on the last pixel inside the bottom right corner, where the resize handle sits.
		drag(editor, new Point(bounds.right() - 1, bounds.bottom() - 1), 32, 16);
		assertEquals(129, button.getWidth());
		assertEquals(49, button.getHeight());
		assertEquals(new Rectangle(240, 184, 129, 49), part.getFigure().getBounds());
		assertTrue(editor.isDirty());

		// The first undo reverts only the resize and the second only the move, which brings the
		// command stack back to its save point, so the editor is clean again; the two redos
		// reapply both.
		run(editor, ActionFactory.UNDO);
		assertEquals(new Rectangle(240, 184, 96, 32), partOf(editor, button).getFigure().getBounds());
		run(editor, ActionFactory.UNDO);
		assertEquals(new Rectangle(200, 160, 96, 32), partOf(editor, button).getFigure().getBounds());
		assertFalse(editor.isDirty());
		run(editor, ActionFactory.REDO);
		run(editor, ActionFactory.REDO);
		assertEquals(new Rectangle(240, 184, 129, 49), partOf(editor, button).getFigure().getBounds());

		// Saves, closes without a prompt and reopens, to check that the bounds come from the file
		// and not from the old editor's model.
		editor.doSave(new NullProgressMonitor());
		assertFalse(editor.isDirty());
		page.closeEditor(editor, false);
		spin(200);

		ScreenEditor reopened = open();
		assertFalse(editor == reopened);
		Button loaded = (Button) reopened.getScreen().getWidgets().get(1);
		assertEquals(240, loaded.getX());
		assertEquals(184, loaded.getY());
		assertEquals(129, loaded.getWidth());
		assertEquals(49, loaded.getHeight());
		assertEquals(new Rectangle(240, 184, 129, 49), figureOf(reopened, loaded).getBounds());
	}

	@Test
	public void outlineShowsTheWidgetTree() throws Exception {
		ScreenEditor editor = open();
		// The outline view shows the page of the active editor, so the editor is activated after
		// the view is shown.
		ContentOutline view = (ContentOutline) page.showView(IPageLayout.ID_OUTLINE);
		page.activate(editor);
		spin(200);
		IContentOutlinePage outline = (IContentOutlinePage) editor.getAdapter(IContentOutlinePage.class);
		assertSame(outline, view.getCurrentPage());
		// Only the top-level items are read: the two widgets, labelled with their texts.
		Tree tree = (Tree) outline.getControl();
		List texts = new ArrayList();
		for (TreeItem item : tree.getItems()) {
			texts.add(item.getText());
		}
		assertEquals(2, texts.size());
		assertTrue(texts.toString(), texts.toString().contains("Hello"));
		assertTrue(texts.toString(), texts.toString().contains("OK"));
	}

	@Test
	public void viewMenuZoomsAndReloadFileReadsTheChangedFile() throws Exception {
		ScreenEditor editor = open();
		org.eclipse.ui.IActionBars bars = editor.getEditorSite().getActionBars();
		// The zoom actions are found as global action handlers by id; from 1.0, zoom in gives 1.5,
		// actual size gives 1.0 again and zoom out gives 0.75.
		org.eclipse.gef.editparts.ZoomManager zoom = (org.eclipse.gef.editparts.ZoomManager) editor
				.getAdapter(org.eclipse.gef.editparts.ZoomManager.class);
		bars.getGlobalActionHandler("com.ralnelin.ui.zoomIn").run();
		assertEquals(1.5, zoom.getZoom(), 0.001);
		IAction actual = bars.getGlobalActionHandler("com.ralnelin.ui.zoomActual");
		assertTrue(actual.isEnabled());
		actual.run();
		assertEquals(1.0, zoom.getZoom(), 0.001);
		bars.getGlobalActionHandler("com.ralnelin.ui.zoomOut").run();
		assertEquals(0.75, zoom.getZoom(), 0.001);
		// Zoom to fit must make the contents' preferred size fit the client area and must leave
		// 0.75.
		bars.getGlobalActionHandler("com.ralnelin.ui.zoomToFit").run();
		org.eclipse.draw2d.geometry.Dimension fitted = zoom.getViewport().getContents().getPreferredSize();
		Rectangle area = zoom.getViewport().getClientArea();
		assertTrue(fitted + " in " + area, fitted.width <= area.width && fitted.height <= area.height);
		assertTrue(zoom.getZoom() != 0.75);

		// The file is replaced behind the editor by a screen holding one button; the reload action
		// must read it, draw that button and leave the editor clean.
		Screen changed = ModelFactory.eINSTANCE.createScreen();
		changed.getWidgets().add(ModelFactory.eINSTANCE.createButton());
		new ScreenLoader(null).saveAs(changed, file);
		bars.getGlobalActionHandler("com.ralnelin.ui.reload").run();
		spin(200);
		assertEquals(1, editor.getScreen().getWidgets().size());
		assertTrue(figureOf(editor, (Widget) editor.getScreen().getWidgets().get(0)).isShowing());
		assertFalse(editor.isDirty());
	}

	@Test
	public void propertiesViewShowsTheSelectedWidgetsSections() throws Exception {
		ScreenEditor editor = open();
		// With nothing selected, the page shows the screen's sections: Font is present and Text is
		// absent.
		PropertySheet view = (PropertySheet) page.showView(IPageLayout.ID_PROP_SHEET);
		page.activate(editor);
		spin(200);
		assertTrue(view.getCurrentPage() instanceof PropertySheetPage2);
		Control form = view.getCurrentPage().getControl();
		List screenSections = new ArrayList();
		collectVisibleTexts(form, screenSections);
		assertTrue(screenSections.toString(), screenSections.contains("Font:"));
		assertFalse(screenSections.toString(), screenSections.contains("Text:"));

		// Selecting the label swaps in its own sections, whose spinners show its x and y as 40 and
		// 48.
		Label label = (Label) editor.getScreen().getWidgets().get(0);
		editor.getGraphicalViewer().select(partOf(editor, label));
		spin(200);
		List labelSections = new ArrayList();
		collectVisibleTexts(form, labelSections);
		assertTrue(labelSections.toString(), labelSections.contains("Text:"));
		assertFalse(labelSections.toString(), labelSections.contains("Font:"));
		assertTrue(labelSections.toString(), labelSections.contains("40"));
		assertTrue(labelSections.toString(), labelSections.contains("48"));
	}

	private ScreenEditor open() throws Exception {
		// No editor id is given, so this also checks that .screen files open in ScreenEditor.
		IEditorPart editor = IDE.openEditor(page, file);
		spin(300);
		assertTrue("not opened: " + editor, editor instanceof ScreenEditor);
		return (ScreenEditor) editor;
	}

	private static void run(ScreenEditor editor, ActionFactory action) {
		// Actions are taken from the editor's own registry; a disabled action fails the test
		// instead of silently doing nothing.
		IAction registered = editor.getActionRegistry().getAction(action.getId());
		assertTrue(action.getId() + " is disabled", registered.isEnabled());
		registered.run();
		spin(100);
	}

	private static IFigure figureOf(ScreenEditor editor, Widget widget) {
		return partOf(editor, widget).getFigure();
	}

	private static GraphicalEditPart partOf(ScreenEditor editor, Widget widget) {
		// The registry yields null when the widget has no part, which is reported here instead of
		// as a later failure.
		EditPart part = (EditPart) editor.getGraphicalViewer().getEditPartRegistry().get(widget);
		assertNotNull("no edit part for " + widget, part);
		return (GraphicalEditPart) part;
	}

	private static Rectangle absoluteBounds(GraphicalEditPart part) {
		// Copied because translateToAbsolute changes its argument in place.
		Rectangle bounds = part.getFigure().getBounds().getCopy();
		part.getFigure().translateToAbsolute(bounds);
		return bounds;
	}

	private static Point centerOf(GraphicalEditPart part) {
		return absoluteBounds(part).getCenter();
	}

	private static CombinedTemplateCreationEntry findEntry(PaletteContainer container, String label) {
		// Depth first: a container's entries are searched in order, and each nested container is
		// searched fully before the next child; the result is null when no entry has exactly this
		// label.
		for (Object child : container.getChildren()) {
			if (child instanceof CombinedTemplateCreationEntry && label.equals(((CombinedTemplateCreationEntry) child).getLabel())) {
				return (CombinedTemplateCreationEntry) child;
			}
			if (child instanceof PaletteContainer) {
				CombinedTemplateCreationEntry found = findEntry((PaletteContainer) child, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses the left button at the point, moves by (dx, dy) in steps and releases it. */
	private static void drag(ScreenEditor editor, Point from, int dx, int dy) {
		mouse(editor, SWT.MouseMove, from, 0);
		mouse(editor, SWT.MouseDown, from, 1);
		// Four moves of a quarter each, in integer arithmetic, so for dx 40 the points are 10, 20,
		// 30 and 40 past the start; the moves carry BUTTON1, which mouse() treats as a drag.
		for (int i = 1; i <= 4; i++) {
			mouse(editor, SWT.MouseMove, new Point(from.x + dx * i / 4, from.y + dy * i / 4), SWT.BUTTON1);
		}
		// Released exactly at the end point, whatever the rounding of the steps was.
		mouse(editor, SWT.MouseUp, new Point(from.x + dx, from.y + dy), 1);
		spin(100);
	}

	/** Hands a mouse event on the canvas to the edit domain, as the viewer's event dispatcher does. */
	private static void mouse(ScreenEditor editor, int type, Point at, int button) {
		// Goes to the edit domain directly rather than through the canvas listeners, so the active
		// tool gets the event without the canvas's own dispatch.
		GraphicalViewer viewer = editor.getGraphicalViewer();
		Event event = new Event();
		event.widget = viewer.getControl();
		event.display = viewer.getControl().getDisplay();
		event.type = type;
		event.x = at.x;
		event.y = at.y;
		event.time = (int) System.currentTimeMillis();
		// For a move, the button argument becomes the state mask; for a press or release it is the
		// button, and only the release reports BUTTON1 as already down in the mask.
		if (type == SWT.MouseMove) {
			event.stateMask = button;
		} else {
			event.button = button;
			event.stateMask = type == SWT.MouseUp ? SWT.BUTTON1 : 0;
		}
		MouseEvent me = new MouseEvent(event);
		if (type == SWT.MouseDown) {
			editor.getEditDomain().mouseDown(me, viewer);
		} else if (type == SWT.MouseUp) {
			editor.getEditDomain().mouseUp(me, viewer);
		} else if (button != 0) {
			editor.getEditDomain().mouseDrag(me, viewer);
		} else {
			editor.getEditDomain().mouseMove(me, viewer);
		}
	}

	/** The event a drop target gets from the system while a palette entry is dragged over it. */
	private static Event dropEvent(org.eclipse.swt.graphics.Point onScreen) throws Exception {
		// DNDEvent cannot be reached from this package, so reflection builds it; the fields set
		// here are where the drop handling reads the data type and the allowed operations.
		Constructor constructor = DropTarget.class.getClassLoader().loadClass("org.eclipse.swt.dnd.DNDEvent")
				.getDeclaredConstructor();
		constructor.setAccessible(true);
		Event event = (Event) constructor.newInstance();
		// The template transfer's first supported type is used as the type of the dragged data.
		TransferData type = TemplateTransfer.getInstance().getSupportedTypes()[0];
		for (Object[] field : new Object[][] { { "dataType", type }, { "dataTypes", new TransferData[] { type } },
				{ "operations", Integer.valueOf(DND.DROP_COPY | DND.DROP_MOVE) } }) {
			Field declared = event.getClass().getDeclaredField((String) field[0]);
			declared.setAccessible(true);
			declared.set(event, field[1]);
		}
		// Copy is the chosen operation, and the position is the screen point rather than the
		// canvas point.
		event.detail = DND.DROP_COPY;
		event.x = onScreen.x;
		event.y = onScreen.y;
		return event;
	}

	private static void collectVisibleTexts(Control control, List texts) {
		// Hidden controls and their whole subtrees are skipped, so only the sections on show
		// count.
		if (!control.isVisible()) {
			return;
		}
		if (control instanceof Text) {
			texts.add(((Text) control).getText());
		} else if (control instanceof org.eclipse.swt.widgets.Label) {
			texts.add(((org.eclipse.swt.widgets.Label) control).getText());
		} else if (control instanceof org.eclipse.swt.widgets.Spinner) {
			// Spinner values go in as decimal strings, so a position of 40 shows up as the text
			// 40.
			texts.add(String.valueOf(((org.eclipse.swt.widgets.Spinner) control).getSelection()));
		} else if (control instanceof org.eclipse.swt.widgets.Composite) {
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
				collectVisibleTexts(child, texts);
			}
		}
	}

	private static void spin(long millis) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + millis;
		// Dispatches while events are queued, sleeps 10 ms whenever the queue is empty, and
		// returns early on an interrupt.
		while (System.currentTimeMillis() < end) {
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
