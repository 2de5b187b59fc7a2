/*
 * Shows a modal dialog that returns a ScreenFont. It has three filterable lists for font name,
 * style and pixel size, plus a preview label. A font must be given through setFont before open,
 * because populateFields reads it directly. Any edit in a list's text field fires Modify, which
 * rebuilds the font through applySelection and then redraws the preview through updatePreview.
 * Preview fonts come from the plugin's resource manager and are destroyed when replaced or when
 * the preview label is disposed.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.FontSize;
import com.ralnelin.model.FontSize.Unit;
import com.ralnelin.model.ScreenFont;
import com.ralnelin.ui.ObjectArrayUtils;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for choosing a font.
 */
public class FontChooserDialog extends Dialog {

  /**
   * Indexed by a two-bit style code: bit 0 is bold and bit 1 is italic, so index 3 is "Bold
   * Italic".
   */
  private static final String[] STYLE_NAMES = { "Normal", "Bold", "Italic",
      "Bold Italic" };

  private String title = "Font";
  /**
   * Holds the starting font until a list changes. After that, applySelection replaces it with the
   * font from FontLabels.getDefaultFont and sets name, style and size on that font.
   */
  private ScreenFont font;
  private FilterableList fontList;
  private FilterableList styleList;
  private FilterableList sizeList;
  private Label previewLabel;

  /**
   * Descriptor of the font the preview currently shows, kept so that font can be destroyed when it
   * is replaced or when the label is disposed.
   */
  private FontDescriptor previewFontDescriptor;

  /**
   * Creates a new font chooser dialog with no default font.
   */
  public FontChooserDialog(Shell parentShell) {
    super(parentShell);
  }

  @Override
  protected void configureShell(Shell newShell) {
    super.configureShell(newShell);
    newShell.setText(title);
  }

  /**
   * Sets the title of this dialog.
   * 
   * @param title
   *          The dialog title. May not be null.
   * @throws NullPointerException
   *           If the given title is null.
   */
  public void setTitle(String title) {
    if (title == null)
      throw new NullPointerException();
    this.title = title;
  }

  /**
   * Sets the default font.
   */
  public void setFont(ScreenFont font) {
    this.font = font;
  }

  /**
   * Returns the selected font.
   */
  public ScreenFont getFont() {
    return this.font;
  }

  /**
   * Opens this dialog's modal dialog loop and then returns the selected font,
   * or null if the dialog wasn't confirmed.
   */
  public ScreenFont chooseFont() {
    if (open() == Window.OK) {
      return getFont();
    }
    return null;
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite composite = (Composite) super.createDialogArea(parent);
    createControls(composite);
    return composite;
  }

  private void createControls(Composite composite) {
    GridLayout layout = (GridLayout) composite.getLayout();
    // Three columns put the font, style and size lists side by side, and the preview rows span all
    // three.
    layout.numColumns = 3;

    this.fontList = createFontList(composite);
    this.styleList = createStyleList(composite);
    this.sizeList = createSizeList(composite);

    // Make the lists shorter
    int textHeight = fontList.computeSize(SWT.DEFAULT, SWT.DEFAULT).y
        - fontList.itemList.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
    // Height hint for each list. The label and text field height is the list widget's preferred
    // height minus its inner list's. Seven rows and two borders are added to that.
    int minHeight = textHeight + 7 * fontList.itemList.getItemHeight()
        + 2 * fontList.getBorderWidth();
    fontList.setLayoutData(GridDataFactory.fillDefaults().grab(false, true)
        .hint(SWT.DEFAULT, minHeight).create());
    styleList.setLayoutData(GridDataFactory.fillDefaults().grab(false, true)
        .hint(SWT.DEFAULT, minHeight).create());
    sizeList.setLayoutData(GridDataFactory.fillDefaults().grab(false, true)
        .hint(SWT.DEFAULT, minHeight).create());
    // Verify fires before text is inserted, so SizeInputFilter can reject typed or pasted text
    // that has any non-digit.
    sizeList.filterText.addListener(SWT.Verify, new SizeInputFilter(this));

    Label previewTextLabel = new Label(composite, SWT.NONE);
    previewTextLabel.setText("Preview:");
    previewTextLabel.setLayoutData(GridDataFactory.fillDefaults()
        .grab(true, false).span(3, 1).create());

    this.previewLabel = new Label(composite, SWT.CENTER | SWT.BORDER);
    previewLabel.setText("AaBbYyZz");
    previewLabel.setBackground(composite.getDisplay().getSystemColor(
        SWT.COLOR_LIST_BACKGROUND));
    previewLabel.setLayoutData(GridDataFactory.fillDefaults()
        .grab(true, false).span(3, 1).hint(SWT.DEFAULT, 50).create());

    // The fields are filled before the Modify listeners are attached. This keeps the initial
    // setFilterText calls from running applySelection and replacing the starting font.
    populateFields();

    // Setup listeners and update the preview
    final PreviewUpdateListener listener = new PreviewUpdateListener(this);
    fontList.filterText.addListener(SWT.Modify, listener);
    styleList.filterText.addListener(SWT.Modify, listener);
    sizeList.filterText.addListener(SWT.Modify, listener);

    // Clean up the temporary font
    previewLabel.addListener(SWT.Dispose, new PreviewDisposeListener(this));

    // Draws the starting font once, because no Modify event has fired yet.
    updatePreview();
  }

  private void populateFields() {
    String fontName = font.getName();
    if (fontName == null) {
      // A font with no name shows FontLabels' default name, and applySelection maps that name back
      // to null.
      fontName = FontLabels.defaultName();
    }
    // Example: bold without italic gives 1 | 0 = 1, "Bold"; bold and italic give 3, "Bold Italic".
    int styleIndex = (font.isBold() ? 1 : 0) | (font.isItalic() ? 2 : 0);
    FontSize size = font.getSize();
    if (size == null) {
      size = FontLabels.defaultSize();
    }
    fontList.setFilterText(fontName);
    styleList.setFilterText(STYLE_NAMES[styleIndex]);
    sizeList.setFilterText(size.toString(Unit.PIXELS));
  }

  /*
   * Updates the currently selected font to the font specified by the current
   * display selection. Use updatePreview to change the preview label
   */
  final void applySelection() {
    String fontName = fontList.getFilterText();
    // A name that equals the default label, or is missing from the list, is stored as null, so
    // free-typed text never becomes a font name.
    if (FontLabels.defaultName().equals(fontName)
        || !ObjectArrayUtils.contains(fontList.getItems(), fontName)) {
      fontName = null;
    }
    int styleIndex = ObjectArrayUtils.indexOf(STYLE_NAMES,
        styleList.getFilterText());
    // Unknown style text falls back to index 0, "Normal".
    if (styleIndex < 0) {
      styleIndex = 0;
    }
    FontSize size = FontLabels.parseFontSize(sizeList.getFilterText());

    this.font = FontLabels.getDefaultFont();
    font.setName(fontName);
    font.setItalic((styleIndex & 2) != 0);
    font.setBold((styleIndex & 1) != 0);
    font.setSize(size);
  }

  final void updatePreview() {
    FontDescriptor fontDescriptor = FontLabels.getFontDescriptor(font);
    Font swtFont = UIPlugin.getInstance().getResourceManager()
        .createFont(fontDescriptor);
    this.previewLabel.setFont(swtFont);
    // The new font is set on the label before the old descriptor is destroyed, so the label never
    // holds a font that was already released.
    disposePreviewFont();
    this.previewFontDescriptor = fontDescriptor;
  }

  final void disposePreviewFont() {
    if (this.previewFontDescriptor != null) {
      UIPlugin.getInstance().getResourceManager()
          .destroyFont(previewFontDescriptor);
    }
  }

  /*
   * Returns true if the given string contains only digits, false otherwise.
   */
  boolean isNumeric(String text) {
    // An empty string returns true, so deletions, which carry empty text in a Verify event, pass
    // the size filter.
    int len = text.length();
    for (int i = 0; i < len; i++) {
      if (!Character.isDigit(text.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  /*
   * Creates a list with font sizes to choose from.
   */
  private FilterableList createSizeList(Composite parent) {
    FilterableList list = new FilterableList(parent);
    list.setLabel("Size (px):");
    FontSize[] availableSizes = FontLabels.getFontSizes();
    String[] items = new String[availableSizes.length];
    for (int i = 0; i < items.length; i++) {
      // Items use pixel units, so they match the text populateFields writes and the "Size (px)"
      // label.
      items[i] = availableSizes[i].toString(Unit.PIXELS);
    }
    list.setItems(items);
    return list;
  }

  /*
   * Creates a list with "Normal", "Bold", "Italic" and "Bold Italic".
   */
  private FilterableList createStyleList(Composite parent) {
    FilterableList list = new FilterableList(parent);
    list.setLabel("Style:");
    // The list holds STYLE_NAMES itself, so a list index equals the style code.
    list.setItems(STYLE_NAMES);
    return list;
  }

  private FilterableList createFontList(final Composite parent) {
    final FilterableList list = new FilterableList(parent);
    list.setLabel("Font:");
    list.setItems(FontLabels.getFontNames());
    return list;
  }

}
