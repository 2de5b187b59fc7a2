/*
 * Adds the StyledText always-show-scrollbars call and a line dash offset, and inherits everything
 * else from Eclipse37Compatibility.
 */
package com.ralnelin.ui.eclipse;

import com.ralnelin.ui.export.PdfGraphics;

import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.custom.StyledText;

public class Eclipse38Compatibility extends Eclipse37Compatibility {

	@Override
	public void setAlwaysShowScrollbars(StyledText styledText, boolean alwaysShowScrollbars) {
		styledText.setAlwaysShowScrollBars(alwaysShowScrollbars);
	}

	@Override
	public void setLineDashOffset(Graphics graphics, float dashOffset) {
		// Only PdfGraphics receives the offset; any other Graphics is left unchanged.
		if (graphics instanceof PdfGraphics) ((PdfGraphics) graphics).setLineDashOffset(dashOffset); // draw2d 3.2 Graphics has no dash offset
	}

}
