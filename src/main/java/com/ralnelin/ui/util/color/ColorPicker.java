/*
 * Implements a canvas that draws the colors given to setColors as a grid of swatches, tracks a
 * hovered cell and a selected cell, and reports changes through SWT events. Every registered event
 * type goes to one listener object, and dispatchEvent routes events by type to painting, focus,
 * mouse and dispose handling. Pointer positions become swatch indexes through indexAt, using cell
 * size and spacing. A selection change fires SWT.Selection, a hover change fires SWT.Selection
 * with detail SWT.HOT, and a double click fires SWT.DefaultSelection. With SWT.READ_ONLY, hover
 * and selection are ignored.
 */
package com.ralnelin.ui.util.color;

import com.ralnelin.ui.ObjectArrayUtils;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.jface.resource.ColorDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ColorPicker extends Canvas {

  private static final int DEFAULT_CELL_WIDTH = 18;

  private static final int DEFAULT_CELL_HEIGHT = 18;

  /**
   * Starts empty so paint and computeSize work before setColors is called; after that it holds no
   * null entries.
   */
  private RGB[] colors = new RGB[0];

  /**
   * Kept so setColors can destroy the previous colors in the resource manager once they are
   * replaced.
   */
  private ColorDescriptor[] colorDescriptors;

  /**
   * swatches[i] is the allocated Color for colors[i]; both arrays always have the same length.
   */
  private Color[] swatches;

  /**
   * Zero or negative means every color goes in one row; a value above the color count is capped to
   * that count.
   */
  private int columns = -1;

  private int spacing = 1;

  /**
   * -1 means nothing is selected; hoverIndex uses -1 the same way.
   */
  private int selectedIndex = -1;

  private int hoverIndex = -1;

  /**
   * Swatches, border colors and the marker image are created through this manager, and
   * disposeResources disposes it when the widget is disposed.
   */
  private final ResourceManager resources = UIPlugin.getInstance().getWrappedResourceManager();

  private final Image markerImage;

  private final Color borderColor;

  private final Color selectionColor;

  private final Color hoverColor;

  private int cellWidth = DEFAULT_CELL_WIDTH;

  private int cellHeight = DEFAULT_CELL_HEIGHT;

  private Listener listener = new ColorPickerListener(this);

  private boolean readOnly;

  public ColorPicker(Composite parent, int style) {
    // filterStyle is static because it must run before super; READ_ONLY is then read from the
    // unfiltered style.
    super(parent, filterStyle(style));
    readOnly = (style & SWT.READ_ONLY) != 0;
    final int[] eventTypes = {
      SWT.Paint,
      SWT.FocusIn,
      SWT.FocusOut,
      SWT.MouseDown,
      SWT.MouseDoubleClick,
      SWT.MouseMove,
      SWT.MouseEnter,
      SWT.MouseExit,
      SWT.Dispose
    };
    for (int i = 0; i < eventTypes.length; i++) {
      this.addListener(eventTypes[i], listener);
    }

    Display display = getDisplay();
    setBackground(display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
    if (!readOnly) {
      setCursor(display.getSystemCursor(SWT.CURSOR_HAND));
    }

    borderColor = resources.createColor(new RGB(102, 102, 102));
    selectionColor = resources.createColor(new RGB(51, 51, 51));
    // A system color, so it is not allocated through the resource manager.
    hoverColor = display.getSystemColor(SWT.COLOR_WHITE);

    // Loads the marker image from a resource found relative to this class.
    ImageDescriptor markerImageDescriptor = ImageDescriptor.createFromFile(getClass(), "selection-marker.png");
    markerImage = resources.createImage(markerImageDescriptor);
  }

  private static int filterStyle(int style) {
    // no scroll bars, always double buffered
    return (style & ~(SWT.H_SCROLL | SWT.V_SCROLL)) | SWT.DOUBLE_BUFFERED;
  }

  void dispatchEvent(Event event) {
    switch (event.type) {
      case SWT.Dispose:
        disposeResources();
        break;
      case SWT.Paint:
        paint(event.gc);
        break;
      case SWT.FocusIn:
      case SWT.FocusOut:
        // Focus changes only trigger a repaint.
        redraw();
        break;
      case SWT.Traverse:
        checkTraverse(event);
        break;
      case SWT.MouseMove:
        hoverAt(event);
        break;
      case SWT.MouseEnter:
        hoverAt(event);
        break;
      case SWT.MouseExit:
        onMouseExit(event);
        break;
      case SWT.MouseDown:
        selectAt(event);
        break;
      case SWT.MouseDoubleClick:
        // The preceding MouseDown has usually already selected the cell; DefaultSelection fires
        // only if some cell is selected.
        selectAt(event);
        notifySelected();
        break;
    }
  }

  private void disposeResources() {
    resources.dispose();
  }

  private void onMouseExit(Event event) {
    setHoverIndex(-1);
  }

  /**
   * Fires only on an actual change. Listeners can tell a hover from a selection by event.detail
   * being SWT.HOT.
   */
  private void setHoverIndex(int index) {
    if (readOnly) return;
    if (this.hoverIndex != index) {
      this.hoverIndex = index;
      redraw();
      Event changeEvent = new Event();
      changeEvent.detail = SWT.HOT;
      notifyListeners(SWT.Selection, changeEvent);
    }
  }

  public RGB getHoveredColor() {
    // hoverIndex stays -1 in read-only mode, so this then always returns null.
    return hoverIndex == -1 ? null : colors[hoverIndex];
  }

  private void checkTraverse(Event event) {
    // Allows only escape, return, tab and mnemonic traversal; any other traversal is vetoed with
    // doit = false.
    switch (event.detail) {
      case SWT.TRAVERSE_ESCAPE:
      case SWT.TRAVERSE_RETURN:
      case SWT.TRAVERSE_TAB_PREVIOUS:
      case SWT.TRAVERSE_TAB_NEXT:
      case SWT.TRAVERSE_MNEMONIC:
        event.doit = true;
        break;
      default:
        event.doit = false;
    }
  }

  private int getColumnCount() {
    // For example, columns 4 with 10 colors gives 4 columns and (10+4-1)/4 = 3 rows, while columns
    // -1 gives 10 columns and 1 row.
    return columns <= 0 ? colors.length : Math.min(columns, this.colors.length);
  }

  private int getRowCount() {
    int columnCount = getColumnCount();
    return (this.colors.length + columnCount - 1) / columnCount;
  }

  /**
   * Cells are spaced cellWidth+spacing apart after a leading gap. With spacing 1 and width 18,
   * event.x 40 gives (40-1)/19 = column 2, and a point on a grid line maps to the cell to its
   * right or below. The index check rejects empty slots in the last row, such as row 2, column 3
   * with 10 colors in 4 columns.
   */
  private int indexAt(Event event) {
    int x = event.x - spacing;
    int y = event.y - spacing;
    int col = x / (getCellWidth() + spacing);
    int row = y / (getCellHeight() + spacing);
    int columnCount = getColumnCount();
    if (col >= 0 && col < columnCount && row >= 0 && row < getRowCount()) {
      int index = row * columnCount + col;
      if (index >= 0 && index < this.colors.length) return index;
    }
    return -1;
  }

  private void selectAt(Event event) {
    int index = indexAt(event);
    // A click outside every cell keeps the current selection.
    if (index != -1) setSelectedIndex(index);
  }

  private void hoverAt(Event event) {
    setHoverIndex(indexAt(event));
  }

  private void notifySelected() {
    if (selectedIndex != -1) notifyListeners(SWT.DefaultSelection, new Event());
  }

  private void paint(GC gc) {
    Rectangle clientArea = getClientArea();
    gc.fillRectangle(clientArea);
    if (colors.length == 0) return;
    int columnCount = getColumnCount();
    int rowCount = getRowCount();
    int cellWidth = getCellWidth();
    int cellHeight = getCellHeight();

    // Cells start one spacing in from the client area; rightX and bottomY are the last pixel
    // columns and rows covered by cells.
    int leftX = clientArea.x + spacing;
    int rightX = leftX + columnCount * (cellWidth + spacing) - spacing;
    int topY = clientArea.y + spacing;
    int bottomY = topY + rowCount * (cellHeight + spacing) - spacing;
    int x = leftX, y = topY;
    for (int i = 0; i < this.colors.length; i++) {
      gc.setBackground(swatches[i]);
      // The fill starts one pixel up and to the left, covering the gap, which the grid lines below
      // then paint over.
      gc.fillRectangle(x - 1, y - 1, cellWidth + 1, cellHeight + 1);
      if (i == selectedIndex) {
        gc.setForeground(selectionColor);
        gc.drawRectangle(x, y, cellWidth - 1, cellHeight - 1);
        Rectangle bounds = markerImage.getBounds();
        gc.drawImage(markerImage, x + (cellWidth - bounds.width) / 2, y + (cellHeight - bounds.height) / 2);
      } else if (i == hoverIndex) {
        gc.setForeground(hoverColor);
        gc.drawRectangle(x, y, cellWidth - 1, cellHeight - 1);
      }
      x += cellWidth + spacing;
      // Wraps after the last column. With leftX 1, width 18, spacing 1 and 4 columns, rightX is
      // 76: after the third cell x is 58, which is not above 58, while after the fourth x is 77,
      // which wraps.
      if (x > rightX - cellWidth) {
        x = leftX;
        y += cellHeight + spacing;
      }
    }
    gc.setForeground(borderColor);
    // The first vertical line falls in the gap pixel before column 1; with leftX 1 that is x = 19,
    // just before the cell starting at 20.
    x = leftX - 1 + cellWidth + spacing;
    for (int col = 1; col < columnCount; col++) {
      gc.drawLine(x, topY - 1, x, bottomY);
      x += cellWidth + spacing;
    }
    y = topY - 1 + cellHeight + spacing;
    for (int row = 1; row < rowCount; row++) {
      gc.drawLine(leftX - 1, y, rightX, y);
      y += cellHeight + spacing;
    }
    // Outer border one pixel outside all the cells.
    gc.drawRectangle(leftX - 1, topY - 1, rightX - leftX + 1, bottomY - topY + 1);
    // Restores the widget foreground after the border drawing changed it.
    gc.setForeground(getForeground());
  }

  public void setColors(RGB[] colors) {
    checkWidget();
    // Every entry is checked before any field changes, so a null entry leaves the widget
    // untouched.
    if (colors == null) throw new NullPointerException();
    for (int i = 0; i < colors.length; i++) {
      if (colors[i] == null) throw new NullPointerException();
    }
    this.colors = colors;
    swatches = new Color[colors.length];
    ColorDescriptor[] descriptors = new ColorDescriptor[colors.length];
    for (int i = 0; i < colors.length; i++) {
      ColorDescriptor colorDescriptor = ColorDescriptor.createFrom(colors[i]);
      descriptors[i] = colorDescriptor;
      swatches[i] = resources.createColor(colorDescriptor);
    }
    // The new swatches are allocated before the old descriptors are destroyed, so with the
    // reference-counting resource manager, a color present in both lists stays allocated.
    ColorDescriptor[] oldColorDescriptors = colorDescriptors;
    colorDescriptors = descriptors;
    if (oldColorDescriptors != null) {
      for (int i = 0; i < oldColorDescriptors.length; i++) {
        resources.destroy(oldColorDescriptors[i]);
      }
    }
    if (selectedIndex >= colors.length) setSelectedIndex(-1);
    redraw();
  }

  public void setColumns(int columns) {
    checkWidget();
    this.columns = columns;
    redraw();
  }

  @Override
  public Point computeSize(int wHint, int hHint, boolean changed) {
    int width = 0, height = 0;
    if (colors.length > 0) {
      int columnCount = getColumnCount();
      int rowCount = getRowCount();
      // For example, 4 columns, 18-pixel cells and spacing 1 give 72 + 3 + 2 = 77; the width and
      // height hints are not used.
      width = getCellWidth() * columnCount + spacing * (columnCount - 1) + 2 * spacing;
      height = getCellHeight() * rowCount + spacing * (rowCount - 1) + 2 * spacing;
    }
    // An empty palette still reports 64x64 before trim.
    if (width == 0) width = 64;
    if (height == 0) height = 64;
    Rectangle trim = computeTrim(0, 0, width, height);
    return new Point(trim.width, trim.height);
  }

  public boolean containsColor(RGB rgb) {
    return indexOf(rgb) != -1;
  }

  private int indexOf(RGB rgb) {
    return ObjectArrayUtils.indexOf(colors, rgb);
  }

  public void selectColor(RGB rgb) {
    int index = indexOf(rgb);
    // An unknown color leaves the selection unchanged.
    if (index != -1) setSelectedIndex(index);
  }

  public void setSelectedIndex(int index) {
    checkWidget();
    if (readOnly) return; // else: will notifyListeners and redraw
    // Values above range select the last color, and -1 clears the selection; with no colors the
    // result is always -1.
    int newIndex = Math.min(index, colors.length - 1);
    if (selectedIndex != newIndex) {
      selectedIndex = newIndex;
      notifyListeners(SWT.Selection, new Event());
      // A Selection listener may dispose the widget, so redraw is skipped in that case.
      if (!isDisposed()) redraw();
    }
  }

  public int getSelectedIndex() {
    checkWidget();
    return selectedIndex;
  }

  public RGB getSelectedColor() {
    checkWidget();
    int index = getSelectedIndex();
    return index == -1 ? null : colors[index];
  }

  public int getCellWidth() {
    return cellWidth;
  }

  public void setCellWidth(int cellWidth) {
    checkWidget();
    // Only redraws; the preferred size from computeSize changes, but no relayout is requested
    // here.
    if (this.cellWidth != cellWidth) {
      this.cellWidth = cellWidth;
      redraw();
    }
  }

  private int getCellHeight() {
    return cellHeight;
  }

  public void setCellHeight(int cellHeight) {
    checkWidget();
    if (this.cellHeight != cellHeight) {
      this.cellHeight = cellHeight;
      redraw();
    }
  }

}
