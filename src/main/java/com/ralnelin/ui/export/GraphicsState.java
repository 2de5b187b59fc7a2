package com.ralnelin.ui.export;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.LineAttributes;

/**
 * Common base class of renderer states.
 */
class GraphicsState {
  Color foreground;
  Color background;
  int alpha;
  org.eclipse.swt.graphics.Font font;
  LineAttributes lineAttributes;
  LineDashPattern dashPattern;
  ClipRegion clip;
  int lineCap;
  float opacity;

  /**
   * Gets the <code>dashPattern</code> matching current
   * <code>lineAttributes</code>.
   */
  public LineDashPattern getDashPattern() {
    // Derived lazily and cached until dashPattern is reset to null, as
    // PdfGraphicsState.applyLineState does.
    if (dashPattern == null) {
      dashPattern = LineDashPattern.fromLineAttributes(lineAttributes);
    }
    return dashPattern;
  }

  /**
   * Copies the state values of the given state.
   */
  public void copyFrom(final GraphicsState o) {
    // dashPattern is not copied, so it is rebuilt from the cloned attributes. clip is shared by
    // reference, so copy() it before mutating.
    foreground = o.foreground;
    background = o.background;
    lineAttributes = cloneLineAttributes(o.lineAttributes);
    dashPattern = null;
    font = o.font;
    clip = o.clip;
    alpha = o.alpha;
    lineCap = o.lineCap;
    opacity = o.opacity;
  }

  /**
   * A copy of the given attributes with its own dash array.
   */
  static LineAttributes cloneLineAttributes(final LineAttributes src) {
    final float[] dash = (src.dash == null) ? null : (float[]) src.dash.clone();
    return new LineAttributes(src.width, src.cap, src.join, src.style, dash, src.dashOffset,
        src.miterLimit);
  }

  /**
   * Copies the values of src into dest; dest gets its own dash array.
   */
  static void copyLineAttributes(final LineAttributes dest, final LineAttributes src) {
    dest.width = src.width;
    dest.cap = src.cap;
    dest.join = src.join;
    dest.style = src.style;
    dest.dash = (src.dash == null) ? null : (float[]) src.dash.clone();
    dest.dashOffset = src.dashOffset;
    dest.miterLimit = src.miterLimit;
  }

}
