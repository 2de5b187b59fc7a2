/*
 * Tests the screen editor's palette in a running workbench, on a screen opened in a fresh project
 * for each test. Gestures are simulated in two ways: by posting or notifying SWT mouse and key
 * events on the palette and canvas, or by calling a drop listener directly. The create helper runs
 * one gesture, checks the new widget's class and edit part, and then undoes it, so the screen is
 * empty again afterwards. Other helpers walk controls, figures and object fields to find texts,
 * rows and buttons. The field last carries the widget from create to the assertions that follow
 * it.
 */
package com.ralnelin.ui.editors.screen;

import static com.ralnelin.ui.editors.screen.ScreenEditorFixture.centre;
import static com.ralnelin.ui.editors.screen.ScreenEditorFixture.mouse;
import static com.ralnelin.ui.editors.screen.ScreenEditorFixture.spin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.Image;
import com.ralnelin.model.SVGImage;
import com.ralnelin.model.Widget;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.ui.ScreenPaletteViewer;
import com.ralnelin.ui.SetValueCommand;
import com.ralnelin.ui.StyleSettings;
import com.ralnelin.ui.StyledText2;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.WidgetPalette;
import com.ralnelin.ui.editors.screen.actions.QuickAddAction;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.gef.ui.palette.customize.PaletteCustomizerDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The palette jobs of the screen editor, run in the started workbench on an opened screen. */
public class ScreenPaletteJobsTest {

	/**
	 * Created by the fixture before each test; the assets test adds an assets folder to it.
	 */
	private IProject project;
	private ScreenEditor editor;
	/** The widget the last gesture created. */
	private Widget last;

	/**
	 * Runs before every test, so each test starts with a new project and a newly opened editor.
	 */
	@Before
	public void open() throws Exception {
		project = ScreenEditorFixture.project();
		editor = ScreenEditorFixture.open(project);
	}

	@After
	public void close() {
		ScreenEditorFixture.close(editor);
	}

	/**
	 * Collects every failure into one message instead of stopping at the first, so a single run
	 * reports every broken entry. The size check keeps an empty palette from passing the loop
	 * without testing anything.
	 */
	@Test
	public void everyEntryCreatesItsWidgetByClickDoubleClickAndDrag() throws Exception {
		List<CombinedTemplateCreationEntry> entries = entries();
		assertTrue(entries.size() > 50);
		List<String> failed = new ArrayList<String>();
		for (CombinedTemplateCreationEntry entry : entries) {
			// The gesture index is the same one create understands: 0 is click, 1 is double-click,
			// 2 is drag. The label array below uses the same order.
			for (int gesture = 0; gesture < 3; gesture++) {
				String problem = create(entry, gesture);
				if (problem != null) {
					// a failed creation can leave the viewer out of step with the model: rebuild its parts
					try {
						editor.getScreen().getWidgets().clear();
					} catch (RuntimeException e) {
						// the parts are rebuilt below
					}
					// Clearing the command stack keeps the failed creation's history out of the
					// next undo, and resetting the contents rebuilds the edit parts from the
					// model.
					editor.getCommandStack().flush();
					editor.getGraphicalViewer().setContents(editor.getScreen());
					failed.add(entry.getLabel() + " by " + new String[] { "click", "double-click", "drag" }[gesture]
							+ ": " + problem);
				}
			}
		}
		// The joined failures become the assertion message, one failure per line.
		assertTrue(String.join("\n", failed), failed.isEmpty());
	}

	@Test
	public void searchFiltersThePaletteAndQuickAddInsertsByName() throws Exception {
		int all = entries().size();
		// The search field is the first Text found anywhere under the palette's control.
		Text search = find(paletteViewer().getControl(), Text.class);
		search.setText("checkbox");
		// The wait gives the palette time to apply the filter before the entries are read again.
		spin(800);
		List<CombinedTemplateCreationEntry> shown = entries();
		// The filter must narrow the list without emptying it.
		assertTrue(shown.size() > 0 && shown.size() < all);
		for (CombinedTemplateCreationEntry entry : shown) {
			// Each label only needs to contain "check", which is looser than the word that was
			// typed.
			assertTrue(entry.getLabel(), entry.getLabel().toLowerCase().contains("check"));
		}
		search.setText("");
		spin(800);
		assertEquals(all, entries().size());

		StyledText filter = openQuickAdd();
		Shell quickAdd = filter.getShell();
		filter.setText("button");
		// Enter is sent straight to the filter as a VerifyKey event rather than posted. doit is
		// true so the listeners treat the key as allowed.
		Event enter = new Event();
		enter.character = SWT.CR;
		enter.doit = true;
		filter.notifyListeners(ST.VerifyKey, enter);
		spin(200);
		// Enter must close the popup and insert one widget. The screen starts empty, so the new
		// widget is at index 0.
		assertTrue(quickAdd.isDisposed());
		assertEquals(1, editor.getScreen().getWidgets().size());
		assertEquals("Button", ((EObject) editor.getScreen().getWidgets().get(0)).eClass().getName());
	}

	@Test
	public void quickAddEnterOpensADirectEditThatTheKeysEnd() throws Exception {
		openQuickAdd().setText("text fi");
		// Unlike the previous test, Enter is posted as a real keystroke here, so it reaches
		// whichever control has focus once the popup has closed.
		press(SWT.CR, SWT.CR, 0);
		Widget field = (Widget) editor.getScreen().getWidgets().get(0);
		// An open direct edit shows up as a StyledText inside the canvas control.
		assertNotNull("no direct edit open", find(editor.getGraphicalViewer().getControl(), StyledText.class));
		press('x', 'x', 0);
		press(SWT.CR, SWT.CR, 0);
		// The typed x must begin the widget's text, and the second Enter must commit the edit and
		// remove the editor.
		assertTrue(field.getText(), field.getText().startsWith("x"));
		assertNull(find(editor.getGraphicalViewer().getControl(), StyledText.class));
	}

	@Test
	public void doubleClickedAndQuickAddedWidgetsLandOneBelowTheOther() throws Exception {
		for (CombinedTemplateCreationEntry entry : entries()) {
			if (java.util.Arrays.asList("Button", "Callout", "Checkbox").contains(entry.getLabel())) {
				doubleClick(entry);
			}
		}
		StyledText filter = openQuickAdd();
		filter.setText("label");
		// With Ctrl held, the same filter field is still usable for the next name. The final
		// Escape closes what the plain Enter left open.
		press(SWT.CR, SWT.CR, SWT.CTRL);
		filter.setText("text fi");
		press(SWT.CR, SWT.CR, 0);
		press(SWT.ESC, SWT.ESC, 0);
		List<?> widgets = editor.getScreen().getWidgets();
		// Three double-clicked entries plus two quick-added widgets make five.
		assertEquals(5, widgets.size());
		for (int i = 1; i < widgets.size(); i++) {
			org.eclipse.draw2d.geometry.Rectangle above = bounds(widgets.get(i - 1)), below = bounds(widgets.get(i));
			// In creation order, each widget shares its predecessor's x and starts at or below
			// that widget's bottom edge.
			assertTrue(above + " " + below, above.x == below.x && below.y >= above.bottom());
		}
	}

	@Test
	public void placedWidgetsDrawTheirMarkupIconsAndTheListItsSelectedRows() throws Exception {
		List<String> kinds = java.util.Arrays.asList("Checkbox Group", "Radio Group", "Tree", "Table", "Popup", "List");
		for (CombinedTemplateCreationEntry entry : entries()) {
			if (kinds.contains(entry.getLabel())) {
				doubleClick(entry);
			}
		}
		List<?> widgets = editor.getScreen().getWidgets();
		// Each of the six kinds must have been placed exactly once.
		assertEquals(kinds.size(), widgets.size());
		Object list = null;
		for (Object widget : widgets) {
			// The List is recognised by text starting with "Item One"; if several match, the last
			// one wins.
			list = ((Widget) widget).getText().startsWith("Item One") ? widget : list;
			List<StyledText2> texts = collect(ScreenEditorFixture.part(editor, widget), StyledText2.class);
			assertFalse(((Widget) widget).eClass().getName() + " holds no text", texts.isEmpty());
			for (StyledText2 text : texts) {
				// A brace left in the drawn text means a markup icon name was not replaced.
				assertFalse(((Widget) widget).eClass().getName() + ": " + text.getText3(), text.getText3().contains("{"));
			}
		}
		// the List's rows marked selected by the palette's text
		List<String> selected = new ArrayList<String>();
		// Each row's StyleSettings carries a selected flag and the row's text in font.
		for (StyleSettings row : collect(ScreenEditorFixture.part(editor, list), StyleSettings.class)) {
			if (row.selected) {
				selected.add(row.font.getText3());
			}
		}
		// The selected rows are compared in drawing order.
		assertEquals(java.util.Arrays.asList("Multiple", "Works like this"), selected);
		// a name that is no stock icon stays in braces
		editor.getCommandStack().execute(new SetValueCommand((EObject) widgets.get(0), ModelPackage.Literals.WIDGET__TEXT, "{no-such-icon} x"));
		List<String> shown = new ArrayList<String>();
		for (StyledText2 text : collect(ScreenEditorFixture.part(editor, widgets.get(0)), StyledText2.class)) {
			shown.add(text.getText3());
		}
		assertTrue(shown.toString(), shown.contains("{no-such-icon} x"));
	}

	@Test
	public void assetsFolderImagesShowInThePaletteAndCreateImageWidgets() throws Exception {
		// the palette opens on the library; the project's images are under the category tree's Assets node
		Tree tree = find(paletteViewer().getControl(), Tree.class);
		// The Assets node is selected and a Selection event is notified, so the palette's
		// listeners react as they would to a user's click.
		for (TreeItem item : tree.getItems()) {
			if ("Assets".equals(item.getText())) {
				tree.setSelection(item);
				Event select = new Event();
				select.item = item;
				tree.notifyListeners(SWT.Selection, select);
			}
		}
		// The folder is created after the palette is showing Assets, so the palette has to pick up
		// the workspace change by itself.
		IFolder assets = project.getFolder("assets");
		assets.create(true, true, null);
		assets.getFile("logo.svg").create(new ByteArrayInputStream(("<svg xmlns='http://www.w3.org/2000/svg'"
				+ " width='40' height='30'><rect width='40' height='30' fill='red'/></svg>")
				.getBytes(StandardCharsets.UTF_8)), true, null);
		// The PNG is a copy of an icon bundled with the UI plugin.
		assets.getFile("photo.png").create(UIPlugin.class.getResourceAsStream("/icons/screen.png"), true, null);
		CombinedTemplateCreationEntry svg = null, png = null;
		// Polls up to 50 times at 200 ms, about 10 seconds, until both entries appear.
		for (int i = 0; i < 50 && (svg == null || png == null); i++) {
			spin(200);
			for (CombinedTemplateCreationEntry entry : entries()) {
				if (entry.getLabel().toLowerCase().startsWith("logo")) {
					svg = entry;
				} else if (entry.getLabel().toLowerCase().startsWith("photo")) {
					png = entry;
				}
			}
		}
		assertNotNull("svg entry", svg);
		assertNotNull("png entry", png);
		// A null result from create means success. last still holds the widget even though create
		// has undone it.
		assertEquals(null, create(svg, 1));
		assertTrue(String.valueOf(last), last instanceof SVGImage);
		assertEquals(null, create(png, 0));
		assertTrue(String.valueOf(last), last instanceof Image);
	}

	@Test
	public void customizerChangesPersist() throws Exception {
		// The dialog is opened without blocking so the test can keep driving it.
		PaletteCustomizerDialog dialog = paletteViewer().getCustomizerDialog();
		dialog.setBlockOnOpen(false);
		dialog.open();
		spin(200);
		// the dialog works on its own copy of the palette; hide the first entry there and press OK
		PaletteEntry first = entries().get(0);
		String id = first.getId();
		// The dialog's root is private, so it is read by reflection; its first child holds the
		// entries.
		PaletteContainer copy = (PaletteContainer) ((org.eclipse.gef.palette.PaletteRoot) field(dialog, "root"))
				.getChildren().get(0);
		for (Object e : copy.getChildren()) {
			if (((PaletteEntry) e).getId().equals(id)) {
				((PaletteEntry) e).setVisible(false);
			}
		}
		press(dialog.getShell(), "OK");
		spin(300);
		try {
			// The customizations are stored as markup text, and the hidden entry must appear in it
			// with visible set to false.
			String stored = UIPlugin.getInstance().getPreferenceStore().getString("paletteCustomizations");
			assertTrue(stored, stored.contains("id=\"" + id + "\" visible=\"false\""));
			// A palette built afresh from WidgetPalette must show the entry hidden, as must the
			// live palette.
			PaletteContainer restored = (PaletteContainer) new WidgetPalette().createPaletteRoot().getChildren().get(0);
			for (Object e : restored.getChildren()) {
				assertTrue(!((PaletteEntry) e).getId().equals(id) || !((PaletteEntry) e).isVisible());
			}
			for (PaletteEntry entry : entries()) {
				assertTrue(!entry.getId().equals(id) || !entry.isVisible());
			}
		} finally {
			// Runs even when an assertion fails, clearing the stored customizations and
			// reinitializing the session cache's model.
			UIPlugin.getInstance().getPreferenceStore().setValue("paletteCustomizations", "");
			UIPlugin.getInstance().getSessionCache().getModel().initialize();
		}
	}

	/** Creates a widget of the entry by one gesture; returns what went wrong, or null. The creation is undone. */
	private String create(CombinedTemplateCreationEntry entry, int gesture) throws Exception {
		// The list is read again after the gesture, so its size reflects widgets added or removed
		// since.
		List<?> widgets = editor.getActiveContainer().getWidgets();
		int before = widgets.size();
		Control canvas = editor.getGraphicalViewer().getControl();
		// entries such as Image and Component first ask for their file; the chooser is cancelled
		final Shell window = editor.getSite().getShell();
		// One-element arrays let the anonymous Runnable record that a chooser appeared and see
		// when the gesture is done.
		final boolean[] asked = new boolean[1];
		final boolean[] done = new boolean[1];
		// Every 200 ms, presses Cancel on any visible application-modal child shell of the
		// workbench window. It reschedules itself until done is set.
		Runnable canceller = new Runnable() {
			public void run() {
				if (done[0] || window.isDisposed()) {
					return;
				}
				for (Shell shell : window.getShells()) {
					if (shell.isVisible() && (shell.getStyle() & SWT.APPLICATION_MODAL) != 0) {
						asked[0] = true;
						press(shell, "Cancel");
					}
				}
				if (!done[0]) {
					window.getDisplay().timerExec(200, this);
				}
			}
		};
		window.getDisplay().timerExec(200, canceller);
		try {
			if (gesture == 0) {
				// click: the palette activates the entry's creation tool, which creates at the click
				paletteViewer().setActiveTool(entry);
				// A move, then button 1 down and up at the same point (300,200), forms a plain
				// click.
				mouse(canvas, SWT.MouseMove, 300, 200, 0);
				mouse(canvas, SWT.MouseDown, 300, 200, 1);
				mouse(canvas, SWT.MouseUp, 300, 200, 1);
			} else if (gesture == 1) {
				// A double-click needs the entry's edit part. An entry without one is reported as
				// not shown.
				if (paletteViewer().getEditPartRegistry().get(entry) == null) {
					return "not shown";
				}
				doubleClick(entry);
			} else {
				drop(entry);
			}
			spin(20);
		} catch (Throwable e) {
			e.printStackTrace();
			return e.toString();
		} finally {
			// Setting done here stops the canceller on every path, including returns and
			// exceptions.
			done[0] = true;
		}
		// A chooser that was cancelled and created nothing counts as success.
		if (asked[0] && widgets.size() == before) {
			return null;
		}
		if (widgets.size() != before + 1) {
			return "no widget";
		}
		// The new widget is appended, so it sits at the old size's index.
		Widget created = (Widget) widgets.get(before);
		// An object is made from the entry's own creation factory only so that its EClass can be
		// compared with the created widget's.
		EObject expected = (EObject) ((CreationFactory) entry.getToolProperty(CreationTool.PROPERTY_CREATION_FACTORY))
				.getNewObject();
		String problem = created.eClass() == expected.eClass() ? null : "made " + created.eClass().getName();
		// A missing edit part replaces any class mismatch as the reported problem.
		if (ScreenEditorFixture.part(editor, created) == null) {
			problem = "no edit part";
		}
		last = created;
		// When undo is impossible, the message names the undo command and, for a compound command,
		// each child's canUndo.
		if (!editor.getCommandStack().canUndo()) {
			org.eclipse.gef.commands.Command c = editor.getCommandStack().getUndoCommand();
			String d = "not undoable " + c;
			if (c instanceof org.eclipse.gef.commands.CompoundCommand) {
				for (Object o : ((org.eclipse.gef.commands.CompoundCommand) c).getCommands()) {
					d += " " + o + "=" + ((org.eclipse.gef.commands.Command) o).canUndo();
				}
			}
			return d;
		}
		editor.getCommandStack().undo();
		// Undo must remove exactly the one widget again.
		if (widgets.size() != before) {
			return "undo left " + widgets.size();
		}
		return problem;
	}

	/** Double-clicks the entry in the palette, which places its widget. */
	private void doubleClick(CombinedTemplateCreationEntry entry) {
		EditPart part = (EditPart) paletteViewer().getEditPartRegistry().get(entry);
		// Revealing and flushing make the part's bounds valid before its centre is taken.
		paletteViewer().reveal(part);
		paletteViewer().flush();
		Point p = centre(part);
		mouse(paletteViewer().getCanvas(), SWT.MouseDoubleClick, p.x, p.y, 2);
	}

	/** Drags the entry's template from the palette onto the canvas, through the editor's template drop listener. */
	private void drop(CombinedTemplateCreationEntry entry) throws Exception {
		// The drop listener reads the template from TemplateTransfer, which is cleared at the end
		// so later gestures do not see a stale template.
		TemplateTransfer.getInstance().setTemplate(entry.getTemplate());
		ScreenDropTargetListener listener = new ScreenDropTargetListener(editor, editor.getGraphicalViewer());
		Control canvas = editor.getGraphicalViewer().getControl();
		// Drop events carry display coordinates, so the canvas point (260,160) is converted.
		org.eclipse.swt.graphics.Point at = canvas.toDisplay(260, 160);
		// DNDEvent is internal to SWT, so it is built by reflection, filled in, and then wrapped
		// in a DropTargetEvent.
		Class<?> type = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		Constructor<?> make = type.getDeclaredConstructor();
		make.setAccessible(true);
		Object e = make.newInstance();
		Event fields = (Event) e;
		fields.x = at.x;
		fields.y = at.y;
		// The widget is the canvas's DropTarget, which SWT stores under DROP_TARGET_KEY.
		fields.widget = (org.eclipse.swt.widgets.Widget) canvas.getData(DND.DROP_TARGET_KEY);
		fields.detail = DND.DROP_COPY;
		java.lang.reflect.Field operations = type.getDeclaredField("operations");
		operations.setAccessible(true);
		// Copy or move is offered, and copy is chosen.
		operations.setInt(e, DND.DROP_COPY | DND.DROP_MOVE);
		Constructor<DropTargetEvent> wrap = DropTargetEvent.class.getDeclaredConstructor(type);
		wrap.setAccessible(true);
		DropTargetEvent event = wrap.newInstance(e);
		// The listener gets enter, over and drop in the order SWT delivers them.
		listener.dragEnter(event);
		listener.dragOver(event);
		listener.drop(event);
		TemplateTransfer.getInstance().setTemplate(null);
	}

	/**
	 * Opens Quick Add as its menu item does, from the active workbench window with the pointer on
	 * the canvas beside the popup, where keys go once it has closed with no window manager; returns
	 * its filter field.
	 */
	private StyledText openQuickAdd() {
		Control canvas = editor.getGraphicalViewer().getControl();
		org.eclipse.swt.graphics.Point corner = canvas.toDisplay(10, 10);
		Event move = new Event();
		move.type = SWT.MouseMove;
		move.x = corner.x;
		move.y = corner.y;
		// Posting moves the real pointer onto the canvas near its corner, where keys go once the
		// popup closes.
		canvas.getDisplay().post(move);
		// Activating the window first makes the action run from the active workbench window.
		editor.getSite().getShell().forceActive();
		spin(100);
		editor.getActionRegistry().getAction(QuickAddAction.QUICK_ADD_ID).run();
		spin(200);
		// The popup is found among the workbench window's visible child shells by its title.
		for (Shell shell : editor.getSite().getShell().getShells()) {
			if ("Quick Add".equals(shell.getText()) && shell.isVisible()) {
				return find(shell, StyledText.class);
			}
		}
		throw new AssertionError("no Quick Add");
	}

	/** Posts a real key press (with a modifier key held), as the keyboard does. */
	private void press(int keyCode, char character, int modifier) {
		// Modifier down, key down, key up, modifier up. Entries with a zero code are skipped, so
		// with no modifier only two events are posted.
		int[][] keys = { { SWT.KeyDown, modifier }, { SWT.KeyDown, keyCode }, { SWT.KeyUp, keyCode },
				{ SWT.KeyUp, modifier } };
		for (int[] key : keys) {
			if (key[1] != 0) {
				Event event = new Event();
				event.type = key[0];
				event.keyCode = key[1];
				// Only the key itself carries the character; the modifier events carry none.
				event.character = key[1] == keyCode ? character : 0;
				// post returns false when the event was not queued, and that fails the test.
				assertTrue(editor.getSite().getShell().getDisplay().post(event));
			}
		}
		spin(300);
	}

	private org.eclipse.draw2d.geometry.Rectangle bounds(Object widget) {
		return ((org.eclipse.gef.GraphicalEditPart) ScreenEditorFixture.part(editor, widget)).getFigure().getBounds();
	}

	private ScreenPaletteViewer paletteViewer() {
		return (ScreenPaletteViewer) editor.getEditDomain().getPaletteViewer();
	}

	private List<CombinedTemplateCreationEntry> entries() {
		List<CombinedTemplateCreationEntry> result = new ArrayList<CombinedTemplateCreationEntry>();
		// The palette root's first child holds the entries. Hidden entries are skipped, so both
		// the search filter and the customizer change the result.
		PaletteContainer group = (PaletteContainer) paletteViewer().getPaletteRoot().getChildren().get(0);
		for (Object child : group.getChildren()) {
			if (child instanceof CombinedTemplateCreationEntry && ((PaletteEntry) child).isVisible()) {
				result.add((CombinedTemplateCreationEntry) child);
			}
		}
		return result;
	}

	/**
	 * Searches depth first and returns the first match, which may be the control itself; returns
	 * null if nothing matches.
	 */
	private static <T> T find(Control control, Class<T> type) {
		if (type.isInstance(control)) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void press(Control control, String label) {
		// pressing Cancel disposes the dialog while its children are still being walked
		if (control.isDisposed()) {
			return;
		}
		// Only a Button whose text equals the label gets the Selection event; every other
		// composite is searched through its children.
		if (control instanceof org.eclipse.swt.widgets.Button
				&& label.equals(((org.eclipse.swt.widgets.Button) control).getText())) {
			((org.eclipse.swt.widgets.Button) control).notifyListeners(SWT.Selection, new Event());
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				press(child, label);
			}
		}
	}

	/** The objects of the type that the part's figure holds, in its fields, arrays, lists and child figures. */
	private static <T> List<T> collect(EditPart part, Class<T> type) throws IllegalAccessException {
		List<T> found = new ArrayList<T>();
		collect(((org.eclipse.gef.GraphicalEditPart) part).getFigure(), type, java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Object, Boolean>()), found);
		return found;
	}

	private static <T> void collect(Object o, Class<T> type, java.util.Set<Object> seen, List<T> found) throws IllegalAccessException {
		// Stopping at edit parts and viewers keeps the walk inside this part's figure. The
		// identity set stops cycles and repeated visits.
		if (o == null || o instanceof EditPart || o instanceof org.eclipse.gef.EditPartViewer || !seen.add(o)) {
			return;
		}
		if (type.isInstance(o)) {
			found.add(type.cast(o));
		}
		// Figures are walked through their child figures, arrays through their elements and
		// collections through their members.
		Iterable<?> items = o instanceof org.eclipse.draw2d.IFigure ? ((org.eclipse.draw2d.IFigure) o).getChildren()
				: o instanceof Object[] ? java.util.Arrays.asList((Object[]) o) : o instanceof java.util.Collection ? (java.util.Collection<?>) o : null;
		for (Object item : items == null ? java.util.Collections.emptyList() : items) {
			collect(item, type, seen, found);
		}
		// Fields are followed only in classes whose names start with com.ralnelin.ui., climbing
		// superclasses until one outside that prefix. Primitive and static fields are skipped.
		for (Class<?> c = o.getClass(); c.getName().startsWith("com.ralnelin.ui."); c = c.getSuperclass()) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (!f.getType().isPrimitive() && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					collect(f.get(o), type, seen, found);
				}
			}
		}
	}

	private static Object field(Object o, String name) throws Exception {
		// Climbs the class hierarchy so that a private field declared in a superclass is found.
		// Throws if no class declares the name.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look further up
			}
		}
		throw new NoSuchFieldException(name);
	}
}
