/*
 * PDF graphics that add a shared ImageCache and link output. SWT images and images loaded from
 * URLs are converted to PDF images once and then reused through the cache. Link regions reported
 * by figures are turned into PDF link actions. dispose drops cache entries whose SWT images are
 * already disposed, so the cache can be kept across several graphics instances.
 */
package com.ralnelin.ui.export;

import com.lowagie.text.BadElementException;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfDestination;
import com.ralnelin.ui.ExportRenderer;

import java.io.IOException;
import java.net.URL;

import lombok.SneakyThrows;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

public class PdfExportGraphics extends PdfGraphics implements ExportRenderer, FigureTargetVisitor {

	private final ImageCache cache;

	public PdfExportGraphics(ImageCache cache, Control control, PdfContentByte cb, float width, float height, FontMapper fontMapper) {
		super(control, cb, width, height, fontMapper);
		if (cache == null) {
			throw new NullPointerException();
		}
		this.cache = cache;
	}

	@Override
	public void dispose() {
		super.dispose();

		// drop cache entries whose SWT images have been disposed
		if (cache != null) {
			cache.purgeDisposedImages();
		}
	}

	public void drawImageFromUrl(Image image, int x, int y, URL url) {
		Rectangle bounds = image.getBounds();
		com.lowagie.text.Image img = loadImage(url);
		// The SWT image only supplies the drawing size; the pixels come from the URL.
		drawPdfImage(img, x, y, bounds.width, bounds.height);
	}

	@SneakyThrows
	private com.lowagie.text.Image loadImage(URL url) {
		com.lowagie.text.Image img = (com.lowagie.text.Image) cache.urlImages.get(url);
		if (img == null) {
			try {
				img = com.lowagie.text.Image.getInstance(url);
			}
			catch (BadElementException be) {
				// Wrapped so loading failures surface as IOException, which @SneakyThrows rethrows
				// without a throws clause.
				throw new IOException(be);
			}
			cache.urlImages.put(url, img);
		}
		return img;
	}

	@Override
	protected com.lowagie.text.Image toPdfImage(Image image) {
		// images are cached by identity
		com.lowagie.text.Image pdfImage = (com.lowagie.text.Image) cache.swtImages.get(new ImageKey(image));
		if (pdfImage == null) {
			pdfImage = super.toPdfImage(image);
			// A fresh ImageKey works here because keys compare by image identity and reuse the
			// image's hash.
			cache.swtImages.put(new ImageKey(image), pdfImage);
		}
		return pdfImage;
	}

	// == Link processing ==

	public void visitTarget(org.eclipse.draw2d.geometry.Rectangle bounds, FigureTarget target) {
		PdfAction action;
		// Checks run in this order: page index, named destination, a whole-figure target that runs
		// the viewer's app.goBack() script, and otherwise a plain action on the target's path.
		if (target.hasIndex()) {
			// refers to a page
			PdfDestination destination = new PdfDestination(PdfDestination.XYZ, -1, -1, 0);
			action = PdfAction.gotoLocalPage(target.getIndex(), destination, getContentByte().getPdfWriter());
		}
		else if (target.hasName()) {
			// refers to a named destination
			action = PdfAction.gotoLocalPage(target.getName(), false);
		}
		else if (target.isWholeFigure()) {
			action = PdfAction.javaScript("app.goBack()", getContentByte().getPdfWriter());
		}
		else {
			action = new PdfAction(target.getPath());
		}
		setLinkAction(action, bounds);
	}
}
