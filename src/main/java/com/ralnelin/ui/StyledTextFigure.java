/*
 * Draw2d figure that renders a StyledText2 model through an SWT TextLayout, with styled character
 * spans and icons placed inline at span offsets. getLayout builds the layout lazily: createLayout
 * sets the font and text, then applyStyles turns each span into a TextStyle. For each icon span,
 * applyStyles also sets GlyphMetrics that reserve room for the icon and loads the image through a
 * per-figure ResourceManager. paintAt draws the layout and then paints the icons into their
 * reserved slots. Changing the model, font or wrapping disposes the layout and its resources so
 * that the next use rebuilds them; preferred sizes stay cached until then.
 */
package com.ralnelin.ui;

import com.ralnelin.model.FontSize;
import com.ralnelin.model.IconSize;
import com.ralnelin.ui.editors.screen.FontLabels;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.resource.ColorDescriptor;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.graphics.TextStyle;

class StyledTextFigure extends FigureBase
  implements EditableTextSurface {
  // On SWT 3.5 for Windows text layouts are drawn with antialiasing turned off.
  private static final boolean antialiasWorkaround =
      "win32".equals(SWT.getPlatform())
      && SWT.getVersion() >= 3500
      && SWT.getVersion() < 3600;

  private final EditPart editPart;
  private TextLayout layout;
  /**
   * runStyles and icons run parallel to the model's icon styles. Entry i holds the TextStyle set
   * at span i's offset and the image for that span, or null when no image was found.
   */
  private TextStyle[] runStyles;
  private Drawable[] icons;
  /**
   * Owns the colors, fonts and icon images created for the current layout; disposeLayout disposes
   * them together with the layout.
   */
  private ResourceManager resources;
  /**
   * wrappedSize is valid only for the width held in cachedWidth; unwrappedSize is for width hint
   * -1.
   */
  private Dimension wrappedSize;
  private Dimension unwrappedSize;
  private int cachedWidth;
  /**
   * Cached per font and cleared by setFont.
   */
  private FontMetrics fontMetrics;
  private boolean iconsSuppressed;

  public StyledTextFigure(Device device, EditPart part) {
    super(device);
    this.editPart = part;
  }

  public void setEnabled(boolean suppressed) {
    this.iconsSuppressed = suppressed;
  }

  public boolean isEnabled() {
    return iconsSuppressed;
  }

  private int defaultOrientation() {
    return Window.getDefaultOrientation();
  }

  /**
   * Built on first use. disposeLayout resets the field to null, so the next call rebuilds the
   * layout from the current model, font and wrapping.
   */
  protected TextLayout getLayout() {
    if (layout == null) {
      layout = createLayout();
    }
    return layout;
  }

  protected boolean hasLayout() {
    return layout != null;
  }

  @Override
  public void clearContent() {
    // Releases the layout and its resources before the base class clears the content.
    disposeLayout();
    super.clearContent();
  }

  public void paintAt(Graphics graphics, int x, int y) {
    TextLayout layout = getLayout();
    if (getModel().hasVisibleText()) {
      if (antialiasWorkaround) {
        int antialias = graphics.getAntialias();
        if (antialias == SWT.ON) {
          graphics.setAntialias(SWT.OFF);
        }
        graphics.drawTextLayout(layout, x, y);
        if (antialias == SWT.ON) {
          graphics.setAntialias(SWT.ON);
        }
      }
      else {
        graphics.drawTextLayout(layout, x, y);
      }
    }
    // Icon painting stops here when icons are suppressed or the model has no icon styles.
    if (iconsSuppressed || !getModel().hasStyles()) {
      return;
    }
    FontMetrics metrics = graphics.getFontMetrics();
    // The baseline comes from the graphics font. Each icon's top is moved down by the difference
    // between that baseline and its glyph ascent, and never moved up.
    int baseline = metrics.getAscent() + metrics.getLeading();
    TextStyle2[] spans = getModel().getStyles();
    Color oldForeground = graphics.getForegroundColor();
    // Icons default to the figure's text color, which is gray for a contiguous model; an icon
    // style's own foreground overrides it.
    Color iconForeground = getTextColor();
    graphics.setForegroundColor(iconForeground);
    for (int i = 0; i < spans.length; i++) {
      if (icons[i] != null) {
        org.eclipse.swt.graphics.Point location =
            layout.getLocation(spans[i].offset, false);
        GlyphMetrics glyphMetrics = runStyles[i].metrics;
        int glyphX = x + location.x;
        int glyphY =
            y + location.y + Math.max(0, baseline - glyphMetrics.ascent);
        Color color = runStyles[i].foreground;
        if (color == null) {
          color = iconForeground;
        }
        graphics.setForegroundColor(color);
        icons[i].paint(graphics, glyphX, glyphY);
      }
    }
    // Restores the caller's color so that later painting is unaffected.
    graphics.setForegroundColor(oldForeground);
  }

  public final Dimension getPreferredSizeForWidth(int widthHint) {
    // Width hint -1 asks for the unwrapped size, which is cached separately so it survives wrapped
    // requests.
    if (widthHint == -1) {
      if (unwrappedSize == null) {
        unwrappedSize = computeSize(widthHint);
      }
      return unwrappedSize;
    }
    // Only the last wrapped width is cached; asking for another width recomputes the size and
    // replaces the cached one.
    if (wrappedSize == null || cachedWidth != widthHint) {
      wrappedSize = computeSize(widthHint);
      cachedWidth = widthHint;
    }
    return wrappedSize;
  }

  protected Dimension computeSize(int widthHint) {
    Rectangle rect = getLayout().getBounds();
    Dimension dim = new Dimension(rect.width, rect.height);
    // A wrapped size reports the hint as its width; the unwrapped size adds one pixel to the
    // layout's width.
    if (widthHint != -1) {
      dim.width = widthHint;
    }
    else {
      dim.width++;
    }
    return dim;
  }

  @Override
  public void setModel(StyledText2 model) {
    // The same model keeps the current layout; a new model discards it for rebuilding.
    if (getModel() == model) {
      return;
    }
    super.setModel(model);
    disposeLayout();
  }

  private void releaseResources() {
    // The old manager is cleared before applyStyles so that the new styles are created in a fresh
    // manager, and it is disposed only afterwards.
    ResourceManager resources = this.resources;
    this.resources = null;
    applyStyles();
    if (resources != null) {
      resources.dispose();
    }
  }

  private void applyStyles() {
    if (isWrap()) {
      // Underline the whole text.
      TextStyle style = new TextStyle(null, null, null);
      style.underline = true;
      layout.setStyle(style, 0, getModel().getText3().length());
    }
    for (FigureStyle pictStyle : getModel().getSpans()) {
      // Spans give a start and a length, and setStyle's end is inclusive. For
      // example, start 4 and length 3 styles characters 4 to 6.
      layout.setStyle(
          createRunStyle(pictStyle), pictStyle.start,
          pictStyle.start + pictStyle.length - 1);
    }

    if (getModel().hasStyles()) {
      IconRegistry iconRegistry =
          UIPlugin.getInstance().getActionRegistry();
      FontMetrics metrics = getFontMetrics();
      // Align centrally by line's ascent & descent
      IconSize size = getIconSize();
      int iconSize = size.getSizePixels();
      int lineHeight = metrics.getHeight();
      // With a line height of 16 and a 10-pixel icon, orphanSpace is 3. With ascent 12, leading 0
      // and descent 4, the glyph then gets ascent 9 and descent 1, which together make the icon's
      // 10 pixels centered in the line.
      int orphanSpace = (lineHeight - iconSize) / 2;
      int ascent =
          Math.max(
              0,
              metrics.getAscent() + metrics.getLeading()
                  - (lineHeight - iconSize - orphanSpace));
      int descent = Math.max(0, metrics.getDescent() - orphanSpace);

      TextStyle2[] spans = getModel().getStyles();
      TextStyle[] iconStyles = new TextStyle[spans.length];
      Drawable[] icons = new Drawable[spans.length];
      ResourceDescriptor[] iconDescriptors =
          new ResourceDescriptor[icons.length];
      ResourceManager resources = getResourceManager();
      for (int i = 0; i < spans.length; i++) {
        TextStyle2 span = spans[i];
        TextStyle textStyle = createIconStyle(span);
        textStyle.metrics =
            new GlyphMetrics(ascent, descent, iconSize);
        int offset = span.offset;
        // Each icon style covers only the single character at the span's offset, and the glyph
        // metrics widen that character to iconSize.
        layout.setStyle(textStyle, offset, offset);
        iconStyles[i] = textStyle;
        // Names starting with assets/ load scaled asset icons through the edit part, and other
        // names are looked up in the icon registry. An unknown name leaves the slot null, so
        // paintAt skips it.
        if (span.iconName.startsWith("assets/")) {
          iconDescriptors[i] =
              ScreenUtils.getAssetIconScaled(
                  editPart, span.iconName, size);
        }
        else if (iconRegistry.hasIcon(span.iconName)) {
          iconDescriptors[i] =
              iconRegistry.getSizedImage(span.iconName, size);
        }
        if (iconDescriptors[i] != null) {
          icons[i] = (Drawable)resources.create(iconDescriptors[i]);
        }
      }
      runStyles = iconStyles;
      this.icons = icons;
    }
    else {
      // Without icon styles both arrays are cleared, and paintAt returns before reading them.
      this.runStyles = null;
      this.icons = null;
    }
  }

  private IconSize getIconSize() {
    Font font = getFont();
    if (font == null) {
      return IconSize.SMALL_LITERAL;
    }
    org.eclipse.swt.graphics.FontData fontData = font.getFontData()[0];
    int size = FontLabels.fromFontData(fontData).getSize();
    // Uses the size FontLabels reports for the first font data: below 17 is small, 17 to 22
    // medium, 23 to 30 large, and 31 or more extra large. For example, 20 gives medium, and no
    // font at all gives small.
    if (size < 17) {
      return IconSize.SMALL_LITERAL;
    }
    else if (size < 23) {
      return IconSize.MEDIUM_LITERAL;
    }
    else if (size < 31) {
      return IconSize.LARGE_LITERAL;
    }
    return IconSize.XLARGE_LITERAL;
  }

  protected FontMetrics getFontMetrics() {
    if (fontMetrics == null) {
      Device device = getDevice();
      fontMetrics = FontLabels.getFontMetrics(device, getFont());
    }
    return fontMetrics;
  }

  @Override
  public void setFont(Font font) {
    // The same font is a no-op. Otherwise the cached metrics and the layout are dropped, because
    // both depend on the font.
    if (getFont() == font) {
      return;
    }
    super.setFont(font);
    fontMetrics = null;
    disposeLayout();
  }

  @Override
  public void setWrap(boolean wrap) {
    if (isWrap() == wrap) {
      return;
    }
    super.setWrap(wrap);
    // Wrapping changes the underlining applied by applyStyles and createRunStyle, so the layout is
    // rebuilt.
    disposeLayout();
  }

  @Override
  public void setSpacing2(int spacing) {
    if (getSpacing() == spacing) {
      return;
    }
    super.setSpacing2(spacing);
    // Spacing keeps the layout but calls the onLayoutChanged hook and clears both cached sizes so
    // they are measured again.
    onLayoutChanged();
    wrappedSize = null;
    unwrappedSize = null;
  }

  protected TextLayout createLayout() {
    // Assigns the field directly because applyStyles, reached through releaseResources, styles the
    // layout field.
    layout = new TextLayout(getDevice());
    layout.setOrientation(defaultOrientation());
    layout.setFont(getFont());
    onLayoutChanged();
    if (getModel() != null) {
      // The text must be set before the styles, since every style range indexes into it.
      layout.setText(getModel().getText3());
      releaseResources();
    }
    return layout;
  }

  /**
   * Empty hook, called when a layout is created and when spacing changes, where a subclass can
   * adjust the layout.
   */
  protected void onLayoutChanged() {
  }

  private void disposeLayout() {
    if (layout != null) {
      layout.dispose();
      layout = null;
      // The size caches are cleared with the layout because sizes are measured from it.
      wrappedSize = null;
      unwrappedSize = null;
    }
    if (resources != null) {
      resources.dispose();
      resources = null;
    }
  }

  @Override
  public void setIndent(int pos) {
    super.setIndent(pos);
    // Alignment reaches the layout only when it exists and neither getLineCount nor the layout
    // width is -1; otherwise only the base class gets the value.
    if (hasLayout() && getLineCount() != -1 && layout.getWidth() != -1) {
      layout.setAlignment(pos);
    }
  }

  private Color getTextColor() {
    Color color = null;
    StyledText2 model = getModel();
    if (model != null && model.isContiguous()) {
      color = ColorConstants.gray;
    }
    if (color == null) {
      color = getColor();
    }
    return color;
  }

  private TextStyle createRunStyle(FigureStyle pictStyle) {
    TextStyle textStyle = new TextStyle(null, null, null);
    if (pictStyle.link) {
      textStyle.foreground = ColorConstants.blue;
      textStyle.underline = true;
    }
    // A font descriptor takes precedence. Otherwise font style 1, 2 or 3 selects one of the preset
    // fonts, and any other value leaves font null so the layout font applies.
    if (pictStyle.fontDescriptor != null) {
      textStyle.font =
          createFont2(pictStyle.fontDescriptor, pictStyle.fontStyle);
    }
    else if (pictStyle.fontStyle == 1) {
      textStyle.font = getPrimaryFont();
    }
    else if (pictStyle.fontStyle == 2) {
      textStyle.font = getSecondaryFont();
    }
    else if (pictStyle.fontStyle == 3) {
      textStyle.font = getTertiaryFont();
    }

    // Wrapping underlines every span, matching the whole-text underline set in applyStyles.
    if (pictStyle.underline || isWrap()) {
      textStyle.underline = true;
    }
    if (pictStyle.strikethrough) {
      textStyle.strikeout = true;
    }
    if (pictStyle.disabled) {
      textStyle.foreground = ColorConstants.gray;
    }
    // Explicit colors are applied last, so they override the link blue and the disabled gray.
    if (pictStyle.foreground != null) {
      ColorDescriptor cd =
          ColorDescriptor.createFrom(pictStyle.foreground);
      textStyle.foreground = getResourceManager().createColor(cd);
    }
    if (pictStyle.background != null) {
      ColorDescriptor cd =
          ColorDescriptor.createFrom(pictStyle.background);
      textStyle.background = getResourceManager().createColor(cd);
    }
    return textStyle;
  }

  private TextStyle createIconStyle(TextStyle2 span) {
    TextStyle textStyle = new TextStyle(null, null, null);
    if (span.link) {
      textStyle.foreground = ColorConstants.blue;
      textStyle.underline = true;
    }
    if (span.disabled) {
      textStyle.foreground = ColorConstants.gray;
    }
    if (span.color != null) {
      ColorDescriptor cd = ColorDescriptor.createFrom(span.color);
      textStyle.foreground = getResourceManager().createColor(cd);
    }
    return textStyle;
  }

  private Font createFont2(FontSizeSpec size, int style) {
    // Without a figure font no font is created, and the run falls back to the layout font.
    Font font =
        getFont() != null ? getResourceManager().createFont(
            createFontDescriptor(size, style)) : null;
    return font;
  }

  private FontDescriptor createFontDescriptor(FontSizeSpec size, int style) {
    FontData[] fontData = getBaseFont().getFontData();
    for (int i = 0; i < fontData.length; i++) {
      org.eclipse.swt.graphics.FontData data = fontData[i];
      // Nonzero style bits are added to each font data's existing style.
      if (style != 0) {
        data.setStyle(data.getStyle() | style);
      }
      if (size.isRelative()) {
        // A relative size adds to the current height without going below 1, so height 9 with size
        // -10 gives 1. An absolute size is converted through FontSize.inPixels and
        // FontLabels.sizeOf.
        data.setHeight(Math.max(1, data.getHeight() + size.getSize()));
      }
      else {
        data.setHeight(FontLabels.sizeOf(
            FontSize.inPixels(size.getSize())).getSize());
      }
    }
    return FontDescriptor.createFrom(fontData);
  }

  private ResourceManager getResourceManager() {
    // Created lazily on the figure's display, and recreated after disposeLayout or
    // releaseResources sets the field to null.
    if (resources == null) {
      resources = ResourceManagers.createDeviceManager(getDisplay());
    }
    return resources;
  }

  Rectangle getRunBounds(FigureStyle runStyle) {
    // Uses an inclusive end as in applyStyles, so start 4 with length 3 measures characters 4 to
    // 6.
    return getLayout().getBounds(runStyle.start,
        runStyle.start + runStyle.length - 1);
  }

  public void addBoundsListener(int x, int y, BoundsListener listener) {
    FigureStyle[] styles = getModel().getSpans();
    for (int i = 0; i < styles.length; i++) {
      FigureStyle pictStyle = styles[i];
      // Only link spans are reported. Bounds are shifted by x and y, and setBounds is called once
      // per such span.
      if (!pictStyle.link) {
        continue;
      }
      Rectangle bounds = getRunBounds(pictStyle);
      bounds.x += x;
      bounds.y += y;
      listener.setBounds(bounds);
    }
  }

  @Override
  public void setTarget(TextTarget target) {
    setModel((StyledText2)target);
  }
}
