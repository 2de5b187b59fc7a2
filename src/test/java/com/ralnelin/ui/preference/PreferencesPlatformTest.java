/*
 * Opens the real preference and property dialogs in the workbench and changes values through their
 * controls, then presses OK. It checks that the settings, any open editor and the reopened dialog
 * all show the change. Dialogs open without blocking so the test keeps control. Ui helpers find
 * controls by type and text, click them and spin the event loop. The closed-dialog list is cleared
 * before each test and must still be empty after it, so any dialog recorded there fails the test.
 */
package com.ralnelin.ui.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.FontSize;
import com.ralnelin.ui.AssetsFolders;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.Ui;
import com.ralnelin.ui.editors.screen.FontLabels;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.lang.reflect.Field;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.ide.IDE;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The preference pages, the project property page and the trial state, as the workbench shows them. */
public class PreferencesPlatformTest {

	@Before
	public void watch() {
		Ui.watchdog();
		Ui.closedDialogs.clear();
	}

	@After
	public void noErrorShown() {
		assertEquals("[]", Ui.closedDialogs.toString());
	}

	/**
	 * A non-blocking open returns at once with the shell built, so the caller can fill in and
	 * press controls.
	 */
	private static PreferenceDialog open(PreferenceDialog dialog) {
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	private static PreferenceDialog preferences(String pageId) {
		// The page id is both the page shown and the only page allowed in the dialog's tree.
		return open(PreferencesUtil.createPreferenceDialogOn(Ui.display().getActiveShell(), pageId, new String[] { pageId }, null));
	}

	private static void pressOk(PreferenceDialog dialog) {
		Shell shell = dialog.getShell();
		for (Button button : buttons(shell)) {
			// The OK button is found by the button id JFace stores as its data, not by its label;
			// the short spin lets the dialog apply and close.
			if (Integer.valueOf(IDialogConstants.OK_ID).equals(button.getData())) {
				Ui.click(button);
				Ui.spin(100);
				return;
			}
		}
		throw new AssertionError("no OK button");
	}

	/**
	 * Collects every Button in the tree, depth-first; Composites are searched and other controls
	 * skipped.
	 */
	private static java.util.List<Button> buttons(Composite parent) {
		java.util.List<Button> all = new java.util.ArrayList<Button>();
		for (Control child : parent.getChildren()) {
			if (child instanceof Button) {
				all.add((Button) child);
			} else if (child instanceof Composite) {
				all.addAll(buttons((Composite) child));
			}
		}
		return all;
	}

	private static IEditorPart openScreen(String project) throws Exception {
		IFile file = Ui.project(project).getFile("Screen.screen");
		// The screen file is created once per project and reused after that; the spin gives the
		// editor time to build its viewer.
		if (!file.exists()) {
			new ScreenLoader(null).saveAs(ScreenUtils.createScreen(), file);
		}
		IEditorPart editor = IDE.openEditor(Ui.page(), file);
		Ui.spin(300);
		return editor;
	}

	@Test
	public void pagesChangeWhatTheySayAndOpenEditorsFollow() throws Exception {
		IEditorPart editor = openScreen("prefs");
		GraphicalViewer viewer = editor.getAdapter(GraphicalViewer.class);

		PreferenceDialog dialog = preferences(ScreenEditorPreferencePage.PAGE_ID);
		ScreenEditorPreferencePage page = (ScreenEditorPreferencePage) dialog.getSelectedPage();
		Button showGrid = Ui.find(dialog.getShell(), Button.class, "Show grid");
		// Clicking flips the box, so the expected state is the opposite of what it showed. The
		// grid size field is then found by its current stored value and set to 17.
		boolean shown = !showGrid.getSelection();
		Ui.click(showGrid);
		Ui.find(dialog.getShell(), Text.class, String.valueOf(UIPlugin.getInstance().getPreferenceStore().getInt("gridSize")))
				.setText("17");
		// what the font dialog gives back
		page.font = FontLabels.getDefaultFont();
		page.font.setName("Serif");
		page.font.setSize(FontSize.inPixels(21));
		// Setting the field and refreshing the label puts a font in place without opening the font
		// dialog.
		page.updateFontLabel();
		pressOk(dialog);
		// After OK the open editor's viewer must hold the new grid visibility and spacing, and
		// newly created screens must take the new font.
		assertEquals(Boolean.valueOf(shown), viewer.getProperty(SnapToGrid.PROPERTY_GRID_VISIBLE));
		assertEquals(new Dimension(17, 17), viewer.getProperty(SnapToGrid.PROPERTY_GRID_SPACING));
		assertEquals("Serif", ScreenUtils.createScreen().getFont().getName());

		// Reopening shows the values were stored: the box keeps its state, the field reads 17, and
		// the font label shows the description of the stored default font.
		dialog = preferences(ScreenEditorPreferencePage.PAGE_ID);
		assertEquals(shown, Ui.find(dialog.getShell(), Button.class, "Show grid").getSelection());
		assertNotNull(Ui.find(dialog.getShell(), Text.class, "17"));
		String font = FontLabels.describeFont(FontLabels.getDefaultFont(UIPlugin.getInstance().getPreferenceStore()));
		assertTrue(font, font.contains("Serif"));
		assertNotNull(font, Ui.find(dialog.getShell(), CLabel.class, font));
		dialog.close();

		dialog = preferences(ThemePreferencePage.PAGE_ID);
		Button sketch = Ui.find(dialog.getShell(), Button.class, "Sketch (unfinished look, curvy lines)");
		Button clean = Ui.find(dialog.getShell(), Button.class, "Clean (crispy look, straight lines)");
		boolean toSketch = !sketch.getSelection();
		(toSketch ? clean : sketch).setSelection(false);
		Ui.click(toSketch ? sketch : clean);
		pressOk(dialog);
		// The theme is checked in a private field of the root edit part, read by reflection.
		Field sketchMode = com.ralnelin.ui.AbstractContainerEditPart.class.getDeclaredField("visualThemeSketch");
		sketchMode.setAccessible(true);
		assertEquals(toSketch, sketchMode.get(viewer.getContents()));
		dialog = preferences(ThemePreferencePage.PAGE_ID);
		assertEquals(toSketch, Ui.find(dialog.getShell(), Button.class, "Sketch (unfinished look, curvy lines)").getSelection());
		dialog.close();
	}

	@Test
	public void propertyPageSetsAssetsFolder() throws Exception {
		IProject project = Ui.project("settings");
		PreferenceDialog dialog = open(PreferencesUtil.createPropertyDialogOn(Ui.display().getActiveShell(), project,
				"com.ralnelin.ui.propertyPages.projectSettings", null, null));
		// The assets field is found by its current text and given a nested folder.
		Ui.find(dialog.getShell(), Text.class, "assets").setText("images/mine");
		pressOk(dialog);
		// OK must store the folder for the project, in the project's settings file that the
		// reopened dialog then reads back.
		assertEquals(project.getFolder("images/mine"), AssetsFolders.getAssetsFolder(project));
		assertTrue(project.getFile(".settings/com.ralnelin.ui.prefs").exists());
		dialog = open(PreferencesUtil.createPropertyDialogOn(Ui.display().getActiveShell(), project,
				"com.ralnelin.ui.propertyPages.projectSettings", null, null));
		assertNotNull(Ui.find(dialog.getShell(), Text.class, "images/mine"));
		dialog.close();
	}

	@Test
	public void trialCountsDownAndMadeUpKeyIsRefused() throws Exception {
		openScreen("trial");
		// The status item appears only after the editor opens, so the test waits for it with a
		// limit of 5000 before reading it.
		Ui.waitFor(() -> findTrialLink(Ui.page().getWorkbenchWindow().getShell()) != null, 5000);
		Link item = findTrialLink(Ui.page().getWorkbenchWindow().getShell());
		assertNotNull("no trial status item", item);
		// Either 30 or 31 days left is accepted.
		assertTrue(item.getText(), item.getText().matches("<a>RalneLin trial expires in (30|31) days</a>"));

		PreferenceDialog dialog = preferences("com.ralnelin.ui.preference.main");
		Link status = findTrialLink(dialog.getShell());
		assertTrue(status.getText(), status.getText().startsWith("RalneLin trial expires in"));
		assertNotNull(Ui.find(dialog.getShell(), Text.class, "Evaluation License"));
		String[] message = new String[1];
		// The handler is registered before the button that opens the key dialog is clicked. It
		// types the key and presses OK; if the dialog is still open, it keeps all its label and
		// text content as the message. A dialog that closed leaves null, which fails the check
		// below.
		Ui.onNextDialog(shell -> {
			Ui.find(shell, Text.class, "").setText("AAAA-BBBB-CCCC-DDDD-made-up-key");
			for (Button button : buttons(shell)) {
				if (Integer.valueOf(IDialogConstants.OK_ID).equals(button.getData())) {
					Ui.click(button);
				}
			}
			message[0] = shell.isDisposed() ? null : errorText(shell);
		});
		Ui.click(Ui.find(dialog.getShell(), Button.class, "License Key..."));
		assertTrue(String.valueOf(message[0]), String.valueOf(message[0]).contains("This license key is not valid."));
		// The refused key must leave the status as trial and the countdown in place.
		assertEquals(com.ralnelin.ui.LicenseStatus.TRIAL, UIPlugin.getInstance().getProductInfo().getStatus());
		assertTrue(findTrialLink(dialog.getShell()).getText().startsWith("RalneLin trial expires in"));
		dialog.close();
	}

	private static String errorText(Shell shell) {
		StringBuilder all = new StringBuilder();
		collect(shell, all);
		return all.toString();
	}

	/**
	 * Only Labels and Texts contribute, one per line; other Composites are searched and remaining
	 * controls skipped.
	 */
	private static void collect(Composite parent, StringBuilder all) {
		for (Control child : parent.getChildren()) {
			if (child instanceof org.eclipse.swt.widgets.Label) {
				all.append(((org.eclipse.swt.widgets.Label) child).getText()).append('\n');
			} else if (child instanceof Text) {
				all.append(((Text) child).getText()).append('\n');
			} else if (child instanceof Composite) {
				collect((Composite) child, all);
			}
		}
	}

	/**
	 * Depth-first search returning the first Link whose text contains the countdown phrase, or
	 * null when none does.
	 */
	private static Link findTrialLink(Composite parent) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Link && ((Link) child).getText().contains("trial expires")) {
				return (Link) child;
			}
			if (child instanceof Composite) {
				Link found = findTrialLink((Composite) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
