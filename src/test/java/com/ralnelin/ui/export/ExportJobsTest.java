/*
 * Builds a sample project once, then runs each kind of export inside the workbench and reads every
 * output back. createSamples writes two screens and a storyboard to the "exports" project; each
 * test loads them again or opens them in editors. PNG, PDF and HTML exporters are configured the
 * way their actions, wizards and command line do it, with a throwaway shell for the viewers, and
 * run through a progress dialog. The checks are on image sizes, PDF page counts and sizes,
 * extracted text and the story.js data, which is evaluated with Rhino. The sharing test starts a
 * local stories server and points uploads at it with a system property.
 */
package com.ralnelin.ui.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.ralnelin.model.Label;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Widget;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryFactory;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.model.util.Persister;
import com.ralnelin.stubs.stories.StoriesServer;
import com.ralnelin.ui.ExportJob;
import com.ralnelin.ui.ScreenExportApplication;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.Ui;
import com.ralnelin.ui.WidgetPalette;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.editors.screen.actions.ExportImageAction;
import com.ralnelin.ui.editors.screen.actions.ExportImageToClipboardAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * The export jobs inside the running workbench, on a sample project: two linked screens
 * (home has notes, next every palette widget kind) and a storyboard of both. Each is driven the way
 * its action, wizard or the command line does it, and each output is read back. The product is in
 * its trial here.
 */
public class ExportJobsTest {

	/**
	 * Shared by all tests; created or reopened by createSamples and never deleted, so its files
	 * stay on disk across runs.
	 */
	private static IProject project;
	/**
	 * Temporary folder that receives every export of every test.
	 */
	private static File out;

	/**
	 * The watermark and "Trial Version" assertions below depend on the product being in its trial,
	 * so that is checked first.
	 */
	@BeforeClass
	public static void createSamples() throws Exception {
		assertTrue(UIPlugin.getInstance().getProductInfo().isTrial());
		Ui.watchdog();
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("exports");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		Persister persister = new Persister();
		Screen home = screen(persister, "home.screen");
		Screen next = screen(persister, "next.screen");
		Label title = add(home, ModelFactory.eINSTANCE.createLabel(), 0, 0, 120);
		title.setNote("The title");
		home.setNote("Start here");
		// The second label links to next and next's first label links back to home, giving the
		// link areas the HTML test traces. With the third label at x 300 and width 80, home's
		// content reaches x 380, the width every full PNG of home is expected to have.
		add(home, ModelFactory.eINSTANCE.createLabel(), 20, 60, 100).setLink(next.eResource().getURI());
		add(home, ModelFactory.eINSTANCE.createLabel(), 300, 200, 80);
		add(next, ModelFactory.eINSTANCE.createLabel(), 0, 0, 100).setLink(home.eResource().getURI());
		// Only this label on next holds page variables; its text is checked as "3 of 3" in the
		// storyboard PDF.
		add(next, ModelFactory.eINSTANCE.createLabel(), 200, 0, 100).setText("${page-number} of ${page-count}");
		// exports paint off the UI thread
		next.getWidgets().addAll(paletteWidgets());
		Storyboard story = StoryFactory.eINSTANCE.createStoryboard();
		persister.getResourceSet().createResource(uri("flow.story")).getContents().add(story);
		// Panels are placed 300 apart: home at x 0 and next at x 300.
		for (Screen screen : new Screen[] { home, next }) {
			Panel panel = StoryFactory.eINSTANCE.createPanel();
			panel.setScreen(screen);
			panel.setX(story.getPanels().size() * 300);
			story.getPanels().add(panel);
		}
		// Every resource of the set is saved, then refreshLocal makes the workspace see files
		// written outside it.
		for (Resource resource : persister.getResourceSet().getResources()) {
			resource.save(null);
		}
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		out = Files.createTempDirectory("exports").toFile();
	}

	/**
	 * Closes every editor the tests opened without saving, so the next test class starts with an
	 * empty page.
	 */
	@AfterClass
	public static void closeEditors() {
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
	}

	/**
	 * Widths trace to the sample: full is 380, twice the scale gives 760 wide and twice as tall.
	 */
	@Test
	public void exportsTheScreenToPngAtScaleSelectionOnlyAndToTheClipboard() throws Exception {
		ScreenEditor editor = (ScreenEditor) IDE.openEditor(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), project.getFile("home.screen"));
		ImageData full = exportPng(editor, "full", 1, false);
		assertEquals(380, full.width);
		assertTrue(hasWatermark(full));
		ImageData doubled = exportPng(editor, "double", 2, false);
		assertEquals(760, doubled.width);
		assertEquals(2 * full.height, doubled.height);

		// the link selected: selection only keeps it, the clipboard action takes the selection
		GraphicalViewer viewer = editor.getGraphicalViewer();
		// Widget 1 of home is the linking label at x 20 and width 100, so a selection-only export
		// is 100 wide and shorter than the full screen.
		Widget link = ((Screen) editor.getModel()).getWidgets().get(1);
		viewer.select((EditPart) viewer.getEditPartRegistry().get(link));
		ImageData selected = exportPng(editor, "selected", 1, true);
		assertEquals(100, selected.width);
		assertTrue(selected.height < full.height);

		// The clipboard action exports the current selection, so its image has the same size as
		// the selection-only file.
		ImageData copied = copy(editor);
		assertEquals(selected.width, copied.width);
		assertEquals(selected.height, copied.height);

		// next, with every widget kind, to a file and to the clipboard
		ScreenEditor next = (ScreenEditor) IDE.openEditor(editor.getSite().getPage(), project.getFile("next.screen"));
		// Next holds every palette widget kind, so its file export and its clipboard copy must
		// both succeed at the same width.
		ImageData all = exportPng(next, "next", 1, false);
		assertEquals(all.width, copy(next).width);
	}

	/**
	 * Runs the clipboard action, reads the image back through ImageTransfer and disposes the
	 * clipboard; a missing image fails the test.
	 */
	private static ImageData copy(ScreenEditor editor) {
		new ExportImageToClipboardAction(editor).run();
		Clipboard clipboard = new Clipboard(UIPlugin.getDisplay2());
		ImageData copied = (ImageData) clipboard.getContents(ImageTransfer.getInstance());
		clipboard.dispose();
		assertNotNull(copied);
		return copied;
	}

	/** What ExportImageAction does with the options its dialog returns. */
	private static ImageData exportPng(ScreenEditor editor, String name, double scale, boolean selectionOnly) {
		// compact is set from selectionOnly. runAction is overridden so no dialog opens: a shell
		// is made only to host the screen viewer and is disposed once the export returns. The
		// first frame of the written PNG is returned.
		final PngExportOptions options = PngExportOptions.forFile(name, out.getPath());
		options.setScale(scale);
		options.setCompact(selectionOnly);
		new ExportImageAction(editor) {
			@Override
			public void runAction() {
				Shell shell = new Shell(UIPlugin.getDisplay2());
				try {
					runExport(ExportHelper.createScreenViewer(shell), options);
				} finally {
					shell.dispose();
				}
			}
		}.run();
		return new ImageLoader().load(new File(out, name + ".png").getPath())[0];
	}

	/**
	 * Each block exports one PDF and checks its page count, page sizes and text.
	 */
	@Test
	public void exportsPdfsOfTheScreenAndOfTheStoryboardWithItsFlowDiagram() throws Exception {
		Screen home = (Screen) load("home.screen");
		// fit to a Letter page, turned to the wide screen, its notes on a page of their own
		PdfExportOptions options = PdfExportOptions.create("home", out.getPath());
		// Letter is 612 by 792 points; the wide screen turns it to 792 by 612, as
		// ScreenPageRenderer.beginPage does when the automatic orientation does not match the
		// diagram's shape. Page 1 holds the screen with its "Widget 1" label and the trial
		// watermark, page 2 the notes.
		options.setPaperSize(PageSize2.LETTER);
		options.setHighlightLinks(true);
		PdfReader pdf = exportPdf(options, null, new Screen[] { home });
		assertEquals(2, pdf.getNumberOfPages());
		assertEquals(792, pdf.getPageSizeWithRotation(1).getWidth(), 0.5);
		assertEquals(612, pdf.getPageSizeWithRotation(1).getHeight(), 0.5);
		String text = new PdfTextExtractor(pdf).getTextFromPage(1);
		assertTrue(text, text.contains("Widget 1") && text.contains("Trial Version"));
		assertTrue(new PdfTextExtractor(pdf).getTextFromPage(2).contains("The title"));

		// landscape A4: the notes page keeps the chosen orientation
		options = PdfExportOptions.create("landscape", out.getPath());
		// 842 is the long side of A4 in points; the assertion is on page 2, the notes page.
		options.setOrientation(PageOrientation.LANDSCAPE);
		pdf = exportPdf(options, null, new Screen[] { home });
		assertEquals(842, pdf.getPageSizeWithRotation(2).getWidth(), 0.5);

		// portrait A4, annotations hidden: no notes page
		options = PdfExportOptions.create("hidden", out.getPath());
		// exportAll is what ScreenPageRenderer reads to skip the note layer; here it also drops
		// the notes page, leaving one A4 portrait page 595 wide.
		options.setOrientation(PageOrientation.PORTRAIT);
		options.setExportAll(true);
		pdf = exportPdf(options, null, new Screen[] { home });
		assertEquals(1, pdf.getNumberOfPages());
		assertEquals(595, pdf.getPageSizeWithRotation(1).getWidth(), 0.5);

		// optimized for viewing: the page is the screen with margins
		options = PdfExportOptions.create("optimized", out.getPath());
		// The page is the diagram plus 36-point margins on each side, for example 380 + 72 = 452
		// across, which lies between 380 and A4's 595.
		options.setLayout(PdfFormat.OPTIMIZE);
		pdf = exportPdf(options, null, new Screen[] { home });
		Rectangle page = pdf.getPageSizeWithRotation(1);
		assertTrue(page.getWidth() > 380 && page.getWidth() < 595);

		// the storyboard: flow diagram, both screens, the notes of home
		Storyboard story = (Storyboard) load("flow.story");
		// Transparent is set so that exportPdf also creates the story viewer, which draws the flow
		// diagram page. Page order: flow diagram, home, home's notes, next, giving four pages.
		options = PdfExportOptions.create("flow", out.getPath());
		options.setTransparent(true);
		pdf = exportPdf(options, story, ExportHelper.getScreens(story));
		assertEquals(4, pdf.getNumberOfPages());
		text = new PdfTextExtractor(pdf).getTextFromPage(1);
		assertTrue(text, text.contains("home") && text.contains("next"));
		// next follows the flow page, home and its notes: its third diagram of three
		text = new PdfTextExtractor(pdf).getTextFromPage(4);
		assertTrue(text, text.contains("3 of 3"));

		// right to left: the wide next screen, scaled down to fit A4, is mirrored within the page
		int orientation = ExportHelper.getDefaultOrientation();
		// The default orientation is a static field, so it is restored in finally even if the
		// export fails, keeping other tests left to right.
		ExportHelper.defaultOrientation = SWT.RIGHT_TO_LEFT;
		try {
			pdf = exportPdf(PdfExportOptions.create("rtl", out.getPath()), null, new Screen[] { (Screen) load("next.screen") });
		} finally {
			ExportHelper.defaultOrientation = orientation;
		}
		float width = pdf.getPageSizeWithRotation(1).getWidth();
		// Finds the first image placement matrix on page 1: group 1 is its horizontal scale, that
		// is its drawn width, and group 2 its x offset. Both image edges must lie within 0 and the
		// page width.
		Matcher image = Pattern.compile("([0-9.]+) 0 0 [0-9.]+ (-?[0-9.]+) -?[0-9.]+ cm /img").matcher(new String(pdf.getPageContent(1), StandardCharsets.ISO_8859_1));
		assertTrue(image.find());
		float x = Float.parseFloat(image.group(2));
		assertTrue(x + " across " + width, x >= 0 && x + Float.parseFloat(image.group(1)) <= width);
	}

	/** What the ExportPdfAction of either editor does with the options its dialog returns. */
	private static PdfReader exportPdf(PdfExportOptions options, Storyboard story, Screen[] screens) throws Exception {
		// Builds the exporter with a screen viewer on a throwaway shell and runs it as an
		// ExportJob in a progress dialog. The story viewer is added only for transparent options,
		// as the storyboard case needs. The PDF is read from the options' output file after the
		// shell is gone.
		Shell shell = new Shell(UIPlugin.getDisplay2());
		try {
			PdfExportBase exporter = PdfExportBase.create();
			exporter.setViewer(ExportHelper.createScreenViewer(shell));
			if (options.isTransparent()) {
				exporter.setLinkViewer(ExportHelper.createStoryViewer(shell));
			}
			exporter.setTitle(options.name + ".pdf");
			exporter.setStoryboard(story);
			exporter.setScreens(screens);
			exporter.setSettings(options);
			run(new ExportJob(exporter));
		} finally {
			shell.dispose();
		}
		return new PdfReader(options.getOutputFile().getPath());
	}

	@Test
	public void exportsTheStoryboardToAnHtmlFolderWhosePageLinksTheScreens() throws Exception {
		Storyboard story = (Storyboard) load("flow.story");
		ShareExportResult result = ShareExportResult.forFile("flow", out.getPath());
		result.setHighlightLinks(true);
		exportHtml(new HtmlExporter(), result, ExportHelper.getScreens(story), "flow.html");
		File files = new File(out, "flow_files");
		assertTrue(new File(out, "flow.html").isFile());
		assertEquals(380, new ImageLoader().load(new File(files, "home.png").getPath())[0].width);
		assertEquals(760, new ImageLoader().load(new File(files, "home@2x.png").getPath())[0].width);
		assertTrue(new File(files, "next.png").isFile());
		assertTrue(new File(files, "resources/viewer.js").isFile());
		String html = new String(Files.readAllBytes(new File(out, "flow.html").toPath()), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("flow_files/resources/story.js"));
		// the home page's link leads to page 1 (next), whose link leads back to page 0
		Scriptable story2 = story(new FileInputStream(new File(files, "resources/story.js")));
		// Page 0 is home and page 1 next: each one's first link points to the other page's index.
		assertEquals(1, eval(story2, "story.pages[0].links[0].page"));
		assertEquals(0, eval(story2, "story.pages[1].links[0].page"));
		assertEquals(true, eval(story2, "story.highlightLinks"));
	}

	/** What ShareOnlineAction does with the result of its dialog. */
	private static void exportHtml(AbstractScreenExportPage exporter, ShareExportResult result, Screen[] screens,
			String name) throws Exception {
		// Configures any screen export page with the name, screens, a viewer on a throwaway shell,
		// title and settings, then runs it in a progress dialog; the shell is disposed even if the
		// export fails.
		Shell shell = new Shell(UIPlugin.getDisplay2());
		try {
			exporter.setName(name);
			exporter.setScreens(screens);
			exporter.setViewer(ExportHelper.createScreenViewer(shell));
			exporter.setTitle("'flow' storyboard");
			exporter.setSettings(result);
			run(exporter);
		} finally {
			shell.dispose();
		}
	}

	/**
	 * The first share creates the upload and one history entry; sharing again with that entry as
	 * the link updates it at the same URL. After the history is emptied, the server answers 404
	 * for the old URL.
	 */
	@Test
	public void sharesTheStoryboardOnlineThenUpdatesAndDeletesItFromTheHistory() throws Exception {
		File data = Files.createTempDirectory("stories").toFile();
		StoriesServer server = StoriesServer.start(0, data);
		// read when StoryUploader is first loaded
		System.setProperty("com.ralnelin.ui.server", server.getBaseUrl());
		// The server is stopped in finally so a failing assertion leaves no server running.
		try {
			IFile file = project.getFile("flow.story");
			Storyboard story = (Storyboard) load("flow.story");
			ZipExportUploadTask upload = share(story, file, ShareExportResult.forUpload(false, null, null));
			URL url = upload.getBaseUrl();
			assertEquals(200, status(url));
			Scriptable shared = story(new URL(url, "story.js").openStream());
			assertEquals(2, eval(shared, "story.pages.length"));
			assertEquals(200, status(new URL(url, "1@2x.png")));

			UploadHistory history = new UploadHistory(file);
			assertEquals(1, history.getLinks().length);
			UploadLink link = history.getLinks()[0];
			assertEquals(url, link.getUrl());
			// update: same address
			assertEquals(url, share(story, file, ShareExportResult.forUpload(false, "secret", link)).getBaseUrl());

			// delete from the history, as UploadHistoryDialog does
			DeleteLinksOperation delete = new DeleteLinksOperation(new UploadHistory(file).getLinks());
			// Runs the delete on the server, then removes only the links it reports as deleted
			// from a freshly read history.
			run(delete);
			history = new UploadHistory(file);
			history.removeLinks((UploadLink[]) delete.getDeletedLinks().toArray(new UploadLink[0]));
			assertEquals(0, new UploadHistory(file).getLinks().length);
			assertEquals(404, status(url));
		} finally {
			server.stop();
		}
	}

	/**
	 * The task is given the storyboard's page ids and source file before the export runs. It is
	 * returned so its base URL can be read after the upload.
	 */
	private static ZipExportUploadTask share(Storyboard story, IFile file, ShareExportResult result) throws Exception {
		ZipExportUploadTask task = new ZipExportUploadTask();
		ScreenSelection selection = ExportHelper.getScreensAndIds(story);
		task.setPageIds(selection.ids);
		task.setSourceFile(file);
		exportHtml(task, result, selection.screens, "flow");
		return task;
	}

	/**
	 * Each wizard gets the same three files and its own destination folder under out.
	 */
	@Test
	public void batchWizardsExportTheSelectedFiles() throws Exception {
		List<IFile> files = Arrays.asList(project.getFile("home.screen"), project.getFile("next.screen"),
				project.getFile("flow.story"));
		File images = runWizard(new ImageExportWizard(), files, "batch-png");
		assertEquals(380, new ImageLoader().load(new File(images, "home.png").getPath())[0].width);
		assertTrue(new File(images, "next.png").isFile());
		File pdfs = runWizard(new PdfExportWizard(), files, "batch-pdf");
		// the page's defaults: no flow diagram
		assertEquals(3, new PdfReader(new File(pdfs, "flow.pdf").getPath()).getNumberOfPages());
		// Home gives its screen page and its notes page.
		assertEquals(2, new PdfReader(new File(pdfs, "home.pdf").getPath()).getNumberOfPages());
		File html = runWizard(new HtmlExportWizard(), files, "batch-html");
		assertTrue(new File(html, "flow_files/resources/story.js").isFile());
		assertTrue(new File(html, "flow_files/home.png").isFile());
		assertTrue(new File(html, "next_files/next@2x.png").isFile());
	}

	/** The wizard with the files selected and the destination typed in, finished. */
	private static File runWizard(ExportWizard wizard, List<IFile> files, String folder) {
		// Initialises the wizard with the files as the selection, creates the dialog so its
		// controls exist, types the destination into the first combo found, and asserts that
		// finishing succeeds. The dialog is closed in finally.
		File dest = new File(out, folder);
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(files));
		WizardDialog dialog = new WizardDialog(UIPlugin.getActiveShell2(), wizard);
		dialog.create();
		try {
			combo(dialog.getShell()).setText(dest.getPath());
			assertTrue(wizard.performFinish());
		} finally {
			dialog.close();
		}
		return dest;
	}

	/**
	 * Searches depth first and returns the first Combo; a child composite that contains one is
	 * searched again to return it. Returns null if there is none.
	 */
	private static Combo combo(Composite parent) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Combo) {
				return (Combo) child;
			}
			if (child instanceof Composite && combo((Composite) child) != null) {
				return combo((Composite) child);
			}
		}
		return null;
	}

	/**
	 * Three runs of the application on the project folder: PNG at 200%, giving 760 for home; PDF
	 * on portrait A5 with the flow diagram and no notes, so flow.pdf has flow, home and next, page
	 * 2 home at A5's 420-point width; and HTML from the storyboard file alone.
	 */
	@Test
	public void commandLineApplicationExportsPngPdfAndHtml() throws Exception {
		String source = project.getLocation().toOSString();
		File dest = new File(out, "cli");
		assertEquals(0, runApplication("-source", source, "-dest", dest.getPath(), "-scale", "200%"));
		assertEquals(760, new ImageLoader().load(new File(dest, "home.png").getPath())[0].width);
		assertTrue(new File(dest, "next.png").isFile());
		assertEquals(0, runApplication("-source", source, "-dest", dest.getPath(), "-format", "PDF", "-pageSize",
				"A5", "-orientation", "portrait", "-exportScreenflow", "-hideAnnotations"));
		PdfReader flow = new PdfReader(new File(dest, "flow.pdf").getPath());
		assertEquals(3, flow.getNumberOfPages());
		assertEquals(420, flow.getPageSizeWithRotation(2).getWidth(), 0.5);
		assertEquals(0, runApplication("-source", source + "/flow.story", "-dest", dest.getPath(), "-format",
				"HTML"));
		assertTrue(new File(dest, "flow_files/resources/story.js").isFile());
		assertTrue(new File(dest, "flow_files/next.png").isFile());
	}

	/**
	 * The proxy answers getArguments with a map holding the arguments under "application.args" and
	 * returns null for every other method; the application's exit value is returned.
	 */
	private static Object runApplication(final String... args) throws Exception {
		IApplicationContext context = (IApplicationContext) Proxy.newProxyInstance(
				ExportJobsTest.class.getClassLoader(), new Class<?>[] { IApplicationContext.class },
				(proxy, method, arguments) -> method.getName().equals("getArguments")
						? Collections.singletonMap("application.args", args) : null);
		return new ScreenExportApplication().start(context);
	}

	/** A widget of every palette entry, as the palette makes it, in rows below y 40. */
	public static List<Widget> paletteWidgets() {
		// The widgets are made by the first container of the palette root, each from its entry's
		// creation factory. Entry i goes to x i % 6 * 200 and y 40 + i / 6 * 200, so the seventh
		// lands at (0, 240).
		List<Widget> widgets = new ArrayList<Widget>();
		for (Object entry : ((PaletteContainer) new WidgetPalette().createPaletteRoot().getChildren().get(0)).getChildren()) {
			Widget widget = (Widget) ((CreationFactory) ((CombinedTemplateCreationEntry) entry).getTemplate()).getNewObject();
			widget.setX(widgets.size() % 6 * 200);
			widget.setY(40 + widgets.size() / 6 * 200);
			widgets.add(widget);
		}
		return widgets;
	}

	/**
	 * Every widget is 30 high; its text is "Widget n" where n is its index on the screen, since
	 * the count is taken before it is added.
	 */
	private static <T extends Widget> T add(Screen screen, T widget, int x, int y, int width) {
		widget.setX(x);
		widget.setY(y);
		widget.setWidth(width);
		widget.setHeight(30);
		widget.setText("Widget " + screen.getWidgets().size());
		screen.getWidgets().add(widget);
		return widget;
	}

	private static Screen screen(Persister persister, String name) {
		Screen screen = ModelFactory.eINSTANCE.createScreen();
		persister.getResourceSet().createResource(uri(name)).getContents().add(screen);
		return screen;
	}

	/**
	 * Platform resource URIs under /exports, the sample project's name, so saved resources land in
	 * that project.
	 */
	private static URI uri(String name) {
		return URI.createPlatformResourceURI("/exports/" + name, true);
	}

	private static EObject load(String name) throws Exception {
		return new ScreenLoader(null).load(project.getFile(name));
	}

	/**
	 * Runs the job forked and cancelable: it works on another thread while the dialog keeps the UI
	 * event loop going.
	 */
	private static void run(IRunnableWithProgress job) throws Exception {
		new ProgressMonitorDialog(UIPlugin.getActiveShell2()).run(true, true, job);
	}

	/** The trial watermark: grey strokes across the empty middle of the sample screen. */
	private static boolean hasWatermark(ImageData image) {
		// Scans an 80 by 20 pixel box around the image centre and reports a watermark if any pixel
		// differs from the top-right corner pixel, which is taken as the background. For a
		// 380-wide image the box spans x 150 to 229.
		for (int x = image.width / 2 - 40; x < image.width / 2 + 40; x++) {
			for (int y = image.height / 2 - 10; y < image.height / 2 + 10; y++) {
				if (image.getPixel(x, y) != image.getPixel(image.width - 1, 0)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs story.js in a fresh standard scope and returns that scope, so later eval calls can read
	 * the story variable it defines; Context.exit is always called.
	 */
	private static Scriptable story(InputStream in) throws Exception {
		Context cx = Context.enter();
		try {
			Scriptable scope = cx.initStandardObjects();
			cx.evaluateString(scope, new String(in.readAllBytes(), StandardCharsets.UTF_8), "story.js", 1, null);
			in.close();
			return scope;
		} finally {
			Context.exit();
		}
	}

	/**
	 * Rhino numbers are turned into Integer, so assertEquals with an int literal compares equal
	 * values of the same type; other values are returned as they are.
	 */
	private static Object eval(Scriptable scope, String expression) {
		Context cx = Context.enter();
		try {
			Object value = cx.evaluateString(scope, expression, "eval", 1, null);
			return value instanceof Number ? (Object) ((Number) value).intValue() : value;
		} finally {
			Context.exit();
		}
	}

	/**
	 * Returns the HTTP status of a plain request, used for 200 on a shared page and 404 once it is
	 * deleted.
	 */
	private static int status(URL url) throws Exception {
		return ((HttpURLConnection) url.openConnection()).getResponseCode();
	}
}
