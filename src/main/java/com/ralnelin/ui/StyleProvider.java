/*
 * Supplies per-element fill and line colours with their alpha values, plus the FigurePainter used
 * for drawing.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.Color;

public interface StyleProvider {
   
   Color getFillColor(StyledElement e);

   int getFillAlpha(StyledElement e);

   Color getLineColor(StyledElement e);

   int getLineAlpha(StyledElement e);

   FigurePainter getRenderer();
   
}
