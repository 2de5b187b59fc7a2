/*
 * Supplies two platform behaviours on top of the Eclipse 3.7 compatibility base: styled-text
 * scrollbar visibility is forwarded directly, while line dash offset reaches PDF graphics only.
 */
package com.ralnelin.ui.eclipse;

import com.ralnelin.ui.export.PdfGraphics;

import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.custom.StyledText;

public class DefaultCompatibility extends Eclipse37Compatibility {

    @Override
    public void setAlwaysShowScrollbars(StyledText styledText, boolean show) {
        styledText.setAlwaysShowScrollBars(show);
    }

    @Override
    public void setLineDashOffset(Graphics gc, float phase) {
        // For any non-PDF graphics context the phase is silently ignored.
        if (gc instanceof PdfGraphics) ((PdfGraphics) gc).setLineDashOffset(phase); // draw2d 3.2 Graphics has no dash offset
    }
}
