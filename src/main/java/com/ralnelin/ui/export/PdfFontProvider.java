/*
 * Supplies PDF base fonts for AWT/SWT font pairs. Each font is created through the owning
 * SystemFontMapper once per FontKey and cached in a map that is built lazily. On a cache miss, the
 * new font's PostScript name and file name are logged.
 */
package com.ralnelin.ui.export;

import com.lowagie.text.pdf.BaseFont;
import com.ralnelin.ui.R;
import com.ralnelin.ui.UIPlugin;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.FontData;

class PdfFontProvider implements FontMapper {

  private final SystemFontMapper owner;

  private Map fontCache;

  public PdfFontProvider(SystemFontMapper owner) {
    this.owner = owner;
  }

  protected Map createCache() {
    return new HashMap();
  }

  private Map getCache() {
    if (fontCache == null)
      fontCache = createCache();
    return fontCache;
  }

  private BaseFont loadFont(final FontData fontData, final Font font) {
    final Map cache = getCache();
    // The key comes only from the SWT FontData, so a later call with equal FontData gets the
    // cached font, whatever AWT Font it passes.
    final FontKey key = new FontKey(fontData);
    BaseFont baseFont = (BaseFont)cache.get(key);
    if (baseFont == null) {
      baseFont = owner.createFont(new FontPair(font, fontData));
      cache.put(key, baseFont);
      logFontInfo(baseFont);
    }
    return baseFont;
  }

  private void logFontInfo(final BaseFont font) {
    UIPlugin.logInfo("Using font: " + font.getPostscriptFontName());
    // The file-name lookup is informational only; any failure is swallowed so that font loading
    // goes on.
    try {
      final String fileName = (String)R.getField(font, "fileName");
      UIPlugin.logInfo("Font file name: " + fileName);
    } catch (final Exception ignored) {}
  }
  
  public BaseFont createBaseFont(final Font font, final FontData fontData) {
    return loadFont(fontData, font);
  }
  
}
