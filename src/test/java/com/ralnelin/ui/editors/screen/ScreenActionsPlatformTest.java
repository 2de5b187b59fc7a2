/*
 * Drives the screen editor inside a running workbench: every test opens a fresh screen with three
 * buttons and a label, saved to a project file. The edits come from the editor's action registry,
 * its menus, the Properties view and the dialogs these open, and each result is checked on the
 * editor's model before the command stack undoes it. The shared fields are set in openScreen and
 * refer to the editor's loaded objects, so tests that move or group widgets undo their changes to
 * keep the indexes 0 to 3 valid. answerDialog must be set up before the call that opens a modal
 * dialog, because that call does not return until the dialog closes. Tests that change workbench
 * preferences restore them in a finally block.
 */
package com.ralnelin.ui.editors.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.Button;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.model.Label;
import com.ralnelin.model.LayoutParams;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Panel;
import com.ralnelin.model.Screen;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.AddToListCommand;
import com.ralnelin.ui.PreferenceKeys;
import com.ralnelin.ui.R;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.SetValueCommand;
import com.ralnelin.ui.TextSurface;
import com.ralnelin.ui.ThumbnailGrid;
import com.ralnelin.ui.Ui;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.actions.AlignmentAction;
import com.ralnelin.ui.actions.DistributeCentersHorizontallyAction;
import com.ralnelin.ui.actions.DistributeCentersVerticallyAction;
import com.ralnelin.ui.actions.DistributeHorizontallyAction;
import com.ralnelin.ui.actions.DistributeVerticallyAction;
import com.ralnelin.ui.editors.screen.actions.AnchorAction;
import com.ralnelin.ui.editors.screen.actions.AnnotationAction;
import com.ralnelin.ui.editors.screen.actions.CustomPropertiesAction;
import com.ralnelin.ui.editors.screen.actions.LinksAction;
import com.ralnelin.ui.editors.screen.actions.NotesViewAction;
import com.ralnelin.ui.editors.screen.notes.NotesView;
import com.ralnelin.ui.util.color.ColorPicker;
import com.ralnelin.ui.editors.screen.actions.AutoSizeAction;
import com.ralnelin.ui.editors.screen.actions.DuplicateAction;
import com.ralnelin.ui.editors.screen.actions.EnterGroupAction;
import com.ralnelin.ui.editors.screen.actions.ExitGroupAction;
import com.ralnelin.ui.editors.screen.actions.FontSizeAction;
import com.ralnelin.ui.editors.screen.actions.FontStyleAction;
import com.ralnelin.ui.editors.screen.actions.GroupAction;
import com.ralnelin.ui.editors.screen.actions.LockAction;
import com.ralnelin.ui.editors.screen.actions.MatchHeightAction2;
import com.ralnelin.ui.editors.screen.actions.MatchWidthAction2;
import com.ralnelin.ui.editors.screen.actions.PasteAction;
import com.ralnelin.ui.editors.screen.actions.ReorderAction;
import com.ralnelin.ui.editors.screen.actions.ShowGridAction;
import com.ralnelin.ui.editors.screen.actions.ShowRulersAction;
import com.ralnelin.ui.editors.screen.actions.ToggleAnnotationsAction;
import com.ralnelin.ui.editors.screen.actions.TextAlignAction;
import com.ralnelin.ui.editors.screen.actions.UngroupAction;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.rulers.RulerProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.properties.PropertySheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The screen editor's actions run from its action registry, as its menus and keys run them, on
 * selections of a screen open in the workbench; each edit is checked in the model and undone. The
 * check-box and radio items are clicked in the window's menus.
 */
public class ScreenActionsPlatformTest {

	/**
	 * A project made for each test; closeScreen deletes it together with every screen file written
	 * into it.
	 */
	private IProject project;
	/**
	 * The notes test closes this editor and opens a new one, so closeScreen always closes
	 * whichever editor is open at the end.
	 */
	private ScreenEditor editor;
	/**
	 * The model the editor loaded from the file, not the one built in openScreen.
	 */
	private Screen screen;
	/**
	 * A at (16, 16, 80, 32), B at (120, 64, 40, 24) and C at (300, 200, 60, 48) are the editor's
	 * widgets at indexes 0, 1 and 2.
	 */
	private Button a;
	private Button b;
	private Button c;
	/**
	 * The label at index 3, placed at (40, 300) with no width or height set.
	 */
	private Label label;
	/**
	 * The file the screen is saved to; saveAndLoadLabel reads it back from disk.
	 */
	private IFile file;

	@Before
	public void openScreen() throws Exception {
		project = ScreenEditorFixture.project();
		Screen model = ScreenUtils.createScreen();
		model.getWidgets().add(button("A", 16, 16, 80, 32));
		model.getWidgets().add(button("B", 120, 64, 40, 24));
		model.getWidgets().add(button("C", 300, 200, 60, 48));
		Label text = ModelFactory.eINSTANCE.createLabel();
		text.setText("Hello");
		text.setX(40);
		text.setY(300);
		model.getWidgets().add(text);
		file = project.getFile("actions.screen");
		// The editor opens a file, so the screen is written to disk first and then loaded again by
		// the editor.
		new ScreenLoader(null).saveAs(model, file);
		editor = (ScreenEditor) IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
				file, ScreenEditor.EDITOR_ID);
		ScreenEditorFixture.spin(300);
		// The widgets are read back from the editor's own model by their order of adding, because
		// the objects built above are not the ones the editor edits.
		screen = editor.getScreen();
		a = (Button) screen.getWidgets().get(0);
		b = (Button) screen.getWidgets().get(1);
		c = (Button) screen.getWidgets().get(2);
		label = (Label) screen.getWidgets().get(3);
	}

	@After
	public void closeScreen() throws Exception {
		ScreenEditorFixture.close(editor);
		// Deleting with force removes the project even when its files and the resources on disk
		// are out of sync.
		project.delete(true, null);
	}

	@Test
	public void clipboardActionsCopyPasteDuplicateCutDeleteAndSelectAll() {
		select(a);
		run(ActionFactory.COPY.getId());
		run(ActionFactory.PASTE.getId());
		assertEquals(5, screen.getWidgets().size());
		// The pasted copy is offset by 10 on each axis: A at (16, 16) comes back at (26, 26).
		assertBounds(26, 26, 80, 32, widget(4));
		assertEquals("A", ((Button) widget(4)).getText());
		run(ActionFactory.PASTE.getId());
		// A second paste of the same clipboard moves another 10, to (36, 36).
		assertBounds(36, 36, 80, 32, widget(5));
		run(PasteAction.PASTE_IN_PLACE_ID);
		// Paste in place keeps the copied position (16, 16).
		assertBounds(16, 16, 80, 32, widget(6));
		// Each paste is one command, so three undos bring the list back to four widgets.
		undo(3);
		assertEquals(4, screen.getWidgets().size());

		select(b);
		run(DuplicateAction.ID);
		assertEquals(5, screen.getWidgets().size());
		assertEquals("B", ((Button) widget(4)).getText());
		// The duplicate must not cover B exactly; only its position differs from B, not its text.
		assertFalse(widget(4).getX() == b.getX() && widget(4).getY() == b.getY());
		undo(1);

		select(b);
		run(ActionFactory.CUT.getId());
		assertFalse(screen.getWidgets().contains(b));
		run(ActionFactory.PASTE.getId());
		// Cut and paste leave four widgets, but the pasted one is a copy added at the end.
		assertEquals(4, screen.getWidgets().size());
		undo(2);
		// Undoing the paste and the cut puts the original B object back at index 1.
		assertSame(b, widget(1));

		select(c);
		run(ActionFactory.DELETE.getId());
		assertFalse(screen.getWidgets().contains(c));
		undo(1);
		assertSame(c, widget(2));

		run(ActionFactory.SELECT_ALL.getId());
		// Select All selects all four top-level widgets.
		assertEquals(4, editor.getGraphicalViewer().getSelectedEditParts().size());
	}

	@Test
	public void alignDistributeMatchAndAutoSizeActions() {
		// the primary selection is the last one: C at (300, 200, 60, 48)
		Object[][] aligns = { { AlignmentAction.ALIGN_LEFT_ID, "x", 300 }, { AlignmentAction.ALIGN_RIGHT_ID, "x", 280 },
				{ AlignmentAction.ALIGN_CENTER_ID, "x", 290 }, { AlignmentAction.ALIGN_TOP_ID, "y", 200 },
				{ AlignmentAction.ALIGN_BOTTOM_ID, "y", 216 }, { AlignmentAction.ALIGN_MIDDLE_ID, "y", 208 } };
		for (Object[] align : aligns) {
			select(a, c);
			run((String) align[0]);
			// Traced from C: right 360 − 80 = 280, centre 330 − 40 = 290, bottom 248 − 32 = 216,
			// middle 224 − 16 = 208.
			assertEquals((String) align[0], align[2], "x".equals(align[1]) ? a.getX() : a.getY());
			undo(1);
			// Every alignment starts from A's original bounds because the previous one was undone.
			assertBounds(16, 16, 80, 32, a);
		}

		// A spans 16..96, C 300..360: B (40 wide) gets the middle of the free space
		select(a, b, c);
		run(DistributeHorizontallyAction.ACTION_ID);
		// The free space is 300 − 96 = 204, less B's width 40 leaves 164, half of it is 82, so B.x
		// is 96 + 82 = 178.
		assertEquals(96 + (300 - 96 - 40) / 2, b.getX());
		undo(1);
		select(a, b, c);
		run(DistributeVerticallyAction.ACTION_ID);
		// A ends at 48 and C starts at 200: 48 + (200 − 48 − 24) / 2 = 48 + 64 = 112.
		assertEquals(48 + (200 - 48 - 24) / 2, b.getY());
		undo(1);
		select(a, b, c);
		run(DistributeCentersHorizontallyAction.DISTRIBUTE_CENTERS_H_ID);
		// The centres of A and C are 56 and 330, their mean is 193, and B's half width 20 leaves
		// B.x at 173.
		assertEquals((56 + 330) / 2 - 20, b.getX());
		undo(1);
		select(a, b, c);
		run(DistributeCentersVerticallyAction.ACTION_ID);
		// The centres are 32 and 224, their mean is 128, less B's half height 12 gives 116.
		assertEquals((32 + 224) / 2 - 12, b.getY());
		undo(1);
		assertBounds(120, 64, 40, 24, b);

		select(a, c);
		run(MatchWidthAction2.ID);
		// A takes the width and then the height of the primary selection C: 60 and 48.
		assertEquals(60, a.getWidth());
		run(MatchHeightAction2.ID);
		assertEquals(48, a.getHeight());
		undo(2);
		assertBounds(16, 16, 80, 32, a);

		select(label);
		run(AutoSizeAction.AUTO_SIZE_ID);
		// Auto size leaves -1 as the width, the value the test expects for a size taken from the
		// content.
		assertEquals(-1, label.getWidth());
		undo(1);
	}

	@Test
	public void orderGroupAndLockActions() {
		select(a);
		run(ReorderAction.BRING_FORWARD_ID);
		// Starting from index 0: forward moves A to 1, to front to 3 (the last of four), backward
		// to 2 and to back to 0.
		assertSame(a, widget(1));
		run(ReorderAction.BRING_TO_FRONT_ID);
		assertSame(a, widget(3));
		run(ReorderAction.SEND_BACKWARD_ID);
		assertSame(a, widget(2));
		run(ReorderAction.SEND_TO_BACK_ID);
		assertSame(a, widget(0));
		// The four reorders are four commands; after undoing them, A and B are back at their own
		// indexes.
		undo(4);
		assertSame(a, widget(0));
		assertSame(b, widget(1));

		select(a, b);
		run(GroupAction.ID);
		// A and B become one group, which leaves three top-level entries.
		assertEquals(3, screen.getWidgets().size());
		WidgetGroup group = null;
		for (Object widget : screen.getWidgets()) {
			// Keeps the last WidgetGroup in the list; the test assumes there is only one.
			group = widget instanceof WidgetGroup ? (WidgetGroup) widget : group;
		}
		assertNotNull(group);
		assertEquals(2, group.getWidgets().size());
		select(group);
		run(EnterGroupAction.ID);
		assertSame(group, editor.getActiveContainer());
		run(ExitGroupAction.ID);
		// Entering and leaving the group change only the editor's active container.
		assertSame(screen, editor.getActiveContainer());
		select(group);
		run(UngroupAction.UNGROUP_ID);
		assertEquals(4, screen.getWidgets().size());
		// Two undos, for the ungroup and the group, must restore A and B, which assumes that
		// entering and leaving the group add no commands to the stack.
		undo(2);
		assertSame(a, widget(0));
		assertSame(b, widget(1));

		select(a, b);
		run(LockAction.ID);
		assertTrue(a.isLocked() && b.isLocked());
		// Lock is a check-box action, so run flips it on for both widgets and the second run flips
		// it off for both.
		run(LockAction.ID);
		assertFalse(a.isLocked() || b.isLocked());
		undo(2);

		select(label);
		run(AnnotationAction.ANNOTATION_ID);
		assertTrue(label.isAnnotation());
		undo(1);
		assertFalse(label.isAnnotation());
	}

	@Test
	public void textStyleActions() {
		select(label);
		for (String id : new String[] { FontStyleAction.BOLD_ID, FontStyleAction.ITALIC_ID, FontStyleAction.UNDERLINE_ID }) {
			// Each style action is a check box, so one run each turns bold, italic and underline
			// on.
			run(id);
		}
		assertEquals(Boolean.TRUE, label.getFont().getBold());
		assertEquals(Boolean.TRUE, label.getFont().getItalic());
		assertEquals(Boolean.TRUE, label.getFont().getUnderline());
		undo(3);
		// After the undos the label may have no font at all, so a null font counts as not bold.
		assertFalse(Boolean.TRUE.equals(label.getFont() == null ? null : label.getFont().getBold()));

		select(label);
		run(FontSizeAction.FONT_INCREASE_ID);
		assertNotNull(label.getFont().getSize());
		int bigger = label.getFont().getSize().getSize();
		run(FontSizeAction.FONT_DECREASE_ID);
		run(FontSizeAction.FONT_DECREASE_ID);
		// One increase and two decreases end below the increased size, whatever the starting size
		// was.
		assertTrue(label.getFont().getSize().getSize() < bigger);
		run(FontSizeAction.FONT_DEFAULT_ID);
		// The default size action clears the size to null instead of setting a number.
		assertEquals(null, label.getFont().getSize());
		undo(4);

		select(label);
		run(TextAlignAction.ALIGN_RIGHT_ID);
		assertEquals(TextAlignment.RIGHT_LITERAL, label.getTextAlignment());
		undo(1);
	}

	@Test
	public void checkBoxAndRadioMenuItemsSetAndClearTheirStateAndShowIt() throws Exception {
		ScreenEditorFixture.perspective(editor);
		select(label);
		// Three check-box items and one radio item, each clicked once from the menu bar.
		String[][] items = { { "Object", "Lock in Place" }, { "Object", "Mark as Annotation" }, { "Text", "Bold" },
				{ "Text", "Align Center" } };
		for (String[] item : items) {
			ScreenEditorFixture.clickMenu(item[0], item[1]);
			// The menu item must show its new state after the click.
			assertTrue(item[1], ScreenEditorFixture.menuItem(item[0], item[1]).getSelection());
		}
		// Reading the saved file checks that the clicks changed the model, not just the menu
		// items.
		Label saved = saveAndLoadLabel();
		assertTrue(saved.isLocked() && saved.isAnnotation());
		assertEquals(Boolean.TRUE, saved.getFont().getBold());
		assertEquals(TextAlignment.CENTER_LITERAL, saved.getTextAlignment());

		// The second pass clicks the same check boxes again, which clears them, while the radio
		// group moves from Align Center to Align Right.
		items[3][1] = "Align Right";
		for (String[] item : items) {
			ScreenEditorFixture.clickMenu(item[0], item[1]);
		}
		assertFalse(ScreenEditorFixture.menuItem("Text", "Bold").getSelection());
		assertFalse(ScreenEditorFixture.menuItem("Text", "Align Center").getSelection());
		saved = saveAndLoadLabel();
		assertFalse(saved.isLocked() || saved.isAnnotation());
		// A bold style that was cleared is stored as FALSE, not removed.
		assertEquals(Boolean.FALSE, saved.getFont().getBold());
		assertEquals(TextAlignment.RIGHT_LITERAL, saved.getTextAlignment());

		IPreferenceStore store = UIPlugin.getInstance().getPreferenceStore();
		boolean grid = store.getBoolean(PreferenceKeys.showGridKey);
		try {
			// Two clicks: the grid first shows the opposite of the preference, then the original
			// value again, and the preference, the viewer property and the menu item must all
			// agree each time.
			for (boolean shown : new boolean[] { !grid, grid }) {
				ScreenEditorFixture.clickMenu("View", "Show Grid");
				assertEquals(shown, store.getBoolean(PreferenceKeys.showGridKey));
				assertEquals(shown, editor.getGraphicalViewer().getProperty(SnapToGrid.PROPERTY_GRID_VISIBLE));
				assertEquals(shown, ScreenEditorFixture.menuItem("View", "Show Grid").getSelection());
			}
		} finally {
			// Restores the workbench-wide preference so later tests start from the same grid
			// state.
			store.setValue(PreferenceKeys.showGridKey, grid);
		}
	}

	@Test
	public void labelTextReflowsAfterAnEditAFontSizeAndAScreenFont() throws Exception {
		ScreenEditorFixture.perspective(editor);
		select(label);
		Event key = new Event();
		key.keyCode = SWT.F2;
		key.widget = editor.getGraphicalViewer().getControl();
		key.display = key.widget.getDisplay();
		// F2 through the viewer's key handler starts direct editing of the selected label; true
		// means the key was handled.
		assertTrue(editor.getGraphicalViewer().getKeyHandler().keyPressed(new KeyEvent(key)));
		ScreenEditorFixture.spin(100);
		// The first StyledText found inside the viewer's control is taken as the direct-edit
		// field.
		StyledText text = (StyledText) ScreenEditorFixture.controls(editor.getGraphicalViewer().getControl(), StyledText.class).get(0);
		text.setText("Log in now here for Help");
		key.keyCode = key.character = SWT.CR;
		// Enter sent to the field commits the edit into the model.
		text.notifyListeners(SWT.KeyDown, key);
		ScreenEditorFixture.spin(100);
		assertEquals("Log in now here for Help", label.getText());
		assertTextOnOneLine();

		ScreenEditorFixture.clickMenu("Text", "Increase Font Size");
		assertTextOnOneLine();

		// the screen's font made bold in the font dialog of the Properties view's Change Font
		IWorkbenchPage page = editor.getSite().getPage();
		PropertySheet view = (PropertySheet) page.showView(IPageLayout.ID_PROP_SHEET);
		page.activate(editor);
		// Selecting the viewer's contents part selects the screen itself, which gives the
		// Properties view the screen's sections.
		editor.getGraphicalViewer().setSelection(new StructuredSelection(editor.getGraphicalViewer().getContents()));
		ScreenEditorFixture.spin(100);
		// The dialog is answered from a timer because the Change Font click below opens it modally
		// and does not return until it closes.
		answerDialog(shell -> {
			// The second FilterableList is the style list; index 1 is taken as Bold, as the
			// comment above states.
			org.eclipse.swt.widgets.List styles = ((FilterableList) ScreenEditorFixture.controls(shell, FilterableList.class).get(1)).itemList;
			styles.setSelection(1);
			styles.notifyListeners(SWT.Selection, new Event());
		});
		toolItem(view.getCurrentPage().getControl(), "Change Font").notifyListeners(SWT.Selection, new Event());
		ScreenEditorFixture.spin(100);
		assertTrue(screen.getFont().isBold());
		assertTextOnOneLine();
	}

	/** The label's text is laid out on as many lines as it has unwrapped: one. */
	private void assertTextOnOneLine() throws Exception {
		TextSurface text = labelText();
		// The height at unlimited width (-1) has one line per hard line; if the height at the
		// current width is the same, the text did not wrap.
		assertEquals(text.getPreferredSizeForWidth(-1).height, text.getPreferredSize().height);
	}

	@Test
	public void anItalicRunOfABoldLabelIsDrawnBoldAndItalic() throws Exception {
		ScreenEditorFixture.perspective(editor);
		// The text is set through a command, so it goes on the stack like an edit; the underscores
		// mark an italic run.
		editor.getEditDomain().getCommandStack().execute(new SetValueCommand(label, ModelPackage.Literals.WIDGET__TEXT, "_Help_"));
		select(label);
		ScreenEditorFixture.clickMenu("Text", "Bold");
		TextSurface text = labelText();
		Class<?> type = text.getClass();
		// Walks up from the surface's class to the superclass named StyledTextFigure, which
		// declares getLayout; the loop assumes such a class exists in the chain.
		while (!type.getSimpleName().equals("StyledTextFigure")) {
			type = type.getSuperclass();
		}
		java.lang.reflect.Method layout = type.getDeclaredMethod("getLayout");
		layout.setAccessible(true);
		// The style at offset 0 is the one applied to the first character of the italic run.
		org.eclipse.swt.graphics.TextStyle run = ((org.eclipse.swt.graphics.TextLayout) layout.invoke(text)).getStyle(0);
		// The run's font must combine the label's bold with the run's italic.
		assertEquals(SWT.BOLD | SWT.ITALIC, run.font.getFontData()[0].getStyle());
	}

	/** The text surface the label's figure draws its text with. */
	private TextSurface labelText() throws Exception {
		IFigure figure = ((GraphicalEditPart) ScreenEditorFixture.part(editor, label)).getFigure();
		// getDeclaredField looks only at the figure's concrete class, not at its superclasses.
		Field field = figure.getClass().getDeclaredField("textEditor");
		field.setAccessible(true);
		return (TextSurface) field.get(figure);
	}

	@Test
	public void aNewButtonCentresItsTextWhenResizedWider() {
		ScreenEditorFixture.perspective(editor);
		Button created = null;
		PaletteContainer group = (PaletteContainer) editor.getEditDomain().getPaletteViewer().getPaletteRoot()
				.getChildren().get(0);
		for (Object entry : group.getChildren()) {
			// If several entries are labelled Button, the last one's creation factory makes the
			// widget.
			if (entry instanceof CombinedTemplateCreationEntry && "Button".equals(((CombinedTemplateCreationEntry) entry).getLabel())) {
				created = (Button) ((CreationFactory) ((CombinedTemplateCreationEntry) entry)
						.getToolProperty(CreationTool.PROPERTY_CREATION_FACTORY)).getNewObject();
			}
		}
		CommandStack stack = editor.getEditDomain().getCommandStack();
		// Adding and widening go through commands, as a drop from the palette and a resize would.
		stack.execute(new AddToListCommand(screen, created, ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS));
		stack.execute(new SetValueCommand(created, ModelPackage.Literals.WIDGET__WIDTH, 200));
		select(created);
		// A new button is created with centred text, and the menu's radio item shows it.
		assertEquals(TextAlignment.CENTER_LITERAL, created.getTextAlignment());
		assertTrue(ScreenEditorFixture.menuItem("Text", "Align Center").getSelection());
	}

	@Test
	public void saveAsOverAnotherScreenWritesTheEditedScreenThere() throws Exception {
		IFile other = project.getFile("other.screen");
		Screen single = ScreenUtils.createScreen();
		single.getWidgets().add(button("Z", 0, 0, 40, 24));
		// The other screen holds one widget, so the widget count read afterwards shows whose
		// content it contains.
		new ScreenLoader(null).saveAs(single, other);
		select(a);
		// Deleting A leaves three widgets and makes the editor dirty, so there is something to
		// save.
		ScreenEditorFixture.clickMenu("Edit", "Delete");
		// Set before the menu click because Save As opens its dialog modally.
		Ui.onNextDialog(dialog -> {
			for (Control text : ScreenEditorFixture.controls(dialog, Text.class)) {
				// The dialog's name field is found by the current file name and renamed to the
				// existing screen.
				if ("actions.screen".equals(((Text) text).getText())) {
					((Text) text).setText("other.screen");
				}
			}
			// Registered inside the first handler so it answers the overwrite confirmation that
			// the OK click opens next.
			Ui.onNextDialog(confirm -> Ui.click(Ui.find(confirm, org.eclipse.swt.widgets.Button.class, "&Yes")));
			Ui.click(Ui.find(dialog, org.eclipse.swt.widgets.Button.class, "OK"));
		});
		ScreenEditorFixture.clickMenu("File", "Save As...");
		// The file that held one widget now holds the editor's three.
		assertEquals(3, ((Screen) new ScreenLoader(null).load(other)).getWidgets().size());
		// After Save As the editor's input is the new file, and the save leaves the editor clean.
		assertEquals(other, editor.getEditorInput().getAdapter(IFile.class));
		assertFalse(editor.isDirty());
	}

	/** Saves the screen through File > Save and reads the label back from the file. */
	private Label saveAndLoadLabel() throws Exception {
		ScreenEditorFixture.clickMenu("File", "Save");
		assertFalse(editor.isDirty());
		// Index 3 is the label, as long as the widget order was not changed and left that way.
		return (Label) ((Screen) new ScreenLoader(null).load(file)).getWidgets().get(3);
	}

	@Test
	public void viewTogglesShowGridRulersAndAnnotationsAndGuidesAreAdded() {
		IPreferenceStore store = UIPlugin.getInstance().getPreferenceStore();
		GraphicalViewer viewer = editor.getGraphicalViewer();
		// The three preferences are saved here and restored in the finally block, because the
		// toggles write them for the whole workbench.
		boolean grid = store.getBoolean(PreferenceKeys.showGridKey);
		boolean rulers = store.getBoolean(PreferenceKeys.showRulersKey);
		boolean annotations = store.getBoolean(PreferenceKeys.showAnnotationsKey);
		try {
			run(ShowGridAction.GRID_ID);
			assertEquals(Boolean.valueOf(!grid), viewer.getProperty(SnapToGrid.PROPERTY_GRID_VISIBLE));
			run(ShowRulersAction.RULERS_ID);
			assertEquals(Boolean.valueOf(!rulers), viewer.getProperty(RulerProvider.PROPERTY_RULER_VISIBILITY));
			store.setValue(PreferenceKeys.snapToGridKey, false);
			// Changing the snap preference reaches the viewer's property with no action run.
			assertEquals(Boolean.FALSE, viewer.getProperty(SnapToGrid.PROPERTY_GRID_ENABLED));
			store.setValue(PreferenceKeys.snapToGridKey, true);
			assertEquals(Boolean.TRUE, viewer.getProperty(SnapToGrid.PROPERTY_GRID_ENABLED));
			// a click on the ruler adds a guide through the ruler's provider, on the editor's stack
			RulerProvider ruler = (RulerProvider) viewer.getProperty(RulerProvider.PROPERTY_HORIZONTAL_RULER);
			// The guide command runs on the editor's stack, so the undo that follows removes the
			// guide again.
			editor.getEditDomain().getCommandStack().execute(ruler.getCreateGuideCommand(100));
			assertEquals(100, ruler.getGuidePositions()[0]);
			undo(1);
			assertEquals(0, ruler.getGuidePositions().length);

			select(label);
			run(AnnotationAction.ANNOTATION_ID);
			// The label was just marked as an annotation and is still visible while annotations
			// are shown.
			IFigure figure = ((GraphicalEditPart) ScreenEditorFixture.part(editor, label)).getFigure();
			assertTrue(figure.isVisible());
			// If annotations were shown, one toggle hides them; if they were already hidden, the
			// figure is already invisible.
			if (annotations) {
				run(ToggleAnnotationsAction.ANNOTATIONS_ID);
			}
			assertFalse(figure.isVisible());
			// The next toggle shows annotations again, so the figure becomes visible.
			run(ToggleAnnotationsAction.ANNOTATIONS_ID);
			assertTrue(figure.isVisible());
		} finally {
			store.setValue(PreferenceKeys.showGridKey, grid);
			store.setValue(PreferenceKeys.showRulersKey, rulers);
			store.setValue(PreferenceKeys.showAnnotationsKey, annotations);
		}
	}

	@Test
	public void anchorCustomPropertiesAndLinks() throws Exception {
		select(a, b);
		// Left and Right are flipped in the anchor dialog, which then closes through its default
		// button.
		answerDialog(shell -> {
			press(shell, "Left");
			press(shell, "Right");
		});
		run(AnchorAction.ID);
		// Both selected widgets get the same layout parameters from one run.
		assertEquals(LayoutParams.create(9, 0), a.getLayoutParams());
		assertEquals(LayoutParams.create(9, 0), b.getLayoutParams());
		undo(1);
		assertFalse(LayoutParams.create(9, 0).equals(a.getLayoutParams()));

		select(c);
		answerDialog(shell -> {
			// The first text field takes the custom id and the second the custom data.
			List<Control> texts = ScreenEditorFixture.controls(shell, Text.class);
			((Text) texts.get(0)).setText("okButton");
			((Text) texts.get(1)).setText("role=primary");
		});
		run(CustomPropertiesAction.CUSTOM_PROPERTIES_ID);
		assertEquals("okButton", c.getCustomId());
		assertEquals("role=primary", c.getCustomData());
		undo(1);
		assertEquals(null, c.getCustomId());

		IWorkbenchPage page = editor.getSite().getPage();
		run(LinksAction.ID);
		// Links opens its view but leaves the editor as the active part.
		assertNotNull(page.findView("com.ralnelin.ui.linkView"));
		assertSame(editor, page.getActivePart());
	}

	@Test
	public void notesViewTakesNotesOfTheScreenAndOfAWidgetThatAreSavedAndShownAgain() throws Exception {
		select(label);
		run(NotesViewAction.ID);
		// The Notes view opens without taking activation from the editor.
		assertSame(editor, editor.getSite().getPage().getActivePart());
		assertTrue("the note's text is not shown", noteText().isVisible());
		type(noteText(), "Greets *the user*");
		// Selecting the contents moves the view to the screen's note, after the label's note was
		// applied when the field lost focus.
		editor.getGraphicalViewer().setSelection(new StructuredSelection(editor.getGraphicalViewer().getContents()));
		ScreenEditorFixture.spin(50);
		type(noteText(), "Login _screen_");
		// The note edits make the editor dirty, and its tab shows the "*" until the save.
		assertTrue(tabShowsUnsaved());
		ScreenEditorFixture.clickMenu("File", "Save");
		assertFalse("the tab still shows the editor unsaved", tabShowsUnsaved());

		// The same file as the field; the editor's input is read so the test does not rely on the
		// field.
		IFile file = (IFile) editor.getEditorInput().getAdapter(IFile.class);
		Screen saved = (Screen) new ScreenLoader(null).load(file);
		assertEquals("Login _screen_", saved.getNote());
		assertEquals("Greets *the user*", ((Label) saved.getWidgets().get(3)).getNote());
		ScreenEditorFixture.close(editor);
		// The fields are replaced so closeScreen closes the reopened editor and the checks use its
		// model.
		editor = (ScreenEditor) IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
				file, ScreenEditor.EDITOR_ID);
		ScreenEditorFixture.spin(300);
		screen = editor.getScreen();
		select((Widget) screen.getWidgets().get(3));
		assertEquals("Greets *the user*", noteText().getText());
		// The reopened note's markup is shown with styles and not as plain text.
		assertTrue("the markup is not styled", noteText().getStyleRanges().length > 0);
		IFigure notes = LayerManager.Helper.find(ScreenEditorFixture.part(editor, screen.getWidgets().get(3)))
				.getLayer(ScreenUtils.NOTE_LAYER_NAME);
		// One marker on the note layer for the widget notes; the screen's note adds none.
		assertEquals("note markers", 1, notes.getChildren().size());
		editor.getGraphicalViewer().setSelection(new StructuredSelection(editor.getGraphicalViewer().getContents()));
		ScreenEditorFixture.spin(50);
		assertEquals("Login _screen_", noteText().getText());
	}

	@Test
	public void positionAndSizeFieldsShowFourDigitValuesWhole() throws Exception {
		IWorkbenchPage page = editor.getSite().getPage();
		PropertySheet view = (PropertySheet) page.showView(IPageLayout.ID_PROP_SHEET);
		page.activate(editor);
		// the fields are laid out for B's values first
		select(b);
		// X, Y, width and height of D all have four digits; D is added straight to the list
		// without a command.
		Button big = button("D", 1024, 2048, 1000, 1200);
		screen.getWidgets().add(big);
		select(big);
		int fields = 0;
		for (Control text : ScreenEditorFixture.controls(view.getCurrentPage().getControl(), Text.class)) {
			// Only visible fields showing exactly four digits are counted, which must be D's four.
			if (text.isVisible() && ((Text) text).getText().matches("\\d{4}")) {
				// The field's width must be at least the width its text needs, otherwise the value
				// shows cut.
				assertTrue(((Text) text).getText() + " is cut", text.getSize().x >= text.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
				fields++;
			}
		}
		assertEquals(4, fields);
	}

	@Test
	public void rulerMenuDeletesAGuideAfterTheRulersWereHiddenAndShownAgain() {
		IPreferenceStore store = UIPlugin.getInstance().getPreferenceStore();
		boolean rulers = store.getBoolean(PreferenceKeys.showRulersKey);
		try {
			// With rulers on, two toggles hide them and then show them again.
			store.setValue(PreferenceKeys.showRulersKey, true);
			run(ShowRulersAction.RULERS_ID);
			run(ShowRulersAction.RULERS_ID);
			// The horizontal ruler's viewer is read from the field "top" of the viewer control's
			// parent.
			GraphicalViewer ruler = (GraphicalViewer) R.getField(editor.getGraphicalViewer().getControl().getParent(), "top");
			Control canvas = ruler.getControl();
			// a click on the ruler adds a guide there, a click on the guide selects it
			ScreenEditorFixture.mouse(canvas, SWT.MouseDown, 200, 5, 1);
			ScreenEditorFixture.mouse(canvas, SWT.MouseUp, 200, 5, 1);
			RulerProvider provider = (RulerProvider) editor.getGraphicalViewer().getProperty(RulerProvider.PROPERTY_HORIZONTAL_RULER);
			assertEquals(1, provider.getGuidePositions().length);
			ScreenEditorFixture.spin(100);
			// The guide is the ruler contents' first child, and a click on its centre selects it.
			org.eclipse.draw2d.geometry.Point guide = ScreenEditorFixture.centre((EditPart) ruler.getContents().getChildren().get(0));
			ScreenEditorFixture.mouse(canvas, SWT.MouseDown, guide.x, guide.y, 1);
			ScreenEditorFixture.mouse(canvas, SWT.MouseUp, guide.x, guide.y, 1);
			// A Show event makes the menu fill in its items before they are read.
			canvas.getMenu().notifyListeners(SWT.Show, new Event());
			MenuItem delete = null;
			for (MenuItem item : canvas.getMenu().getItems()) {
				delete = "Delete Guide".equals(item.getText()) ? item : delete;
			}
			assertNotNull("no Delete Guide in the ruler's menu", delete);
			delete.notifyListeners(SWT.Selection, new Event());
			assertEquals(0, provider.getGuidePositions().length);
		} finally {
			store.setValue(PreferenceKeys.showRulersKey, rulers);
		}
	}

	@Test
	public void propertySectionsApplyTheirValuesUndoably() throws Exception {
		IWorkbenchPage page = editor.getSite().getPage();
		PropertySheet view = (PropertySheet) page.showView(IPageLayout.ID_PROP_SHEET);
		page.activate(editor);
		ScreenEditorFixture.spin(100);

		select(b);
		Control form = view.getCurrentPage().getControl();
		Text x = null;
		for (Control text : ScreenEditorFixture.controls(form, Text.class)) {
			// The X field is the visible text showing B's x of 120; if several match, the last one
			// wins.
			x = text.isVisible() && "120".equals(((Text) text).getText()) ? (Text) text : x;
		}
		assertNotNull("no X field", x);
		x.setText("50");
		// A focus-out applies the typed value as one undoable command.
		x.notifyListeners(SWT.FocusOut, new Event());
		ScreenEditorFixture.spin(50);
		assertEquals(50, b.getX());
		undo(1);
		assertEquals(120, b.getX());

		select(label);
		// Setting the selection before the event mimics a click on a check tool item.
		toolItem(form, "Bold").setSelection(true);
		toolItem(form, "Bold").notifyListeners(SWT.Selection, new Event());
		ScreenEditorFixture.spin(50);
		assertEquals(Boolean.TRUE, label.getFont().getBold());
		toolItem(form, "Align Right").setSelection(true);
		toolItem(form, "Align Right").notifyListeners(SWT.Selection, new Event());
		ScreenEditorFixture.spin(50);
		assertEquals(TextAlignment.RIGHT_LITERAL, label.getTextAlignment());
		// The bold and the alignment changes are two commands.
		undo(2);
		assertFalse(Boolean.TRUE.equals(label.getFont() == null ? null : label.getFont().getBold()));
		assertFalse(TextAlignment.RIGHT_LITERAL.equals(label.getTextAlignment()));

		select(a);
		// The first thumbnail picked in the icon dialog is enough to set an icon.
		answerDialog(shell -> ((ThumbnailGrid) ScreenEditorFixture.controls(shell, ThumbnailGrid.class).get(0)).setSelectedIndex(0));
		toolItem(form, "Change Icon").notifyListeners(SWT.Selection, new Event());
		ScreenEditorFixture.spin(50);
		assertNotNull(a.getIcon());
		undo(1);
		assertEquals(null, a.getIcon());

		// the screen's Font section: Bold picked in the font dialog's style list
		editor.getGraphicalViewer().setSelection(new StructuredSelection(editor.getGraphicalViewer().getContents()));
		ScreenEditorFixture.spin(50);
		// The screen's font may be unset, which counts as not bold.
		boolean bold = screen.getFont() != null && screen.getFont().isBold();
		answerDialog(shell -> {
			org.eclipse.swt.widgets.List styles = ((FilterableList) ScreenEditorFixture.controls(shell, FilterableList.class).get(1)).itemList;
			// The style that differs from the current one is picked, so the change always flips
			// bold.
			styles.setSelection(bold ? 0 : 1);
			styles.notifyListeners(SWT.Selection, new Event());
		});
		toolItem(form, "Change Font").notifyListeners(SWT.Selection, new Event());
		ScreenEditorFixture.spin(50);
		assertEquals(!bold, screen.getFont().isBold());
		undo(1);
		assertEquals(bold, screen.getFont() != null && screen.getFont().isBold());

		Panel panel = ModelFactory.eINSTANCE.createPanel();
		// The panel is added without a command, so the single undo removes only the background.
		screen.getWidgets().add(panel);
		select(panel);
		toolItem(form, "Background").notifyListeners(SWT.Selection, new Event());
		ScreenEditorFixture.spin(100);
		ColorPicker picker = null;
		// The picker lives in a popup shell; the last visible shell that holds one is used.
		for (Shell shell : Display.getCurrent().getShells()) {
			List<Control> pickers = shell.isVisible() ? ScreenEditorFixture.controls(shell, ColorPicker.class) : new ArrayList<Control>();
			picker = pickers.isEmpty() ? picker : (ColorPicker) pickers.get(0);
		}
		assertNotNull("no colour picker", picker);
		// a swatch picked closes the popup
		picker.setSelectedIndex(picker.getSelectedIndex() == 1 ? 2 : 1);
		ScreenEditorFixture.spin(50);
		assertNotNull(panel.getBackground());
		undo(1);
		assertEquals(null, panel.getBackground());
	}

	@Test
	public void propertiesViewShowsTheSectionsOfEveryWidgetKind() throws Exception {
		IWorkbenchPage page = editor.getSite().getPage();
		page.showView(IPageLayout.ID_PROP_SHEET);
		page.activate(editor);
		List<String> errors = new ArrayList<String>();
		// Collects every error status logged while a widget is selected, except for the two causes
		// excluded below.
		ILogListener listener = (status, plugin) -> {
			// the host has no rasterizer for the workbench's own SVG tab icons, and the skins of Alert and
			// Switch are placeholders that fail to draw: neither comes from the sections
			if (status.getSeverity() == IStatus.ERROR && !String.valueOf(status.getException()).contains("No SVG rasterizer")
					&& !status.getMessage().matches("(Error occured in|Failed to load SVG from) URL.*/assets/(alert|switch)\\.svg.*")) {
				errors.add(status.getMessage() + " " + status.getException());
			}
		};
		Platform.addLogListener(listener);
		try {
			int kinds = 0;
			PaletteContainer group = (PaletteContainer) editor.getEditDomain().getPaletteViewer().getPaletteRoot()
					.getChildren().get(0);
			// Only template entries whose factory makes a Widget are counted as kinds.
			for (Object entry : group.getChildren()) {
				if (!(entry instanceof CombinedTemplateCreationEntry)) {
					continue;
				}
				String name = ((CombinedTemplateCreationEntry) entry).getLabel();
				Object created = ((CreationFactory) ((CombinedTemplateCreationEntry) entry)
						.getToolProperty(CreationTool.PROPERTY_CREATION_FACTORY)).getNewObject();
				if (!(created instanceof Widget)) {
					continue;
				}
				editor.getEditDomain().getCommandStack().execute(
						new AddToListCommand(screen, (Widget) created, ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS));
				// only what the selection's sections log counts here, not the drawing of the new widget
				ScreenEditorFixture.spin(20);
				// Errors logged while the new widget was added and drawn are dropped, so only what
				// the selection logs counts.
				errors.clear();
				try {
					select((Widget) created);
				} catch (RuntimeException e) {
					// The widget's palette name is put into the failure so the failing kind can be
					// seen.
					throw new AssertionError(name + ": " + e, e);
				}
				assertTrue(name + ": " + errors, errors.isEmpty());
				kinds++;
			}
			// More than 20 kinds must have been shown, so a palette that yields too few widgets
			// fails.
			assertTrue("only " + kinds + " kinds", kinds > 20);
		} finally {
			Platform.removeLogListener(listener);
		}
	}

	private static ToolItem toolItem(Control form, String toolTip) {
		for (Control bar : ScreenEditorFixture.controls(form, ToolBar.class)) {
			for (ToolItem item : ((ToolBar) bar).getItems()) {
				// Only items on visible tool bars match, because the sections of the previous
				// selection may stay in the form hidden.
				if (bar.isVisible() && toolTip.equals(item.getToolTipText())) {
					return item;
				}
			}
		}
		throw new AssertionError("no tool item " + toolTip);
	}

	/** Answers the next dialog an action opens, once it shows: the answer fills it in and its default button is pressed. */
	private static void answerDialog(Consumer<Shell> answer) {
		// Must be called on the UI thread, where Display.getCurrent() is not null.
		Display display = Display.getCurrent();
		// The timer runs inside the event loop of the modal dialog that the action opens after
		// this call.
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					// JFace windows keep themselves as their shell's data, which is how a dialog's
					// shell is told from others.
					if (shell.isVisible() && shell.getData() instanceof Dialog) {
						answer.accept(shell);
						shell.getDefaultButton().notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
				// No dialog showing yet: try again after another 100 ms.
				display.timerExec(100, this);
			}
		});
	}

	private static void press(Composite parent, String text) {
		for (Control button : ScreenEditorFixture.controls(parent, org.eclipse.swt.widgets.Button.class)) {
			if (text.equals(((org.eclipse.swt.widgets.Button) button).getText())) {
				org.eclipse.swt.widgets.Button pressed = (org.eclipse.swt.widgets.Button) button;
				// Flips the button's state before the Selection event, as a click on a check or
				// radio button does.
				pressed.setSelection(!pressed.getSelection());
				pressed.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}


	/** The editor's tab shows it unsaved: its text begins with "*". */
	private boolean tabShowsUnsaved() {
		for (Control folder : ScreenEditorFixture.controls(editor.getSite().getShell(), org.eclipse.swt.custom.CTabFolder.class)) {
			for (org.eclipse.swt.custom.CTabItem item : ((org.eclipse.swt.custom.CTabFolder) folder).getItems()) {
				// The tab is found by its text ending in the editor's title, since a "*" may come
				// first.
				if (item.getText().endsWith(editor.getTitle())) {
					return item.getText().startsWith("*");
				}
			}
		}
		throw new AssertionError("no tab " + editor.getTitle());
	}

	/** The note's editor of the Notes view; the form's title is a styled text too, the note's comes last. */
	private StyledText noteText() {
		IViewPart notes = editor.getSite().getPage().findView(NotesView.VIEW_ID);
		List<Control> styled = ScreenEditorFixture.controls(((NotesView) notes).getCurrentPage().getControl(), StyledText.class);
		// The form's title comes first, so the last StyledText is the note's editor.
		return (StyledText) styled.get(styled.size() - 1);
	}

	/** Types into the text as the keyboard does, then leaves it, which applies the edit. */
	private static void type(StyledText text, String typed) {
		for (char c : typed.toCharArray()) {
			Event key = new Event();
			key.character = c;
			// Each character goes in as a separate KeyDown event, the way typing sends it.
			text.notifyListeners(SWT.KeyDown, key);
		}
		// Leaving the field applies the typed note to the model.
		text.notifyListeners(SWT.FocusOut, new Event());
		ScreenEditorFixture.spin(50);
	}

	private static Button button(String text, int x, int y, int width, int height) {
		Button button = ModelFactory.eINSTANCE.createButton();
		button.setText(text);
		button.setX(x);
		button.setY(y);
		button.setWidth(width);
		button.setHeight(height);
		return button;
	}

	private Widget widget(int index) {
		return (Widget) screen.getWidgets().get(index);
	}

	private void select(Widget... widgets) {
		// Every widget must have an edit part, otherwise the selection would leave it out without
		// failing.
		List parts = new ArrayList();
		for (Widget widget : widgets) {
			EditPart part = ScreenEditorFixture.part(editor, widget);
			assertNotNull("no edit part for " + widget, part);
			parts.add(part);
		}
		editor.getGraphicalViewer().setSelection(new StructuredSelection(parts));
		ScreenEditorFixture.spin(50);
	}

	/** Runs the registered action as its menu item does: a check box or radio item flips first. */
	private void run(String id) {
		IAction action = editor.getActionRegistry().getAction(id);
		assertNotNull("no action " + id, action);
		assertTrue(id + " is disabled", action.isEnabled());
		// A menu click flips a check box and sets a radio item before run, so the action sees the
		// state the click would give.
		if (action.getStyle() == IAction.AS_CHECK_BOX) {
			action.setChecked(!action.isChecked());
		} else if (action.getStyle() == IAction.AS_RADIO_BUTTON) {
			action.setChecked(true);
		}
		action.run();
		ScreenEditorFixture.spin(50);
	}

	private void undo(int count) {
		CommandStack stack = editor.getEditDomain().getCommandStack();
		for (int i = 0; i < count; i++) {
			// Failing here shows an undo count that is higher than the commands done, instead of
			// undoing nothing.
			assertTrue("nothing to undo", stack.canUndo());
			stack.undo();
		}
		ScreenEditorFixture.spin(50);
	}

	private static void assertBounds(int x, int y, int width, int height, Widget widget) {
		// One string comparison, so a failure shows all four values at once.
		assertEquals(x + "," + y + "," + width + "," + height,
				widget.getX() + "," + widget.getY() + "," + widget.getWidth() + "," + widget.getHeight());
	}
}
