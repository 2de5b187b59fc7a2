/*
 * Single callback drawing a RectElement on Draw2D Graphics with a StyleProvider.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;

public interface FigurePainter {
   
   void paint(Graphics g, StyleProvider styles, RectElement e);

}
