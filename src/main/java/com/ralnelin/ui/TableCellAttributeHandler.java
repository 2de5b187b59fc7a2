/*
 * Receives name/value attributes for one table cell and writes them into the current StyleSpan,
 * and also into the column's IndexSpan when one is set. setContext must be called before each cell
 * is parsed, because onAttribute dereferences cell without a null check.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ColorDesc;

import org.eclipse.jface.resource.ColorDescriptor;
import org.eclipse.swt.graphics.RGB;

class TableCellAttributeHandler implements AttributeHandler {

	TableCellAttributeHandler(TableEditPart table) {
		super();
		this.table = table;
	}

	final TableEditPart table;

	private IndexSpan column;

	private StyleSpan cell;

	public void onAttribute(String n, String v) {
		if ("align".equals(n)) {
			if ("left".equals(v)) {
				// Alignment codes are 1, 2 and 4. Any other value leaves cell.level unchanged, and
				// that existing level is still copied to the column.
				cell.level = 1;
			} else if ("center".equals(v)) {
				cell.level = 2;
			} else if ("right".equals(v)) {
				cell.level = 4;
			}
			if (column != null) {
				column.start = cell.level;
			}
		} else if ("width".equals(n) || "w".equals(n)) {
			if (column != null && v.length() > 0) {
				// a trailing '%' marks a relative width
				boolean fl = v.charAt(v.length() - 1) == '%';
				// For "30%", end becomes 30 and dirty becomes true. For "120", end is 120 and
				// dirty is false. Unparseable text leaves both fields as they were.
				try {
					if (fl) {
						column.end = Integer.parseInt(v.substring(0, v.length() - 1));
					} else {
						column.end = Integer.parseInt(v);
					}
					column.dirty = fl;
				} catch (NumberFormatException e) { // skip invalid number
				}
			}
		} else if ("bgcolor".equals(n) || "bg".equals(n)) {
			ColorDesc mc = ColorDesc.createFromString(v);
			if (mc != null) {
				ColorDescriptor old = ColorDescriptor.createFrom(new RGB(mc.getRed(), mc.getGreen(), mc.getBlue()));
				// The color is allocated from the table's local resource manager, so it is
				// released together with the table model that uses it.
				cell.color = table.removeNoteFigure().createColor(old);
			}
		}
	}

	public void onRange(int index, int start) {
	}

	public void setContext(IndexSpan m, StyleSpan c) {
		column = m;
		cell = c;
	}
}
