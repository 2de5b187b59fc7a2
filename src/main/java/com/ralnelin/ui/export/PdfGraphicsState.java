/*
 * Adds to the base renderer state a transform, unscaled line attributes, PDF font data and text
 * settings. copy gives each snapshot its own transform and line attributes while font objects are
 * shared. applyLineState derives the stroke attributes by scaling the base attributes by the
 * transform.
 */
package com.ralnelin.ui.export;

import com.lowagie.text.pdf.BaseFont;

import java.awt.geom.AffineTransform;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.LineAttributes;

/**
 * PDF renderer state.
 */
class PdfGraphicsState extends GraphicsState {

  int lineCount;

  AffineTransform transform = new AffineTransform();

  LineAttributes baseLineAttributes;

  java.awt.Font awtFont;
  FontData fontData;
  BaseFont pdfFont;
  float fontSize;

  int textRenderingMode;
  float charSpacing;

  PdfGraphicsState() {
  }

  public PdfGraphicsState copy() {
    final PdfGraphicsState state = new PdfGraphicsState();
    state.copyStateFrom(this);
    return state;
  }

  public void copyStateFrom(final PdfGraphicsState o) {
    super.copyFrom(o);
    lineCount = o.lineCount;
    // A new transform, so later changes to this state's transform do not reach the source state.
    transform = new AffineTransform(o.transform);
    baseLineAttributes = cloneLineAttributes(o.baseLineAttributes);
    fontData = o.fontData;
    awtFont = o.awtFont;
    pdfFont = o.pdfFont;
    fontSize = o.fontSize;
    textRenderingMode = o.textRenderingMode;
    charSpacing = o.charSpacing;
  }

  /**
   * Stores <code>baseLineAttributes</code> scaled by <code>transform</code>
   * in <code>lineAttributes</code> and resets <code>dashPattern</code>.
   */
  public void applyLineState() {
    lineAttributes = scaleDashes(baseLineAttributes);
    dashPattern = null;
  }

  private LineAttributes scaleDashes(final LineAttributes baseAttrs) {
    // Mean scale is the square root of the absolute determinant. A uniform scale of 2 gives
    // determinant 4 and factor 2, which doubles the width, the dashes and the offset.
    final float scaleMean =
        (float) Math.sqrt(Math.abs(transform.getDeterminant()));
    if (scaleMean == 1) {
      // At unit scale the base attributes object is returned itself rather than a copy.
      return baseLineAttributes;
    }
    float[] dash = baseAttrs.dash;
    float offset = 0;
    // Scale dashes by transform:
    if (dash != null) {
      dash = new float[baseAttrs.dash.length];
      for (int i = 0; i < baseAttrs.dash.length; ++i) {
        dash[i] = baseAttrs.dash[i] * scaleMean;
      }
    }
    offset = baseAttrs.dashOffset * scaleMean;
    return new LineAttributes(baseAttrs.width * scaleMean,
        baseAttrs.cap, baseAttrs.join, baseAttrs.style, dash, offset,
        baseAttrs.miterLimit);
  }

}
