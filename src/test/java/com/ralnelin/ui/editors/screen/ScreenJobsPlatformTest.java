/*
 * Checks the screen editor's higher-level jobs in the started workbench, each on a fresh project
 * whose main.screen holds buttons A and B. Actions are run from the editor's registry, and dialogs
 * are answered by lambdas handed over before the action that opens them. Drops reach the canvas's
 * drop target with events built by reflection, while mouse, key and wheel events go through the
 * canvas listeners. After each test all editors close and the project is deleted, and a non-empty
 * Ui.closedDialogs list fails the test.
 */
package com.ralnelin.ui.editors.screen;

import static com.ralnelin.ui.editors.screen.ScreenEditorFixture.spin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.Button;
import com.ralnelin.model.Image;
import com.ralnelin.model.Master;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.SVGImage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Theme;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.ui.GestureMarqueeTool;
import com.ralnelin.ui.GesturePanningTool;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.Ui;
import com.ralnelin.ui.editors.screen.actions.ConvertToComponentAction;
import com.ralnelin.ui.editors.screen.actions.DetachComponentAction;
import com.ralnelin.ui.editors.screen.actions.EditSourceAction;
import com.ralnelin.ui.editors.screen.actions.MarqueeToolAction;
import com.ralnelin.ui.editors.screen.actions.SelectionToolAction;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ResourceTransfer;
import org.eclipse.ui.views.properties.PropertySheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Screen editor jobs run in the started workbench as the user reaches them: components, drops of
 * files, paste of images, the selection and marquee tools, renaming a group, the theme, nudging
 * and wheel zoom.
 */
public class ScreenJobsPlatformTest {

	private IProject project;
	private ScreenEditor editor;
	/**
	 * The editor's own copies of buttons A and B, read back after opening, not the objects built
	 * in openScreen.
	 */
	private Button a;
	private Button b;

	/**
	 * Builds two 80 by 32 buttons, A at (16, 16) and B at (120, 64), saves them as main.screen in
	 * a new project and opens that file.
	 */
	@Before
	public void openScreen() throws Exception {
		Ui.watchdog();
		project = ScreenEditorFixture.project();
		Screen model = ScreenUtils.createScreen();
		model.getWidgets().add(button("A", 16, 16));
		model.getWidgets().add(button("B", 120, 64));
		editor = open(project.getFile("main.screen"), model);
		// The opened editor loads the file, so the built objects are not the ones shown; a and b
		// are taken from the loaded screen, in save order.
		a = (Button) editor.getScreen().getWidgets().get(0);
		b = (Button) editor.getScreen().getWidgets().get(1);
	}

	/**
	 * The list is copied and cleared before the assert, so the next test starts empty even when
	 * this one fails here; any entry left over fails the test.
	 */
	@After
	public void closeScreen() throws Exception {
		Ui.page().closeAllEditors(false);
		spin(100);
		project.delete(true, null);
		List<String> closed = new ArrayList<String>(Ui.closedDialogs);
		Ui.closedDialogs.clear();
		assertEquals(new ArrayList<String>(), closed);
	}

	@Test
	public void convertToComponentEditSourceAndChangeTheComponentsScreen() throws Exception {
		// A and B are converted and the lambda presses Finish in the wizard; the result is a
		// component screen under assets holding both widgets, with one Master in their place at
		// A's x of 16.
		select(a, b);
		Ui.onNextDialog(shell -> click(shell, "&Finish"));
		run(ConvertToComponentAction.ID);
		IFile source = project.getFile("assets/Component.screen");
		assertTrue(source.exists());
		assertEquals(2, ((Screen) new ScreenLoader(null).load(source)).getWidgets().size());
		List<?> widgets = editor.getScreen().getWidgets();
		assertEquals(1, widgets.size());
		Master master = (Master) widgets.get(0);
		assertEquals(source.getName(), master.getScreen().eResource().getURI().lastSegment());
		assertEquals(16, master.getX());

		// the wizard opened the new screen; Edit Source opens it again once closed
		Ui.page().closeEditor(Ui.page().findEditor(new org.eclipse.ui.part.FileEditorInput(source)), false);
		Ui.page().activate(editor);
		select(master);
		run(EditSourceAction.ID);
		assertEquals(source, Ui.page().getActiveEditor().getEditorInput().getAdapter(IFile.class));

		// a Component from the palette asks for its screen in the Select Component Screen dialog
		Ui.page().activate(editor);
		IFile other = project.getFile("other.screen");
		new ScreenLoader(null).saveAs(ScreenUtils.createScreen(), other);
		// The palette's Component entry needs a screen chosen in a dialog, and pick() chooses
		// other.screen; the new Master, second after the converted one, must point to it.
		Ui.onNextDialog(shell -> pick(shell, "other.screen"));
		dropTemplate(entry("Component"));
		Master created = (Master) widgets(Master.class).get(1);
		assertEquals("other.screen", created.getScreen().eResource().getURI().lastSegment());
	}

	@Test
	public void detachComponentLeavesTheWidgetsWhereTheInstanceShowedThemAndUndoGivesItBack() throws Exception {
		select(a, b);
		Ui.onNextDialog(shell -> click(shell, "&Finish"));
		run(ConvertToComponentAction.ID);
		Ui.page().activate(editor);
		Master master = (Master) widgets(Master.class).get(0);
		// The centres are taken from the instance's widgets before detaching and compared with the
		// group's widgets afterwards.
		List<org.eclipse.draw2d.geometry.Point> shown = centres(master.getInstance().getWidgets());
		select(master);
		run(DetachComponentAction.ID);
		assertEquals(shown, centres(((WidgetGroup) widgets(WidgetGroup.class).get(0)).getWidgets()));
		// One undo must give back exactly the single Master, as the same object.
		run(ActionFactory.UNDO.getId());
		assertEquals(Arrays.asList(master), editor.getScreen().getWidgets());
	}

	@Test
	public void droppedComponentIsDetachedOnlyWhenThePropertyIsSet() throws Exception {
		Screen part = ScreenUtils.createScreen();
		part.getWidgets().add(button("P", 0, 0));
		// part.screen is saved under assets, then the palette's Assets category is selected and
		// polled for an entry of it.
		project.getFolder("assets").create(true, true, null);
		new ScreenLoader(null).saveAs(part, project.getFile("assets/part.screen"));
		Tree categories = Ui.find((org.eclipse.swt.widgets.Composite) editor.getEditDomain().getPaletteViewer().getControl(),
				Tree.class, null);
		// The Selection event is fired by hand because setSelection alone sends no event.
		for (TreeItem item : categories.getItems()) {
			if ("Assets".equals(item.getText())) {
				categories.setSelection(item);
				Event select = new Event();
				select.item = item;
				categories.notifyListeners(SWT.Selection, select);
			}
		}
		CombinedTemplateCreationEntry entry = null;
		// Polls up to 50 times, 200 ms apart, so about 10 s, for an entry whose label starts with
		// part.
		for (int i = 0; i < 50 && entry == null; i++) {
			spin(200);
			entry = entry("part");
		}
		assertNotNull("no palette entry of part.screen", entry);
		dropTemplate(entry);
		assertEquals(1, widgets(Master.class).size());
		// Undone so that the second drop starts again with no Master.
		editor.getCommandStack().undo();
		// With the property set to true, the drop must give a WidgetGroup holding the component's
		// button P and no Master; the property is cleared in finally so that later tests see the
		// default.
		System.setProperty("com.ralnelin.ui.detachComponents", "true");
		try {
			dropTemplate(entry);
		} finally {
			System.clearProperty("com.ralnelin.ui.detachComponents");
		}
		assertEquals(0, widgets(Master.class).size());
		assertEquals("P", ((Button) ((WidgetGroup) widgets(WidgetGroup.class).get(0)).getWidgets().get(0)).getText());
	}

	@Test
	public void workspaceResourcesAndOutsideFilesDropOntoTheCanvas() throws Exception {
		// A PNG from the plugin's icons, a small SVG and an empty screen are dropped as workspace
		// resources at y 100, 200 and 300; each becomes the last widget, as an Image, an SVGImage
		// and a Master in turn.
		IFile png = project.getFile("photo.png");
		png.create(UIPlugin.class.getResourceAsStream("/icons/screen.png"), true, null);
		IFile svg = project.getFile("logo.svg");
		svg.create(new ByteArrayInputStream("<svg xmlns='http://www.w3.org/2000/svg' width='40' height='30'/>"
				.getBytes(StandardCharsets.UTF_8)), true, null);
		IFile screen = project.getFile("part.screen");
		new ScreenLoader(null).saveAs(ScreenUtils.createScreen(), screen);

		drop(ResourceTransfer.getInstance(), new org.eclipse.core.resources.IResource[] { png }, 200, 100);
		assertEquals(png.getName(), ((Image) last()).getSrc().lastSegment());
		assertEquals(200, last().getX());
		drop(ResourceTransfer.getInstance(), new org.eclipse.core.resources.IResource[] { svg }, 200, 200);
		assertEquals(svg.getName(), ((SVGImage) last()).getSrc().lastSegment());
		drop(ResourceTransfer.getInstance(), new org.eclipse.core.resources.IResource[] { screen }, 200, 300);
		assertEquals(screen.getName(), ((Master) last()).getScreen().eResource().getURI().lastSegment());

		// A file outside the workspace arrives as a path; it is copied into assets under its own
		// name and shown as an Image, which makes 2 + 4 = 6 widgets.
		File outside = File.createTempFile("dropped", ".png");
		Files.copy(UIPlugin.class.getResourceAsStream("/icons/screen.png"), outside.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		drop(FileTransfer.getInstance(), new String[] { outside.getPath() }, 300, 100);
		IFile imported = project.getFile("assets/" + outside.getName());
		assertTrue(imported.exists());
		assertEquals(imported.getName(), ((Image) last()).getSrc().lastSegment());
		assertEquals(6, editor.getScreen().getWidgets().size());
		outside.delete();
	}

	@Test
	public void pasteOfAnImageFileAndOfABitmap() throws Exception {
		File outside = File.createTempFile("pasted", ".png");
		Files.copy(UIPlugin.class.getResourceAsStream("/icons/screen.png"), outside.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// The clipboard is disposed of and the temporary file removed in finally.
		Clipboard clipboard = new Clipboard(Ui.display());
		try {
			// A file path on the clipboard pastes like an outside drop: the file is copied into
			// assets and shown as an Image.
			clipboard.setContents(new Object[] { new String[] { outside.getPath() } },
					new Transfer[] { FileTransfer.getInstance() });
			run(ActionFactory.PASTE.getId());
			assertTrue(project.getFile("assets/" + outside.getName()).exists());
			assertEquals(outside.getName(), ((Image) last()).getSrc().lastSegment());

			// A bitmap has no file, so its paste asks for confirmation, which is answered with OK,
			// and it is saved as main_image.png under assets for main.screen; that gives 2 + 2 = 4
			// widgets.
			ImageData bitmap = new ImageData(8, 8, 24, new PaletteData(0xff0000, 0xff00, 0xff));
			clipboard.setContents(new Object[] { bitmap }, new Transfer[] { ImageTransfer.getInstance() });
			Ui.onNextDialog(shell -> click(shell, "OK"));
			run(ActionFactory.PASTE.getId());
			IFile saved = project.getFile("assets/main_image.png");
			assertTrue(saved.exists());
			assertEquals(saved.getName(), ((Image) last()).getSrc().lastSegment());
			assertEquals(4, editor.getScreen().getWidgets().size());
		} finally {
			clipboard.dispose();
			outside.delete();
		}
	}

	@Test
	public void marqueeToolSelectsTheWidgetsInsideAndSelectionToolComesBack() {
		// C is added straight to the model, outside the command stack, and lies beyond the
		// marquee.
		Button c = button("C", 300, 200);
		editor.getScreen().getWidgets().add(c);
		run(MarqueeToolAction.ID);
		assertTrue(editor.getEditDomain().getActiveTool() instanceof GestureMarqueeTool);
		Control canvas = editor.getGraphicalViewer().getControl();
		// The marquee spans model (8, 8) to (250, 150): A covers x 16 to 96 and y 16 to 48, and B
		// covers x 120 to 200 and y 64 to 96, so both lie inside, while C starts at x 300 and lies
		// outside.
		org.eclipse.draw2d.geometry.Point from = absolute(8, 8);
		org.eclipse.draw2d.geometry.Point to = absolute(250, 150);
		// The events go to the canvas listeners, so the viewer's own dispatcher hands them to the
		// marquee tool.
		mouse(canvas, SWT.MouseMove, from.x, from.y, 0);
		mouse(canvas, SWT.MouseDown, from.x, from.y, 0);
		for (int i = 1; i <= 4; i++) {
			mouse(canvas, SWT.MouseMove, from.x + (to.x - from.x) * i / 4, from.y + (to.y - from.y) * i / 4, SWT.BUTTON1);
		}
		mouse(canvas, SWT.MouseUp, to.x, to.y, SWT.BUTTON1);
		spin(100);
		List<Object> selected = new ArrayList<Object>();
		for (Object part : editor.getGraphicalViewer().getSelectedEditParts()) {
			selected.add(((EditPart) part).getModel());
		}
		// Compared as sets, since the order of the selection is not checked.
		assertEquals(new java.util.HashSet<Object>(Arrays.asList(a, b)), new java.util.HashSet<Object>(selected));
		// The selection tool action must bring back the panning tool.
		run(SelectionToolAction.selectionToolId);
		assertTrue(editor.getEditDomain().getActiveTool() instanceof GesturePanningTool);
	}

	@Test
	public void renamingANamedGroupInTheNameSectionUpdatesItsComponentsElsewhere() throws Exception {
		Screen parts = ScreenUtils.createScreen();
		// A named group in assets/parts.screen is used by a Master in user.screen, whose saved
		// file refers to it as parts.screen#header.
		WidgetGroup group = ModelFactory.eINSTANCE.createWidgetGroup();
		group.setName("header");
		group.getWidgets().add(button("H", 0, 0));
		parts.getWidgets().add(group);
		IFile partsFile = project.getFile("assets/parts.screen");
		project.getFolder("assets").create(true, true, null);
		new ScreenLoader(null).saveAs(parts, partsFile);
		ScreenLoader loader = new ScreenLoader(null);
		Screen user = ScreenUtils.createScreen();
		Master master = ModelFactory.eINSTANCE.createMaster();
		master.setScreen((WidgetGroup) ((Screen) loader.load(partsFile)).getWidgets().get(0));
		user.getWidgets().add(master);
		IFile userFile = project.getFile("user.screen");
		loader.saveAs(user, userFile);
		assertTrue(contents(userFile).contains("parts.screen#header"));

		ScreenEditor partsEditor = open(partsFile, null);
		WidgetGroup opened = (WidgetGroup) partsEditor.getScreen().getWidgets().get(0);
		PropertySheet view = (PropertySheet) Ui.page().showView(IPageLayout.ID_PROP_SHEET);
		Ui.page().activate(partsEditor);
		partsEditor.getGraphicalViewer().select(ScreenEditorFixture.part(partsEditor, opened));
		spin(200);
		Text name = null;
		// Keeps the last visible Text that holds header, which is the Name field.
		for (Control text : ScreenEditorFixture.controls(view.getCurrentPage().getControl(), Text.class)) {
			name = text.isVisible() && "header".equals(((Text) text).getText()) ? (Text) text : name;
		}
		assertNotNull("no Name field", name);
		// The text is set and a focus loss is sent, which commits the name; the group is renamed,
		// and user.screen, which no editor has open, now refers to #top.
		name.setText("top");
		name.notifyListeners(SWT.FocusOut, new Event());
		spin(200);
		assertEquals("top", opened.getName());
		assertTrue(contents(userFile), contents(userFile).contains("parts.screen#top"));
	}

	@Test
	public void themeOfTheScreenRendersItAgainAndIsUndoable() throws Exception {
		PropertySheet view = (PropertySheet) Ui.page().showView(IPageLayout.ID_PROP_SHEET);
		Ui.page().activate(editor);
		// Selecting the contents part makes the properties view show the screen's own properties.
		editor.getGraphicalViewer().setSelection(new StructuredSelection(editor.getGraphicalViewer().getContents()));
		spin(200);
		Combo theme = null;
		for (Control combo : ScreenEditorFixture.controls(view.getCurrentPage().getControl(), Combo.class)) {
			// The theme combo is the last visible combo that offers Sketch.
			theme = combo.isVisible() && Arrays.asList(((Combo) combo).getItems()).contains("Sketch") ? (Combo) combo : theme;
		}
		assertNotNull("no Theme combo", theme);
		Screen screen = editor.getScreen();
		EditPart contents = editor.getGraphicalViewer().getContents();
		// Each theme change must set both the model and the part's visualThemeSketch flag; one
		// undo after Sketch and then Clean returns to Sketch, so each change is a command of its
		// own.
		select(theme, "Sketch");
		assertSame(Theme.SKETCH, screen.getTheme());
		assertTrue(sketched(contents));
		select(theme, "Clean");
		assertSame(Theme.CLEAN, screen.getTheme());
		assertFalse(sketched(contents));
		editor.getCommandStack().undo();
		assertSame(Theme.SKETCH, screen.getTheme());
		assertTrue(sketched(contents));
	}

	@Test
	public void arrowKeysNudgeAndCtrlWheelZooms() {
		select(a);
		// A starts at (16, 16) and is 80 wide: a bare arrow moves it by 1, an arrow with MOD2 by
		// 10, so y becomes 26, and an arrow with MOD1 resizes it, to width 81; three undos restore
		// all three, one command each.
		key(SWT.ARROW_RIGHT, 0);
		assertEquals(17, a.getX());
		key(SWT.ARROW_DOWN, SWT.MOD2);
		assertEquals(26, a.getY());
		key(SWT.ARROW_RIGHT, SWT.MOD1);
		assertEquals(81, a.getWidth());
		CommandStack stack = editor.getCommandStack();
		for (int i = 0; i < 3; i++) {
			stack.undo();
		}
		assertEquals("16,16,80", a.getX() + "," + a.getY() + "," + a.getWidth());

		ZoomManager zoom = (ZoomManager) editor.getAdapter(ZoomManager.class);
		Control canvas = editor.getGraphicalViewer().getControl();
		// A Ctrl-wheel of 3 from 1.0 zooms in one level to 1.5; two wheels of -3 go down two
		// levels, to 0.75.
		wheel(canvas, 3);
		assertEquals(1.5, zoom.getZoom(), 0.001);
		wheel(canvas, -3);
		wheel(canvas, -3);
		assertEquals(0.75, zoom.getZoom(), 0.001);
	}

	@Test
	public void printToTheFilePrinterChosenInThePrintDialog() throws Exception {
		// every widget kind, which the print job paints off the UI thread
		editor.getScreen().getWidgets().addAll(com.ralnelin.ui.export.ExportJobsTest.paletteWidgets());
		// GTK's print dialog is no SWT shell: once it shows, its only printer here, Print to File,
		// is chosen by keys as a user does, which prints to output.pdf; Escape closes it if left open
		File pdf = new File("output.pdf").getAbsoluteFile();
		pdf.delete();
		// One-element arrays hold the state the lambda changes, since a lambda may only capture
		// effectively final locals.
		boolean[] done = new boolean[1];
		Runnable[] answer = new Runnable[1];
		int[] tries = new int[1];
		answer[0] = () -> {
			if (done[0]) {
				return;
			}
			// The first answer moves down to the file printer and confirms, and every later answer
			// sends Escape; the keys are posted as system input, because the dialog is no SWT
			// shell.
			int[] keys = tries[0]++ == 0 ? new int[] { SWT.ARROW_DOWN, SWT.CR } : new int[] { SWT.ESC };
			for (int code : keys) {
				Event key = new Event();
				key.type = SWT.KeyDown;
				key.keyCode = code;
				key.character = code == SWT.ARROW_DOWN ? 0 : (char) code;
				Ui.display().post(key);
				key.type = SWT.KeyUp;
				Ui.display().post(key);
			}
			// Reschedules itself every 5 s until done is set.
			Ui.display().timerExec(5000, answer[0]);
		};
		// The first answer comes 3 s after the print action starts.
		Ui.display().timerExec(3000, answer[0]);
		try {
			// done is set once run returns, which stops further key answers, and it is set again
			// in finally in case the test fails.
			run(ActionFactory.PRINT.getId());
			done[0] = true;
			// Waits for the PDF to get content, then spins so the writing can finish before the
			// file is read.
			assertTrue(Ui.waitFor(() -> pdf.length() > 0, 10000));
			spin(500);
			// ISO-8859-1 maps each byte to one char, so the binary PDF reads without decoding
			// errors.
			String printed = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
			// the buttons' texts bring a font into the page
			assertTrue(printed.startsWith("%PDF") && printed.contains("/Font"));
		} finally {
			done[0] = true;
			pdf.delete();
		}
	}

	private static ScreenEditor open(IFile file, Screen model) throws Exception {
		// With a null model, the file is opened as it is on disk.
		if (model != null) {
			new ScreenLoader(null).saveAs(model, file);
		}
		// Opened by the editor's id, with a 300 ms spin so that it can lay out.
		ScreenEditor opened = (ScreenEditor) IDE.openEditor(Ui.page(), file, ScreenEditor.EDITOR_ID);
		spin(300);
		return opened;
	}

	private static Button button(String text, int x, int y) {
		Button button = ModelFactory.eINSTANCE.createButton();
		button.setText(text);
		button.setX(x);
		button.setY(y);
		button.setWidth(80);
		button.setHeight(32);
		return button;
	}

	/**
	 * Replaces the selection with the widgets' parts, in the given order.
	 */
	private void select(Widget... widgets) {
		List<EditPart> parts = new ArrayList<EditPart>();
		for (Widget widget : widgets) {
			parts.add(ScreenEditorFixture.part(editor, widget));
		}
		editor.getGraphicalViewer().setSelection(new StructuredSelection(parts));
		spin(50);
	}

	/**
	 * A missing or disabled action fails the test, and the spin lets the action's dialogs and
	 * follow-up events run.
	 */
	private void run(String id) {
		org.eclipse.jface.action.IAction action = editor.getActionRegistry().getAction(id);
		assertNotNull("no action " + id, action);
		assertTrue(id + " is disabled", action.isEnabled());
		action.run();
		spin(200);
	}

	/** Where the widgets' figures are on the canvas. */
	private List<org.eclipse.draw2d.geometry.Point> centres(List<?> widgets) {
		List<org.eclipse.draw2d.geometry.Point> centres = new ArrayList<org.eclipse.draw2d.geometry.Point>();
		for (Object widget : widgets) {
			centres.add(ScreenEditorFixture.centre(ScreenEditorFixture.part(editor, widget)));
		}
		return centres;
	}

	/**
	 * New widgets are appended, so the last one is the one just created.
	 */
	private Widget last() {
		List<?> widgets = editor.getScreen().getWidgets();
		return (Widget) widgets.get(widgets.size() - 1);
	}

	private List<Widget> widgets(Class<?> type) {
		List<Widget> found = new ArrayList<Widget>();
		for (Object widget : editor.getScreen().getWidgets()) {
			if (type.isInstance(widget)) {
				found.add((Widget) widget);
			}
		}
		return found;
	}

	private CombinedTemplateCreationEntry entry(String labelStart) {
		// Only the direct entries of the first top-level palette group are searched, by
		// case-insensitive label prefix; the result is null when none matches.
		PaletteContainer group = (PaletteContainer) editor.getEditDomain().getPaletteViewer().getPaletteRoot()
				.getChildren().get(0);
		for (Object child : group.getChildren()) {
			if (child instanceof CombinedTemplateCreationEntry
					&& ((CombinedTemplateCreationEntry) child).getLabel().toLowerCase().startsWith(labelStart.toLowerCase())) {
				return (CombinedTemplateCreationEntry) child;
			}
		}
		return null;
	}

	private org.eclipse.draw2d.geometry.Point absolute(int x, int y) {
		// Turns a model point into canvas coordinates through the contents figure, so that scroll
		// and zoom are taken into account.
		org.eclipse.draw2d.geometry.Point p = new org.eclipse.draw2d.geometry.Point(x, y);
		((GraphicalEditPart) editor.getGraphicalViewer().getContents()).getFigure().translateToAbsolute(p);
		return p;
	}

	/** Drops the palette entry's template onto the canvas as the palette's drag does. */
	private void dropTemplate(CombinedTemplateCreationEntry entry) throws Exception {
		// Sets the template as the palette's drag source would and clears it in finally; the drop
		// lands at model (100, 200).
		TemplateTransfer.getInstance().setTemplate(entry.getTemplate());
		try {
			drop(TemplateTransfer.getInstance(), null, 100, 200);
		} finally {
			TemplateTransfer.getInstance().setTemplate(null);
		}
	}

	/** Drags data of the transfer over the canvas and drops it at the point of the screen. */
	private void drop(Transfer transfer, Object data, int x, int y) throws Exception {
		Control canvas = editor.getGraphicalViewer().getControl();
		org.eclipse.draw2d.geometry.Point at = absolute(x, y);
		org.eclipse.swt.graphics.Point onScreen = canvas.toDisplay(at.x, at.y);
		// The drop target is kept on the canvas under DND.DROP_TARGET_KEY, and the four steps come
		// in the order the system sends them.
		DropTarget target = (DropTarget) canvas.getData(DND.DROP_TARGET_KEY);
		for (int type : new int[] { DND.DragEnter, DND.DragOver, DND.DropAccept, DND.Drop }) {
			// Each step gets its own DNDEvent, built by reflection because the class cannot be
			// reached from here, so a change a listener makes in one step does not carry into the
			// next.
			Constructor<?> constructor = DropTarget.class.getClassLoader().loadClass("org.eclipse.swt.dnd.DNDEvent")
					.getDeclaredConstructor();
			constructor.setAccessible(true);
			Event event = (Event) constructor.newInstance();
			TransferData dataType = transfer.getSupportedTypes()[0];
			for (Object[] field : new Object[][] { { "dataType", dataType }, { "dataTypes", new TransferData[] { dataType } },
					{ "operations", Integer.valueOf(DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK) } }) {
				Field declared = event.getClass().getDeclaredField((String) field[0]);
				declared.setAccessible(true);
				declared.set(event, field[1]);
			}
			event.detail = DND.DROP_COPY;
			event.x = onScreen.x;
			event.y = onScreen.y;
			// The data is given only on Drop; the earlier steps carry null.
			event.data = type == DND.Drop ? data : null;
			target.notifyListeners(type, event);
		}
		spin(300);
	}

	/**
	 * Goes through the canvas listeners; a press or release carries button 1 and count 1, and a
	 * move carries neither.
	 */
	private static void mouse(Control control, int type, int x, int y, int stateMask) {
		Event e = new Event();
		e.x = x;
		e.y = y;
		e.button = type == SWT.MouseMove ? 0 : 1;
		e.count = type == SWT.MouseMove ? 0 : 1;
		e.stateMask = stateMask;
		e.time = (int) System.currentTimeMillis();
		control.notifyListeners(type, e);
	}

	private void key(int keyCode, int stateMask) {
		Event e = new Event();
		e.keyCode = keyCode;
		e.stateMask = stateMask;
		Control canvas = editor.getGraphicalViewer().getControl();
		// One event serves for both the key down and the key up.
		canvas.notifyListeners(SWT.KeyDown, e);
		canvas.notifyListeners(SWT.KeyUp, e);
		spin(50);
	}

	private static void wheel(Control canvas, int count) {
		Event e = new Event();
		e.x = 100;
		e.y = 100;
		e.count = count;
		// MOD1 makes the wheel zoom, as the wheel test asserts, and the sign of count sets the
		// direction.
		e.stateMask = SWT.MOD1;
		e.doit = true;
		canvas.notifyListeners(SWT.MouseWheel, e);
		spin(50);
	}

	/** Picks the item of the combo as a click does. */
	private static void select(Combo combo, String item) {
		// A programmatic select sends no event, so Selection is fired to make the listeners apply
		// the item.
		combo.select(Arrays.asList(combo.getItems()).indexOf(item));
		combo.notifyListeners(SWT.Selection, new Event());
		spin(100);
	}

	/** Whether the screen's part paints in the sketch style. */
	private static boolean sketched(EditPart screen) throws Exception {
		// Reads the part class's private visualThemeSketch flag by reflection.
		Field field = com.ralnelin.ui.AbstractContainerEditPart.class.getDeclaredField("visualThemeSketch");
		field.setAccessible(true);
		return field.getBoolean(screen);
	}

	private static String contents(IFile file) throws Exception {
		// getContents(true) reads the file even when the workspace is out of sync with the disk.
		try (java.io.InputStream in = file.getContents(true)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}


	private static void click(Shell shell, String label) {
		// Fails, naming the dialog's title, when the shell has no button with that label.
		org.eclipse.swt.widgets.Button button = Ui.find(shell, org.eclipse.swt.widgets.Button.class, label);
		assertNotNull("no " + label + " in " + shell.getText(), button);
		Ui.click(button);
	}

	/** Selects the file in the dialog's tree, opening the folders on the way, and double-clicks it. */
	private static void pick(Shell shell, String fileName) {
		// Breadth first: each item that does not match gets an Expand event, so lazily filled
		// items create their children, is expanded, and has its children queued; the match is
		// selected and double-clicked through Selection and DefaultSelection.
		Tree tree = Ui.find(shell, Tree.class, null);
		List<TreeItem> items = new ArrayList<TreeItem>(Arrays.asList(tree.getItems()));
		while (!items.isEmpty()) {
			TreeItem item = items.remove(0);
			if (fileName.equals(item.getText())) {
				tree.setSelection(item);
				Event select = new Event();
				select.item = item;
				tree.notifyListeners(SWT.Selection, select);
				tree.notifyListeners(SWT.DefaultSelection, select);
				return;
			}
			Event expand = new Event();
			expand.item = item;
			tree.notifyListeners(SWT.Expand, expand);
			item.setExpanded(true);
			items.addAll(Arrays.asList(item.getItems()));
		}
		throw new AssertionError("no " + fileName + " in " + shell.getText());
	}
}
