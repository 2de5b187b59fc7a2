/*
 * Forwards each element iText hands to it into a ColumnText and always reports success; the column
 * lays out the elements only when the caller runs it.
 */
package com.ralnelin.ui.export;

import com.lowagie.text.Element;
import com.lowagie.text.ElementListener;
import com.lowagie.text.pdf.ColumnText;

/**
 * Adds the elements of a rendered note to the column of a notes page.
 */
class ColumnTextListener implements ElementListener {
	final PdfExporter exporter;
	private final ColumnText column;

	ColumnTextListener(PdfExporter exporter, ColumnText column) {
		this.exporter = exporter;
		this.column = column;
	}

	public boolean add(Element element) {
		column.addElement(element);
		return true;
	}
}
