/*
 * Checks the line state of PdfGraphics by drawing a line and reading the PDF operators it appends
 * to a content stream built without a writer. JUnit makes a new instance per test, so every test
 * starts from fresh content and fresh graphics.
 */
package com.ralnelin.ui.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfContentByte;

import org.junit.Test;

public class PdfGraphicsTest {

	private final PdfContentByte content = new PdfContentByte(null);
	private final PdfGraphics graphics = new PdfGraphics(null, content, 100, 100, null);

	/** The PDF operators the line adds. */
	private String drawLine() {
		// The content only grows while drawing, so cutting from the earlier length keeps just this
		// line's operators.
		int start = content.toString().length();
		graphics.drawLine(0, 0, 10, 10);
		return content.toString().substring(start);
	}

	@Test
	public void popStateRestoresTheLineAttributes() {
		graphics.setLineWidthFloat(3);
		graphics.setLineDash(new float[] { 2, 1 });
		graphics.pushState();
		graphics.setLineWidthFloat(5);
		graphics.setLineDash((float[]) null);
		graphics.popState();

		assertEquals(3, graphics.getLineWidthFloat(), 0);
		String ops = drawLine();
		assertTrue(ops, ops.contains("3 w"));
		assertTrue(ops, ops.contains("[2 1] 0 d"));
	}

	@Test
	public void lineWidthAndDashesScaleWithTheTransform() {
		graphics.setLineWidthFloat(3);
		graphics.setLineDash(new float[] { 2, 1 });
		graphics.setLineDashOffset(1);
		graphics.scale(2, 2);

		// The requested width stays as set; the PDF gets it scaled.
		assertEquals(3, graphics.getLineWidthFloat(), 0);
		String ops = drawLine();
		assertTrue(ops, ops.contains("6 w"));
		// A 2x scale turns width 3 into 6, dashes 2 and 1 into 4 and 2, and dash offset 1 into 2.
		assertTrue(ops, ops.contains("[4 2] 2 d"));
	}

	@Test
	public void aRotatedStateCanBeMoved() {
		graphics.rotate(90);
		graphics.translate(10, 0);
		String ops = drawLine();
		assertTrue(ops, ops.contains(" l"));
	}
}
