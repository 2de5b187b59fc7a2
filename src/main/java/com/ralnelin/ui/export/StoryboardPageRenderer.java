package com.ralnelin.ui.export;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.ralnelin.model.story.Storyboard;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;

/**
 * Renders the screen flow diagram of one storyboard as a PDF page, on the UI thread, through the
 * exporter's story viewer (whose screen figures come from the factory PdfExporter installed), then
 * the trial watermark where it applies. The page is sized from the diagram (see
 * ScreenPageRenderer.beginPage); the list of all flow pages and the first page's content size are
 * not needed for that.
 */
class StoryboardPageRenderer implements Runnable {
	final PdfExporter exporter;
	private final Storyboard storyboard;
	private final PdfExportOptions options;
	private final Document document;
	private final Rectangle pageSize;
	private final Rectangle landscapeSize;
	private final PdfWriter writer;
	private final String pageName;
	private final ImageCache imageCache;
	private final PdfFontProvider fontProvider;
	private final boolean ltr;

	StoryboardPageRenderer(PdfExporter exporter, Storyboard storyboard, Storyboard[] storyboards,
			PdfExportOptions options, float contentWidth, float contentHeight, Document document, Rectangle pageSize,
			Rectangle landscapeSize, PdfWriter writer, String pageName, ImageCache imageCache,
			PdfFontProvider fontProvider, boolean ltr) {
		this.exporter = exporter;
		this.storyboard = storyboard;
		this.options = options;
		this.document = document;
		this.pageSize = pageSize;
		this.landscapeSize = landscapeSize;
		this.writer = writer;
		this.pageName = pageName;
		this.imageCache = imageCache;
		this.fontProvider = fontProvider;
		this.ltr = ltr;
	}

	public void run() {
		exporter.linkViewer.setContents(storyboard);
		exporter.linkViewer.flush();
		IFigure contents = ((GraphicalEditPart) exporter.linkViewer.getRootEditPart().getContents()).getFigure();
		org.eclipse.draw2d.geometry.Rectangle bounds = ExportImages.getFigureBounds(contents);
		IFigure printable = ((LayerManager) exporter.linkViewer.getRootEditPart())
				.getLayer(LayerConstants.PRINTABLE_LAYERS);

		PdfExportGraphics pdfGraphics = ScreenPageRenderer.beginPage(exporter, options, document, pageSize,
				landscapeSize, writer, pageName, imageCache, fontProvider, bounds);
		try {
			ScreenPageRenderer.placeFigure(pdfGraphics, options, document, bounds);
			Graphics g = ltr ? pdfGraphics : new MirroredGraphics(pdfGraphics);
			printable.paint(g);
		} finally {
			pdfGraphics.dispose();
		}
		exporter.renderDiagram(imageCache, fontProvider, document, writer);
		// the panels give their screen figures back to the factory of this page, which is unset later
		exporter.linkViewer.setContents((EditPart) null);
	}
}
