/*
 * Passes each element iText hands to it into one notes-table cell and always reports success.
 */
package com.ralnelin.ui.export;

import com.lowagie.text.Element;
import com.lowagie.text.ElementListener;
import com.lowagie.text.pdf.PdfPCell;

/**
 * Adds the elements of a rendered widget note to its cell in the notes table.
 */
class PdfCellListener implements ElementListener {
	final PdfExporter exporter;
	private final PdfPCell cell;

	PdfCellListener(PdfExporter exporter, PdfPCell cell) {
		this.exporter = exporter;
		this.cell = cell;
	}

	public boolean add(Element element) {
		cell.addElement(element);
		return true;
	}
}
