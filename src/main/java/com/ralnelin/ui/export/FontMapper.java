package com.ralnelin.ui.export;

import com.lowagie.text.pdf.BaseFont;

import org.eclipse.swt.graphics.FontData;

/**
 * Resolves the PDF base font for an AWT font and its SWT font data.
 *
 */
public interface FontMapper {
  
  /**
   * Implementations receive both the AWT font and its SWT font data.
   */
  BaseFont createBaseFont(final java.awt.Font awtFont, final FontData fd);

}
