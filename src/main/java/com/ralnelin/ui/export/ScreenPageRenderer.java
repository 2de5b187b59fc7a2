package com.ralnelin.ui.export;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfDestination;
import com.lowagie.text.pdf.PdfWriter;
import com.ralnelin.model.Screen;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.swt.graphics.Image;

/**
 * Renders one screen as a PDF page, on the UI thread: the screen, its link areas (as PDF links)
 * and, unless annotations are hidden, its note badges, then the trial watermark where it applies.
 * Leaves the note numbering of the screen in the array for the notes page. Screens whose texts the
 * PDF fonts can't show (not simple) are placed as an image rendered at twice the size. The page
 * is sized from the screen (see beginPage), so the content size of the first page is not used.
 */
class ScreenPageRenderer implements Runnable {
	/** Page margins in points, as the notes pages have. */
	static final float MARGIN = 36f;

	private static final double RASTER_SCALE = 2.0;

	final PdfExporter exporter;
	private final Screen screen;
	private final NoteNumbering[] numbering;
	private final PdfExportOptions options;
	private final Document document;
	private final Rectangle pageSize;
	private final Rectangle landscapeSize;
	private final PdfWriter writer;
	private final String pageName;
	private final ImageCache imageCache;
	private final PdfFontProvider fontProvider;
	private final boolean ltr;
	private final boolean simple;

	ScreenPageRenderer(PdfExporter exporter, Screen screen, NoteNumbering[] numbering, PdfExportOptions options,
			float contentWidth, float contentHeight, Document document, Rectangle pageSize, Rectangle landscapeSize,
			PdfWriter writer, String pageName, ImageCache imageCache, PdfFontProvider fontProvider, boolean ltr,
			boolean simple) {
		this.exporter = exporter;
		this.screen = screen;
		this.numbering = numbering;
		this.options = options;
		this.document = document;
		this.pageSize = pageSize;
		this.landscapeSize = landscapeSize;
		this.writer = writer;
		this.pageName = pageName;
		this.imageCache = imageCache;
		this.fontProvider = fontProvider;
		this.ltr = ltr;
		this.simple = simple;
	}

	public void run() {
		exporter.viewer.setContents(screen);
		exporter.viewer.flush();
		// labels the note badges with their numbers
		numbering[0] = new NoteNumbering(exporter.viewer);

		IFigure figure = ((GraphicalEditPart) exporter.viewer.getRootEditPart().getContents()).getFigure();
		org.eclipse.draw2d.geometry.Rectangle bounds = ExportImages.getFigureBounds(figure);
		LayerManager layers = (LayerManager) exporter.viewer.getRootEditPart();

		PdfExportGraphics pdfGraphics = beginPage(exporter, options, document, pageSize, landscapeSize, writer,
				pageName, imageCache, fontProvider, bounds);
		try {
			placeFigure(pdfGraphics, options, document, bounds);
			Graphics g = ltr ? pdfGraphics : new MirroredGraphics(pdfGraphics);
			if (simple) {
				figure.paint(g);
			} else {
				Image image = ExportImages.renderFigure(figure, RASTER_SCALE);
				try {
					org.eclipse.swt.graphics.Rectangle size = image.getBounds();
					g.drawImage(image, 0, 0, size.width, size.height, bounds.x, bounds.y, bounds.width, bounds.height);
				} finally {
					image.dispose();
				}
			}
			layers.getLayer("Link Layer").paint(g);
			if (!exporter.getSettings().isExportAll()) {
				layers.getLayer("Note Layer").paint(g);
			}
		} finally {
			pdfGraphics.dispose();
		}
		exporter.renderDiagram(imageCache, fontProvider, document, writer);
	}

	/**
	 * Starts the page of a diagram with the given bounds: the page is the diagram's size plus
	 * margins when optimizing for viewing, else the paper size, turned to the diagram's shape when
	 * the orientation is automatic. The page gets the named destination pageName.
	 */
	static PdfExportGraphics beginPage(PdfExporter exporter, PdfExportOptions options, Document document,
			Rectangle pageSize, Rectangle landscapeSize, PdfWriter writer, String pageName, ImageCache imageCache,
			PdfFontProvider fontProvider, org.eclipse.draw2d.geometry.Rectangle bounds) {
		Rectangle page;
		if (options.getLayout() == PdfFormat.OPTIMIZE) {
			page = new Rectangle(bounds.width + 2 * MARGIN, bounds.height + 2 * MARGIN);
		} else if (options.getOrientation() == PageOrientation.AUTO
				&& (bounds.width > bounds.height) != (pageSize.getWidth() > pageSize.getHeight())) {
			page = landscapeSize;
		} else {
			page = pageSize;
		}
		document.setPageSize(page);
		document.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);
		document.newPage();
		writer.getDirectContent().localDestination(pageName, new PdfDestination(PdfDestination.FIT));
		return new PdfExportGraphics(imageCache, exporter.viewer.getControl(), writer.getDirectContent(),
				page.getWidth(), page.getHeight(), fontProvider);
	}

	/**
	 * Moves the origin so that the diagram lies inside the margins, centred across, scaled down to
	 * fit the page when fitting to the page.
	 */
	static void placeFigure(Graphics g, PdfExportOptions options, Document document,
			org.eclipse.draw2d.geometry.Rectangle bounds) {
		float width = document.getPageSize().getWidth() - 2 * MARGIN;
		float height = document.getPageSize().getHeight() - 2 * MARGIN;
		double scale = 1;
		if (options.getLayout() != PdfFormat.OPTIMIZE && bounds.width > 0 && bounds.height > 0) {
			scale = Math.min(1, Math.min(width / bounds.width, height / bounds.height));
		}
		g.translate(Math.round(MARGIN + (width - (float) (bounds.width * scale)) / 2), Math.round(MARGIN));
		if (scale != 1) {
			g.scale(scale);
		}
		g.translate(-bounds.x, -bounds.y);
	}
}
