/*
 * Applies row attributes: a bg or bgcolor value that parses as a ColorDesc becomes the row
 * background, allocated from the table's local resource manager, and other names are ignored.
 * setRow must be called before each parse because onAttribute writes into the last row set.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ColorDesc;

import org.eclipse.jface.resource.ColorDescriptor;
import org.eclipse.swt.graphics.RGB;

class TableRowAttributeHandler implements AttributeHandler {

	TableRowAttributeHandler(TableEditPart table) {
		super();
		this.table = table;
	}

	final TableEditPart table;

	private RowStyle row;

	public void onAttribute(String n, String v) {
		if ("bgcolor".equals(n) || "bg".equals(n)) {
			ColorDesc mc = ColorDesc.createFromString(v);
			if (mc != null) {
				ColorDescriptor old = ColorDescriptor.createFrom(new RGB(mc.getRed(), mc.getGreen(), mc.getBlue()));
				row.background = table.removeNoteFigure().createColor(old);
			}
		}
	}

	public void onRange(int index, int start) {
		// ignore
	}

	public void setRow(RowStyle edgeRow) {
		row = edgeRow;
	}
}
