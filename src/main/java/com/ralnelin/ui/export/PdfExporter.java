/*
 * Writes the selected screens into one PDF built with iText, and when the settings ask for it,
 * also the flow diagrams of the storyboard and its embedded stories. doExport starts progress,
 * checks whether each screen's text fits its font and whether the fast left-to-right path applies,
 * then calls writeToFile. writeTo writes flow pages first, then one page per screen with an
 * optional notes section, collecting bookmarks and page labels. SWT-bound work runs on the UI
 * thread via ResourceManagers.syncExec tasks that receive this exporter and fill one-element
 * arrays. The font mapper is a single static instance.
 */
package com.ralnelin.ui.export;

import com.lowagie.text.Anchor;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.ElementListener;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.DefaultFontMapper.BaseFontParameters;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageLabels;
import com.lowagie.text.pdf.PdfWriter;
import com.ralnelin.model.Screen;
import com.ralnelin.model.ScreenFont;
import com.ralnelin.model.Widget;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.LinkFigureFactory;
import com.ralnelin.ui.HandleTool;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.ScreenFigureMapper;
import com.ralnelin.ui.ScreenFigureFactoryHolder;
import com.ralnelin.ui.PhraseFactory;
import com.ralnelin.ui.FontFallbacks;
import com.ralnelin.ui.BlockMarkupScanner;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.editors.screen.ScreenEditorContext;
import com.ralnelin.ui.editors.screen.ScreenUtils;
import com.ralnelin.ui.editors.story.PanelUtils;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;

/**
 * PDF exporter. PDF documents are created using the iText library.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class PdfExporter extends PdfExportBase {

	/**
	 * Default image scale factor for images in the PDF file (200%)
	 */
	private static final double DEFAULT_SCALE = 2.0;

	/**
	 * Font mapper
	 */
	private static SystemFontMapper fontMapper;

	/**
	 * Font mapping
	 */
	private static FontFamilyMapper fontSet;
	private boolean simpleScreens;
	private boolean fastPath;

	private Storyboard[] storyboards;

	// Schedules a warm-up job only while the shared mapper has not been built yet.
	public static synchronized void initFonts() {
		if (fontMapper == null) {
			new ExportWarmupJob("Initializing PDF export").schedule();
		}
	}

	private static SystemFontMapper createFontMapper() {
		// Registers the platform's usual font folders. On Windows the WINDIR environment variable
		// locates the system font folder, on the Mac the system and per-user Library folders are
		// used, and elsewhere the X11, shared and per-user folders are added.
		SystemFontMapper mapper = new SystemFontMapper();
		if (ResourceManagers.isWindows()) {
			mapper.insertDirectory(System.getenv("WINDIR") + "/fonts");
		} else if (ResourceManagers.isMac()) {
			mapper.insertDirectory("/Library/Fonts");
			mapper.insertDirectory("/System/Library/Fonts");
			mapper.insertDirectory(System.getProperty("user.home") + "/Fonts");
			mapper.insertDirectory(System.getProperty("user.home") + "/Library/Fonts");
		} else {
			mapper.addFontDirectory("/usr/share/X11/fonts");
			mapper.addFontDirectory("/usr/X/lib/X11/fonts");
			mapper.addFontDirectory("/usr/openwin/lib/X11/fonts");
			mapper.addFontDirectory("/usr/share/fonts");
			mapper.addFontDirectory("/usr/X11R6/lib/X11/fonts");
			mapper.addFontDirectory("/run/host/fonts");
			mapper.addFontDirectory(System.getProperty("user.home") + "/.fonts");
			mapper.addFontDirectory(System.getProperty("user.home") + "/.local/share/fonts");
			mapper.addFontDirectory("/run/host/user-fonts");
		}
		// use "Identity-H" encoding for fonts other than AFM/PFM for proper Unicode support
		for (BaseFontParameters params : (Collection<BaseFontParameters>) (Collection) mapper.getMapper().values()) {
			// Lower-casing lets upper-case extensions match too; only the encoding of entries that
			// are not AFM or PFM fonts is changed.
			String fontName = params.fontName.toLowerCase();
			boolean builtInFont = fontName.endsWith(".afm") || fontName.endsWith(".pfm");
			if (!builtInFont) {
				params.encoding = BaseFont.IDENTITY_H;
			}
		}
		return mapper;
	}

	static synchronized SystemFontMapper getFontMapper() {
		// Synchronized so that concurrent first callers build the mapper only once.
		if (fontMapper == null) {
			fontMapper = createFontMapper();
		}
		return fontMapper;
	}

	static FontFamilyMapper getFontSet() {
		// Created on first use and then reused by every exporter.
		if (fontSet == null) {
			fontSet = new FontFamilyMapper();
		}
		return fontSet;
	}

	public Storyboard[] getStoryboards() {
		// Computed once per exporter and cached, so doExport's progress count and writeTo's page
		// loop see the same array.
		if (storyboards == null) {
			storyboards = collectStoryboards();
		}
		return storyboards;
	}

	private Storyboard[] collectStoryboards() {
		// Applies only in transparent mode with a source storyboard. The main storyboard comes
		// first, followed by each embedded story in panel order, and the HashSet drops repeats.
		// Otherwise the result is empty, so no flow pages are written.
		if (storyboard != null && this.settings.isTransparent()) {
			List<Storyboard> newList = new ArrayList<Storyboard>();
			Set<Storyboard> boards = new HashSet<Storyboard>();
			newList.add(storyboard);
			for (Iterator<Panel> it = PanelUtils.iteratePanels(storyboard); it.hasNext();) {
				Panel panel = it.next();
				if (panel.getStory() != null) {
					Storyboard story = panel.getStory();
					if (!boards.contains(story)) {
						newList.add(story);
						boards.add(story);
					}
				}
			}
			return newList.toArray(new Storyboard[newList.size()]);
		}
		return new Storyboard[0];
	}

	private boolean allScreensSimple() {
		// Stops at the first screen whose text fails its check; an empty screen list counts as
		// simple.
		for (int i = 0; i < screens.length; i++) {
			if (!exportScreen(screens[i])) {
				return false;
			}
		}
		return true;
	}

	private boolean exportScreen(Screen screen) {
		// When the mapper reports no mapping for the resolved font pair, the text is checked
		// against Cp1252. Otherwise a BaseFont is created from the mapping and the text is checked
		// against that font.
		FontPair font = resolveFont(screen.getFont());
		if (hasFont(font)) {
			return renderSimpleScreen(screen);
		} else {
			return renderWithFont(screen, getFontMapper().createFont(font));
		}
	}

	/**
	 * Checks if the document can be exported using the fast and simple algorithm.
	 */
	private boolean allScreensFastPath() {
		// A right-to-left default orientation rules out the fast path before any screen is
		// scanned; otherwise each screen must pass the BidiTextChecker.
		if (ExportHelper.getDefaultOrientation() == SWT.RIGHT_TO_LEFT) {
			return false;
		}
		for (int i = 0; i < screens.length; i++) {
			if (!checkPlainScreen(screens[i])) {
				return false;
			}
		}
		return true;
	}

	private boolean checkPlainScreen(Screen screen) {
		// Each checker walks the screen with scan and reports its result through its valid field.
		BidiTextChecker checker = new BidiTextChecker();
		checker.scan(screen);
		return checker.valid;
	}

	private boolean renderWithFont(Screen screen, BaseFont baseFont) {
		BaseFontChecker checker = new BaseFontChecker(baseFont);
		checker.scan(screen);
		return checker.valid;
	}

	private boolean renderSimpleScreen(Screen screen) {
		Cp1252TextChecker checker = new Cp1252TextChecker();
		checker.scan(screen);
		return checker.valid;
	}

	private boolean hasFont(FontPair font) {
		return getFontMapper().hasNoMapping(font);
	}

	private FontPair resolveFont(ScreenFont font) {
		// A one-element array carries the result out of the UI-thread task; it is read only after
		// syncExec has returned.
		FontPair[] fontPair = new FontPair[1];
		ResourceManagers.syncExec(new FontResolveTask(this, font, fontPair));
		return fontPair[0];
	}

	@Override
	protected void doExport() {
		// Without settings nothing is exported and the monitor is never started.
		if (settings == null) {
			return;
		}
		if (monitor != null) {
			// Work units are one per screen, one for setup, and in transparent mode one per flow
			// diagram. Example: 3 screens and 2 storyboards give 3 + 1 + 2 = 6 units.
			String noun = (screens.length == 1) ? "screen" : "screens";
			int totalScreens = screens.length;
			if (settings.isTransparent()) {
				totalScreens = totalScreens + 1 + getStoryboards().length;
			} else {
				totalScreens++;
			}
			monitor.beginTask("Exporting " + screens.length + ' ' + noun + " to PDF...", totalScreens);
		}
		// fastPath is computed only when simpleScreens holds, and writeTo takes the fast path only
		// when both are true.
		this.simpleScreens = allScreensSimple();
		if (this.simpleScreens) {
			this.fastPath = allScreensFastPath();
		}
		if (this.simpleScreens) {
			if (monitor != null) {
				monitor.subTask("Initializing PDF writer");
			}
			// Forces the shared font mapper to be built here, under its own subtask, before any
			// page is written.
			getFontMapper();
		}
		if (monitor != null) {
			monitor.worked(1);
		}
		try {
			writeToFile();
		} finally {	// in case operation is canceled
			if (monitor != null) {
				monitor.done();
			}
		}
	}

	@Override
	protected void writeTo(OutputStream out) {
		try {
			PdfExportOptions pdfSettings = (PdfExportOptions) settings;
			// landscapeSize is the same paper turned sideways; both sizes are passed to the page
			// renderers.
			Rectangle pageSize = getPageRectangle(pdfSettings);
			Rectangle landscapeSize = pageSize.rotate();

			boolean simpleAndFast = this.simpleScreens && this.fastPath;
			// ltr is false only when the default orientation is right-to-left, and it sets the run
			// direction of the notes text.
			boolean ltr = ExportHelper.getDefaultOrientation() == SWT.RIGHT_TO_LEFT ? false: true;
			ImageCache imageCache = new ImageCache();
			PdfFontProvider fontProvider = new PdfFontProvider(getFontMapper());

			Document document = new Document(pageSize);
			PdfWriter writer = PdfWriter.getInstance(document, out);
			writer.setStrictImageSequence(true);
			writer.setRgbTransparencyBlending(true);
			int prefs = 1;
			if (pdfSettings.getLayout() == PdfFormat.OPTIMIZE) {
				prefs |= 0x100200;
			} else {
				prefs |= 0x100;
			}
			writer.setViewerPreferences(prefs);
			document.addTitle(title);
			document.addCreator("RalneLin " + StringUtil.nullToEmpty(UIPlugin.getInstance().getVersion()));
			document.open();

			// Bookmark maps collected here go to writer.setOutlines at the end. Each map uses the
			// Title, Action and Page keys of iText's bookmark format.
			List outlines = new ArrayList(screens.length + 1);
			PdfPageLabels pageLabels = new PdfPageLabels();

			// initialize rendering context
			ScreenEditorContext context = ScreenEditorContext.get(viewer);
			context.setAnchorY(screens.length + getStoryboards().length);
			context.setLocked(settings.isExportAll());
			context.setTheme(settings.getTheme());

			float screenWidth, screenHeight;
			{
				screenWidth = getContentWidth(document);
				screenHeight = getContentHeight(document);
			}

			// pageNumber counts flow diagrams and screens, not PDF pages, because notes pages
			// never advance it. With 2 flow diagrams, the first screen gets anchor X 3.
			int pageNumber = 1;

			// screen flows
			Storyboard[] boards = getStoryboards();
			if (settings.isTransparent() && boards.length > 0) {
				for (int i = 0; i < boards.length; i++) {
					Storyboard board = boards[i];
					String name = ScreenUtils.getNameOrDefault(board, "");
					String pageName = flowPageName(i);
					// Cancellation is checked before each diagram. The exception still passes
					// through doExport's finally, which ends the monitor.
					if (monitor != null && monitor.isCanceled()) {
						throw new OperationCanceledException();
					}
					if (monitor != null) {
						monitor.subTask("Exporting screen flow diagram: " + name);
					}

					// render screen flow
					ScreenFigureMapper factory;
					// The fast path draws figures at normal size; otherwise they are drawn at
					// DEFAULT_SCALE, which is 2.0.
					if (simpleAndFast) {
						factory = new ScreenFigureFactory(viewer);
					} else {
						factory = new ScaledFigureFactory(viewer, DEFAULT_SCALE);
					}
					// The factory is installed on the link viewer only for the flow loop and is
					// cleared after it.
					ScreenFigureFactoryHolder.setFactory(this.linkViewer, factory);
					ResourceManagers.syncExec(new StoryboardPageRenderer(this, board, boards,
							pdfSettings, screenWidth, screenHeight, document,
							pageSize, landscapeSize, writer, pageName, imageCache,
							fontProvider, ltr));

					// add to PDF outline (TOC)
					int currentPageNumber = writer.getPageNumber();
					// The page number is read after rendering, so the bookmark and the label point
					// at the page the renderer finished on.
					Map<String, Object> outline = new HashMap<String, Object>();
					outline.put("Title", name);
					outline.put("Action", "GoTo");
					outline.put("Page", "" + currentPageNumber);
					outlines.add(outline);

					// The label carries no numbering style; its prefix is the page number followed
					// by the name, such as "1 Main flow".
					pageLabels.addPageLabel(currentPageNumber, PdfPageLabels.EMPTY, currentPageNumber + " " + name);

					if (monitor != null) {
						monitor.worked(1);
					}
					pageNumber++;
				}
				ScreenFigureFactoryHolder.setFactory(this.linkViewer, null); // reset factory
			}

			// set linked screens highlighter
			context.setSelectionTool(new LinkedScreensHighlighter(this.screens, settings.isHighlightLinks()));
			// set numbering badge factory
			Font[] baseFont = new Font[1];
			Dimension[] size = new Dimension[1];
			// FontSizeTask fills the base font and a text size on the UI thread, and both arrays
			// are read after it returns.
			ResourceManagers.syncExec(new FontSizeTask(this, baseFont, size));
			Font font = baseFont[0];
			Dimension badgeSize = size[0];
			// The badge edge is the larger side of the measured size plus 10; for example, 12 by
			// 15 gives 25.
			BadgeFigureFactory badgeFactory = new BadgeFigureFactory(Math.max(badgeSize.width, badgeSize.height) + 10);
			context.setHandleTool(badgeFactory);

			// screens
			FontFallbacks fontFallbacks = null;
			for (int i = 0; i < screens.length; i++) {
				String name = ScreenUtils.getNameOrDefault(screens[i], "");
				Screen screen = screens[i];
				// Filled by ScreenPageRenderer and read afterwards to decide whether a notes
				// section follows.
				NoteNumbering noteNumbering[] = new NoteNumbering[1];
				badgeFactory.setIndex(i);
				String screenName = screenPageName(i);
				if (monitor != null && monitor.isCanceled()) {
					throw new OperationCanceledException();
				}
				if (monitor != null) {
					monitor.subTask("(" + (i + 1) + " of " + screens.length + ") Exporting " + name);
				}
				// set numbered notes anchor
				context.setAnchorX(pageNumber);
				// render screen to PDF content
				ResourceManagers.syncExec(new ScreenPageRenderer(this, screen, noteNumbering, pdfSettings,
						screenWidth, screenHeight, document, pageSize, landscapeSize, writer,
						screenName, imageCache, fontProvider, ltr, simpleAndFast));

				// add to PDF outline (TOC)
				int currentPageNumber = writer.getPageNumber();
				Map<String, Object> outline = new HashMap<String, Object>();
				outline.put("Title", name);
				outline.put("Action", "GoTo");
				outline.put("Page", "" + currentPageNumber);
				outlines.add(outline);
				pageLabels.addPageLabel(currentPageNumber, PdfPageLabels.EMPTY, currentPageNumber + " " + name);

				// add notes...
				NoteNumbering numbering = noteNumbering[0];
				// Notes follow the screen on new pages only when the export is not exporting all
				// and the screen has a note.
				if (!settings.isExportAll() && numbering.hasAnyNotes()) {
					// The base page size is restored, and except under FIT_TO_PAGE, 36 pt
					// (half-inch) margins are set before the notes page is opened.
					document.setPageSize(pageSize);
					if (pdfSettings.getLayout() != PdfFormat.FIT_TO_PAGE) {
						document.setMargins(36f, 36f, 36f, 36f);
					}
					document.newPage();
					int notesPageNumber = writer.getPageNumber();

					Map<String, Object> notesOutline = new HashMap<String, Object>();
					notesOutline.put("Title", "Notes");
					notesOutline.put("Action", "GoTo");
					notesOutline.put("Page", "" + notesPageNumber);
					// The notes bookmark is nested under the screen's bookmark as its only child.
					outline.put("Kids", Collections.singletonList(notesOutline));
					pageLabels.addPageLabel(currentPageNumber, PdfPageLabels.EMPTY, currentPageNumber + " " + name);

					// Created for the first notes page and reused for all later screens.
					if (fontFallbacks == null) {
						fontFallbacks = new FontFallbacks(getFontMapper());
					}
					PdfContentByte canvas = writer.getDirectContent();
					ColumnText ct = new ColumnText(canvas);
					int runDirection = ltr ? PdfWriter.RUN_DIRECTION_LTR : PdfWriter.RUN_DIRECTION_RTL;
					int arabicOptions = 0;

					{
						float x = 0, y = -1;
						float height = getContentHeight(document);
						float width = getContentWidth(document);

						float marginLeft = document.leftMargin();
						float marginBottom = document.topMargin();

						// The column bounds start at the margins and extend by the content width
						// and height.
						x += marginLeft;
						y += marginBottom;
						float maxWidth = width + marginLeft;
						float maxHeight = height + marginBottom;

						ct.setArabicOptions(arabicOptions);
						ct.setRunDirection(runDirection);
						// The title is the 1-based screen number and the name; for example, index
						// 2 named Login gives "3. Login".
						Phrase phrase = fontFallbacks.createPhrase((i + 1) + ". " + name, SWT.BOLD);
						Paragraph title = new Paragraph(phrase);
						title.setSpacingAfter(8);
						ct.addElement(title);
						if (numbering.hasScreenNote()) {
							String note = screen.getNote();
							addNoteElements(note, fontFallbacks, new ColumnTextListener(this, ct));
							// A blank line separates the screen note from the table that follows.
							ct.addElement((Chunk) fontFallbacks.createPhrase("\n", SWT.NORMAL).get(0));
						}
						if (numbering.hasNotes()) {
							PdfPTable table = new PdfPTable(2);
							// The header row is repeated whenever the table continues on another
							// page.
							table.setHeaderRows(1);
							table.setWidthPercentage(100);
							// number column goes on the right for RTL
							if (runDirection == PdfWriter.RUN_DIRECTION_RTL) {
								// The widths are relative, so the number column takes 5 of 100
								// parts.
								table.setWidths(new int[] {95, 5});
							} else {
								table.setWidths(new int[] {5, 95});
							}
							table.setSplitLate(false); // allow overflows to prevent orphan rows
							table.setRunDirection(runDirection);

							// header cell: #
							Phrase phrase2 = fontFallbacks.createPhrase("#", SWT.NORMAL);
							Paragraph paragraph = new Paragraph(phrase2);
							PdfPCell cell = new PdfPCell(paragraph);
							cell.setGrayFill(0.7f);
							table.addCell(cell);
							// header cell: Note
							Phrase phrase3 = fontFallbacks.createPhrase("Note", SWT.NORMAL);
							Paragraph paragraph2 = new Paragraph(phrase3);
							PdfPCell cell2 = new PdfPCell(paragraph2);
							cell2.setGrayFill(0.7f);
							table.addCell(cell2);
							Widget[] widgets = numbering.getNotes();
							for (int j = 0; j < widgets.length; j++) {
								Widget widget = widgets[j];
								// number cell
								Phrase phrase4 = fontFallbacks.createPhrase(Integer.toString(j + 1), SWT.NORMAL);
								Anchor anchor = new Anchor(phrase4);
								// Anchor names pair the 0-based screen index with the 1-based note
								// number; for example, screen 2, note 3 gives "s2n3".
								anchor.setName(anchorName(i, j + 1));
								PdfPCell numberCell = new PdfPCell(anchor);
								// note cell
								PdfPCell noteCell = new PdfPCell();
								addNoteElements(widget.getNote(), fontFallbacks, new PdfCellListener(this, noteCell));
								table.addCell(numberCell);
								table.addCell(noteCell);
							}
							ct.addElement(table);
						}
						// loop over the small parts of the column
						int status;
						// Each pass fills one column. While text remains, a new page is started
						// and the column is set again on that page's direct content, so long notes
						// flow across pages.
						while (true) {
							ct.setCanvas(canvas);
							ct.setSimpleColumn(x, y, maxWidth, maxHeight, 2, Element.ALIGN_LEFT);
							// Saving and restoring the graphics state keeps each pass's settings
							// from leaking into later drawing.
							canvas.saveState();
							status = ct.go();
							canvas.restoreState();
							if (ColumnText.hasMoreText(status)) {
								// when there is more text, we create a new page
								document.newPage();
								canvas = writer.getDirectContent();
							} else {
								break;
							}
						}
					}
				}

				if (monitor != null) {
					monitor.worked(1);
				}
				pageNumber++;
			}
			// The highlighter and the badge tool are cleared, so the shared context does not keep
			// them after this export.
			context.setSelectionTool((LinkFigureFactory) null); // reset
			context.setHandleTool((HandleTool) null); // reset

			// add PDF outline (TOC)
			writer.setOutlines(outlines);
			writer.setPageLabels(pageLabels);

			document.close();
			writer.close();
		} catch (DocumentException ex) {
			// iText's checked DocumentException is rethrown unchecked.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Draws the watermark on the current page when the product info requires it.
	 */
	/* package */final void renderDiagram(ImageCache imageCache, FontMapper fontProvider,
			Document document, PdfWriter writer) {

		// Draws only when the plugin instance exists and its product info reports a trial. The
		// graphics wrapper is disposed even if drawing throws.
		if (UIPlugin.getInstance() != null && UIPlugin.getInstance().getProductInfo().isTrial()) {
			PdfExportGraphics graphics = new PdfExportGraphics(imageCache,
					viewer.getControl(), writer.getDirectContent(),
					document.getPageSize().getWidth(), document.getPageSize().getHeight(), fontProvider);
			try {
				ExportImages.drawWatermark(graphics, new Dimension((int) document.getPageSize().getWidth(), (int) document.getPageSize().getHeight()));
			} finally {
				graphics.dispose();
			}
		}
	}

	private static String flowPageName(int index) {
		// Page names are index-based; for example, flow 0 is "f0" and screen 4 is "s4".
		return "f" + index;
	}

	/* package */static String screenPageName(int index) {
		return "s" + index;
	}

	private static String anchorName(int screen, int note) {
		return noteAnchorName(screen, Integer.toString(note));
	}

	/* package */static String noteAnchorName(int screen, String note) {
		return "s" + screen + "n" + note;
	}

	private void addNoteElements(String note, PhraseFactory factory, ElementListener listener) {
		// The note markup is parsed by BlockMarkupScanner, which drives PdfNoteRenderer to emit
		// elements into the given listener, either the column or a table cell. The note must be
		// non-null, because toCharArray is called on it.
		EditPart root = this.viewer.getRootEditPart().getContents();
		PdfNoteRenderer visitor = new PdfNoteRenderer(root, factory, listener);
		BlockMarkupScanner scanner = new BlockMarkupScanner(visitor);
		char[] text = note.toCharArray();
		scanner.write(text, 0, text.length);
	}

}
