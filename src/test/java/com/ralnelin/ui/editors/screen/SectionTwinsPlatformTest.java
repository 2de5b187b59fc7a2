/*
 * Saves a screen with a button, a label, an image and an SVG image, then opens it in the screen
 * editor next to the Properties view. Each test selects a widget in the graphical viewer and finds
 * one tool item by tooltip in the visible property form. It fires Selection on that item and
 * checks the model, plus the pixel the figure paints for the image kinds, before and after undo.
 * Dialogs an action opens are answered by a timer armed before the action fires. The fields are
 * set in openScreen and released in closeScreen.
 */
package com.ralnelin.ui.editors.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.Button;
import com.ralnelin.model.Image;
import com.ralnelin.model.Label;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.SVGImage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.ImageFigure3;
import com.ralnelin.ui.ResourceUris;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.SvgImageFigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.URI;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.properties.PropertySheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Properties view's alignment and link sections, and the image and SVG image sections' change
 * dialogs, on a screen open in the workbench.
 */
public class SectionTwinsPlatformTest {

	/**
	 * Deleted with its contents after each test.
	 */
	private IProject project;
	private ScreenEditor editor;
	/**
	 * The editor's own model, not the one written to the file; tests read widgets by index 0 to 3
	 * in the order they were added.
	 */
	private Screen screen;
	/**
	 * Control of the Properties page; tool items and labels are looked up under it.
	 */
	private Control form;

	@Before
	public void openScreen() throws Exception {
		project = ScreenEditorFixture.project();
		// Widgets are added in the order button, label, image, SVG image, matching the indices the
		// tests use.
		Screen model = ScreenUtils.createScreen();
		Button button = ModelFactory.eINSTANCE.createButton();
		button.setText("OK");
		model.getWidgets().add(button);
		Label label = ModelFactory.eINSTANCE.createLabel();
		label.setText("Hello");
		label.setY(100);
		model.getWidgets().add(label);
		model.getWidgets().add(ModelFactory.eINSTANCE.createImage());
		SVGImage svg = ModelFactory.eINSTANCE.createSVGImage();
		svg.setY(200);
		// Sized like the 40 by 40 drawing the SVG test writes.
		svg.setWidth(40);
		svg.setHeight(40);
		model.getWidgets().add(svg);
		IFile file = project.getFile("twins.screen");
		// Written to a workspace file so the editor opens it through the workbench.
		new ScreenLoader(null).saveAs(model, file);
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		editor = (ScreenEditor) IDE.openEditor(page, file, ScreenEditor.EDITOR_ID);
		// Gives the editor time to create its parts before its model is read.
		ScreenEditorFixture.spin(300);
		screen = editor.getScreen();
		PropertySheet view = (PropertySheet) page.showView(IPageLayout.ID_PROP_SHEET);
		// Brings the editor back to the front after showView so the Properties view tracks its
		// selection.
		page.activate(editor);
		ScreenEditorFixture.spin(100);
		form = view.getCurrentPage().getControl();
	}

	@After
	public void closeScreen() throws Exception {
		ScreenEditorFixture.close(editor);
		project.delete(true, null);
	}

	@Test
	public void alignmentSectionAlignsAButtonUndoablyAndTheLabelKeepsOneAlignmentBar() {
		Button button = (Button) screen.getWidgets().get(0);
		select(button);
		ToolItem right = toolItem("Align Right");
		// Selection is set before Selection is fired, as a click on the item does.
		right.setSelection(true);
		right.notifyListeners(SWT.Selection, new Event());
		ScreenEditorFixture.spin(50);
		assertEquals(TextAlignment.RIGHT_LITERAL, button.getTextAlignment());
		undo();
		assertTrue(button.getTextAlignment() != TextAlignment.RIGHT_LITERAL);

		// a label's alignment stays with its Text section
		select((Widget) screen.getWidgets().get(1));
		// toolItem fails unless exactly one "Align Right" is visible, which checks that the label
		// does not show an alignment bar in two sections.
		toolItem("Align Right");
	}

	@Test
	public void linkSectionShowsTheTargetAndOpensTheLinksView() {
		Button button = (Button) screen.getWidgets().get(0);
		// Set on the model directly, before selection, so the section shows the target when it
		// appears.
		button.setLink(URI.createURI("action:back"));
		select(button);
		boolean shown = false;
		// Any one visible CLabel showing "Go Back" is enough.
		for (Control label : ScreenEditorFixture.controls(form, CLabel.class)) {
			shown |= label.isVisible() && "Go Back".equals(((CLabel) label).getText());
		}
		assertTrue("no link target shown", shown);
		IWorkbenchPage page = editor.getSite().getPage();
		// Hiding the view first means the later check proves the Links item opened it.
		if (page.findView("com.ralnelin.ui.linkView") != null) {
			page.hideView(page.findView("com.ralnelin.ui.linkView"));
			page.activate(editor);
			ScreenEditorFixture.spin(50);
		}
		toolItem("Links").notifyListeners(SWT.Selection, new Event());
		ScreenEditorFixture.spin(100);
		assertNotNull(page.findView("com.ralnelin.ui.linkView"));
	}

	@Test
	public void imageSectionTakesTheImageChosenInTheDialogUndoably() throws Exception {
		IFile png = project.getFile("picture.png");
		ImageLoader loader = new ImageLoader();
		// A 24 by 16 image at 24-bit depth with a direct palette; every pixel is set to the red
		// mask, so the centre is pure red.
		ImageData red = new ImageData(24, 16, 24, new PaletteData(0xff0000, 0xff00, 0xff));
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 24; x++) {
				red.setPixel(x, y, 0xff0000);
			}
		}
		loader.data = new ImageData[] { red };
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Encoded as PNG in memory, then stored as a project file the dialog can list.
		loader.save(bytes, SWT.IMAGE_PNG);
		png.create(new ByteArrayInputStream(bytes.toByteArray()), true, null);
		Image image = (Image) screen.getWidgets().get(2);

		select(image);
		// Armed before the click, because the dialog blocks in its own event loop until answered.
		chooseInNextDialog("picture.png");
		toolItem("Change Image").notifyListeners(SWT.Selection, new Event());
		ScreenEditorFixture.spin(100);
		assertEquals(ResourceUris.toUri(png), image.getSrc());
		ImageFigure3 figure = (ImageFigure3) ((GraphicalEditPart) ScreenEditorFixture.part(editor, image)).getFigure();
		assertEquals("the image is not shown", new RGB(255, 0, 0), centrePixel(figure));
		undo();
		// Undo returns src to null, as the image was created without one.
		assertNull(image.getSrc());
		// Once undone, the figure no longer paints red at its centre.
		assertTrue(!new RGB(255, 0, 0).equals(centrePixel(figure)));
	}

	@Test
	public void svgImageSectionTakesTheSvgChosenInTheDialogUndoably() throws Exception {
		IFile file = project.getFile("drawing.svg");
		// The blue rectangle fills the whole 40 by 40 drawing, so the centre pixel is blue.
		String svgText = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"40\" height=\"40\">"
				+ "<rect x=\"0\" y=\"0\" width=\"40\" height=\"40\" fill=\"#00f\"/></svg>";
		file.create(new ByteArrayInputStream(svgText.getBytes("UTF-8")), true, null);
		SVGImage svg = (SVGImage) screen.getWidgets().get(3);

		select(svg);
		chooseInNextDialog("drawing.svg");
		toolItem("Change Image").notifyListeners(SWT.Selection, new Event());
		ScreenEditorFixture.spin(100);
		assertEquals(ResourceUris.toUri(file), svg.getSrc());
		SvgImageFigure figure = (SvgImageFigure) ((GraphicalEditPart) ScreenEditorFixture.part(editor, svg)).getFigure();
		assertEquals("the SVG is not shown", new RGB(0, 0, 255), centrePixel(figure));
		undo();
		assertNull(svg.getSrc());
		assertTrue(!new RGB(0, 0, 255).equals(centrePixel(figure)));
	}

	/**
	 * Answers the resource dialog the next action opens: the file is selected in its tree as a
	 * click selects it, then OK is pressed.
	 */
	private static void chooseInNextDialog(String fileName) {
		Display display = Display.getCurrent();
		// Polls every 100 ms; there is no stop flag, so it keeps re-arming until a visible dialog
		// shell appears.
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && shell.getData() instanceof Dialog) {
						Tree tree = (Tree) ScreenEditorFixture.controls(shell, Tree.class).get(0);
						TreeItem item = find(tree.getItems(), fileName);
						assertNotNull(fileName + " is not listed", item);
						tree.setSelection(item);
						Event click = new Event();
						// The item is put in the event, as a real click on the tree carries it.
						click.item = item;
						tree.notifyListeners(SWT.Selection, click);
						org.eclipse.swt.widgets.Button ok = shell.getDefaultButton();
						// The dialog's OK must be enabled by the selection before it is pressed.
						assertTrue("OK is disabled", ok.isEnabled());
						ok.notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	/** The colour the figure paints at its centre. */
	private static RGB centrePixel(IFigure figure) {
		Rectangle bounds = figure.getBounds();
		org.eclipse.swt.graphics.Image canvas = new org.eclipse.swt.graphics.Image(Display.getCurrent(), bounds.width,
				bounds.height);
		try {
			GC gc = new GC(canvas);
			SWTGraphics graphics = new SWTGraphics(gc);
			// The canvas matches the figure's size, and the translation moves the figure's
			// top-left corner to the canvas origin.
			graphics.translate(-bounds.x, -bounds.y);
			figure.paint(graphics);
			graphics.dispose();
			gc.dispose();
			ImageData data = canvas.getImageData();
			// palette.getRGB maps the raw pixel value to a colour, whatever palette the canvas
			// uses.
			return data.palette.getRGB(data.getPixel(bounds.width / 2, bounds.height / 2));
		} finally {
			canvas.dispose();
		}
	}

	/**
	 * Depth-first search by exact item text over the items the tree holds; returns null when none
	 * matches.
	 */
	private static TreeItem find(TreeItem[] items, String text) {
		for (TreeItem item : items) {
			if (text.equals(item.getText())) {
				return item;
			}
			TreeItem found = find(item.getItems(), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The only visible tool item with the tooltip: a second one would be a section shown twice. */
	private ToolItem toolItem(String toolTip) {
		List<ToolItem> found = new ArrayList<ToolItem>();
		for (Control bar : ScreenEditorFixture.controls(form, ToolBar.class)) {
			for (ToolItem item : ((ToolBar) bar).getItems()) {
				// An item counts only when its toolbar is visible, so sections hidden for this
				// selection are ignored.
				if (bar.isVisible() && toolTip.equals(item.getToolTipText())) {
					found.add(item);
				}
			}
		}
		assertEquals("tool items " + toolTip, 1, found.size());
		return found.get(0);
	}


	private void select(Widget widget) {
		// Selection goes through the widget's edit part; the spin lets the Properties view rebuild
		// its sections.
		editor.getGraphicalViewer().setSelection(new StructuredSelection(ScreenEditorFixture.part(editor, widget)));
		ScreenEditorFixture.spin(50);
	}

	private void undo() {
		// Failing here shows the edit never reached the command stack.
		assertTrue("nothing to undo", editor.getEditDomain().getCommandStack().canUndo());
		editor.getEditDomain().getCommandStack().undo();
		ScreenEditorFixture.spin(50);
	}
}
