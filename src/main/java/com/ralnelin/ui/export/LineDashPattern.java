/*
 * Holds a dash array and offset for PDF strokes. It maps an SWT line style to one of five shared
 * presets or to a custom pattern, and writes itself into a PDF content stream. Solid lines are
 * written as an empty dash array.
 */
package com.ralnelin.ui.export;

import com.lowagie.text.pdf.PdfContentByte;

import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.graphics.LineAttributes;

/**
 * Stroke dash pattern used in Pdf.
 */
final class LineDashPattern {

  final float[] dashes;
  final float dashOffset;

  public static final LineDashPattern SOLID = new LineDashPattern(null, 0);

  public static final LineDashPattern DOTTED = new LineDashPattern(
      new float[] { 2, 2 }, 1);
  public static final LineDashPattern DASHED = new LineDashPattern(new float[] {
      3, 3 }, 0);
  public static final LineDashPattern DASH_DOT = new LineDashPattern(
      new float[] { 4, 2, 1, 2 }, 2);
  public static final LineDashPattern DASH_DOT_DOT = new LineDashPattern(
      new float[] { 4, 2, 1, 2, 1, 2 }, 2);

  public LineDashPattern(float[] dashes, float dashOffset) {
    this.dashes = dashes;
    this.dashOffset = dashOffset;
  }

  @Override
  public boolean equals(final Object obj) {
    final LineDashPattern pattern = (LineDashPattern) obj;
    if (dashOffset != pattern.dashOffset) {
      return false;
    }
    // Two null dash arrays, meaning solid, are equal; a null array and a non-null one never are.
    if (dashes == null || pattern.dashes == null) {
      return dashes == null && pattern.dashes == null;
    }
    if (dashes.length != pattern.dashes.length) {
      return false;
    }
    for (int i = 0; i < dashes.length; ++i) {
      if (dashes[i] != pattern.dashes[i]) {
        return false;
      }
    }
    return true;
  }

  /**
   * Directly updates a content with this pattern.
   */
  public void apply(PdfContentByte content) {
    // A null array means solid, so the literal "[] 0 d" operator resets the stream's dash to a
    // solid line.
    if (dashes == null) {
      content.setLiteral("[]0 d\n");
    } else {
      content.setLineDash(dashes, dashOffset);
    }
  }

  /**
   * Gets pattern used by <code>lineAttributes</code>.
   */
  public static LineDashPattern fromLineAttributes(final LineAttributes attrs) {
    LineDashPattern pattern;
    // Null attributes are treated as a solid line.
    if (attrs == null) {
      return SOLID;
    }
    switch (attrs.style) {
    case Graphics.LINE_SOLID:
      pattern = SOLID;
      break;
    case Graphics.LINE_DASH:
      pattern = DASHED;
      break;
    case Graphics.LINE_DOT:
      pattern = DOTTED;
      break;
    case Graphics.LINE_DASHDOT:
      pattern = DASH_DOT;
      break;
    case Graphics.LINE_DASHDOTDOT:
      pattern = DASH_DOT_DOT;
      break;
    case Graphics.LINE_CUSTOM:
      // A custom style with no dash array falls back to SOLID. Otherwise the new pattern holds the
      // attributes' own dash array, which is not copied.
      if (attrs.dash != null) {
        pattern = new LineDashPattern(attrs.dash, attrs.dashOffset);
      } else {
        pattern = SOLID;
      }
      break;
    // Any style other than the six handled cases throws IllegalStateException.
    default:
      throw new IllegalStateException();
    }
    return pattern;
  }

}
