/*
 * Draws a scrollable list of text rows. setModel builds one text surface per model item, and each
 * row is as tall as the larger of the minimum row height and the painter's line height for that
 * label. Each row's text is black or white depending on how dark its fill is, recomputed when the
 * background, alpha, highlight color, selection or model changes. paintFigure, updateLayout and
 * layoutItems walk the rows with the same top offset of 2 and the same rowHeight rule, so item
 * bounds line up with the painted rows.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Item;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Figure for lists.
 *
 */
public class ListFigure extends ScrollbarFigure2 implements ItemLayout {

  /**
   * Creates a new instance.
   */
  public ListFigure(ResourceEditPart editPart) {
    super(editPart);
  }

  private ChoiceData model;

  private int selectedIndex;

  private EditableTextSurface[] labels;

  private int minRowHeight;

  private boolean showSeparators;

  @Override
  public void setText(String text) {
    // List doesn't support text.
  }

  public void setModel(ChoiceData model) {
    this.model = model;
    // Clears the content of the previous surfaces before the array is replaced. labels,
    // model.items and the items passed to layoutItems share the same indices.
    disposeLabels();
    Display display = UIPlugin.getDisplay2();
    labels = new EditableTextSurface[model.items.length];

    for (int i = 0; i < model.items.length; i++) {
      labels[i] = TextFactory.createTextFigure(display, getOwner());
      labels[i].setFont(getFont());
      labels[i].setTarget(model.items[i].font);
    }
    // Colors are refreshed only once the surfaces exist. refreshColors returns early while labels
    // is null, so earlier calls do not affect the text.
    refreshColors();
    updateLayout();
    repaint();
  }

  @Override
  public void setFont(Font font) {
    // labels stays null until setModel runs, so setFont and setActive need a model first.
    for (EditableTextSurface n : labels) {
      n.setFont(font);
    }
    super.setFont(font);
  }

  @Override
  public void setActive(boolean active) {
    for (EditableTextSurface n : labels) {
      n.setWrap(active);
    }
    super.setActive(active);
  }

  /**
   * Returns the plain text of the labels.
   */
  public String[] getNames() {
    return model.labels;
  }

  /**
   * Specifies the selected item. Items referred with their indices.
   */
  public void setSelectedIndex(int index) {
    selectedIndex = index;
    refreshColors();
    repaint();
  }

  public void setMinRowHeight(int newMinRowHeight) {
    if (minRowHeight == newMinRowHeight) {
      return;
    }
    // The stored height is never below the painter's row height for the current font. With a
    // painter height of 18, asking for 10 stores 18. A second call with 10 passes the first check
    // because 18 differs from 10, but the effective height is again 18, so no relayout or repaint
    // happens.
    int effectiveHeight = Math.max(
        getPainter().getRowHeight(getFont()),
        newMinRowHeight);
    if (minRowHeight != effectiveHeight) {
      minRowHeight = effectiveHeight;
      updateLayout();
      repaint();
    }
  }

  @Override
  public void setBackgroundColor(Color color) {
    super.setBackgroundColor(color);
    refreshColors();
  }
  
  /** The highlight color. */
  private Color highlightColor2;

  /** Whether the first row is highlighted. */
  private boolean highlightFirst = false;

  public void setHighlightColor(Color color) {
    this.highlightColor2 = color;
    repaint();
    
    refreshColors();
  }
    
  public Color getHighlightColor() {
    return highlightColor2;
  }
  
  @Override
  public void setAlpha(int alpha) {
    super.setAlpha(alpha);
    refreshColors();
  }

  private void refreshColors() {
    if (labels == null) {
      // Labels are created in setModel.
      return;
    }
    for (int i = 0; i < labels.length; i++) {
      labels[i].setColor(colorFor(i));
    }
  }

  /**
   * A row counts as selected either through its item's own flag or when ScreenUtils.indicesEqual
   * matches it against selectedIndex over model.labels. Several rows can therefore show as
   * selected at once.
   */
  private boolean isSelected(int i) {
    if (model.items[i].selected) {
      return true;
    }
    return ScreenUtils.indicesEqual(
        model.labels, i, selectedIndex);
  }
  
  public void setShowSeparators(boolean showSeparators) {
    if (showSeparators != this.showSeparators) {
      this.showSeparators = showSeparators;
      repaint();
    }
  }

  private Color colorFor(int index) {
    Color c;
    // Highlighted rows take their text color from the item's background, falling back to the
    // inherited highlightColor, and ignore alpha. Other rows alternate: odd rows such as 1 and 3
    // sit on the figure background, and even rows such as 0 and 2 sit on getHighlightColor. Both
    // of those checks include alpha.
    if ((index == 0 && highlightFirst) || isSelected(index)) {
      c = model.items[index].background;
      if (c == null) {
        c = highlightColor;
      }
      return isDark(c) ? ColorConstants.white : ColorConstants.black;
    } else if (index % 2 == 1) {
      c = getBackgroundColor();
    } else {
      c = getHighlightColor();
    }
    return isDarkWithAlpha(c, getAlpha()) ?
      ColorConstants.white : ColorConstants.black;
  }

  private Color separatorColor() {
    return isDarkWithAlpha(getBackgroundColor(), getAlpha()) ?
            ColorConstants.white : ColorConstants.black;
  }


  @Override
  protected void updateLayout() {
    // Starts from a width of 10 and a height of 4, then adds each row. Take two labels 40 and 60
    // wide, a line height of 16 and a minimum row height of 20. The width is max(10, 50, 70) = 70
    // and the height is 4 + 20 + 20 = 44, before any track width is added.
    int w = 10, h = 4;
    for (int i = 0; i < labels.length; i++) {
      Dimension labelSize = labels[i].getPreferredSize();
      w = Math.max(w, labelSize.width + 10);
      int rowh = Math.max(minRowHeight,
          getPainter().computeLineHeight(getFont(), labelSize.height));
      h += rowh;
    }
    // The scrollbar track's length is added to the width only while the thumb is visible.
    if (thumbVisible && track != null) {
      w += getTrackLength();
    }
    setPreferredSize(w, h);
  }

  @Override
  protected void paintFigure(Graphics g) {
    Rectangle fb = getBounds();
    final int x = fb.x, y = fb.y, w = fb.width - 1;
        
    // The whole bounds are first filled with the graphics' current background. Alpha is then reset
    // to 255, so row fills and labels are drawn opaque except where alternate rows set alpha
    // again.
    g.fillRectangle(fb);
      
    g.setAlpha(255);
    final Color origFg = g.getForegroundColor();
    final Color origBg = g.getBackgroundColor();
    // Alternate row shading happens only when a highlight color has been set and it differs from
    // the background used for the fill.
    boolean highlightAlternate =       
      highlightColor2 != null && !highlightColor2.equals(origBg);
    // With a border, row fills are inset 2 pixels on each side so they do not cover the border.
    final int INSET_SPACE = hasBorder() ? 2 : 0;
    // Rows start 2 pixels below the top, the same offset layoutItems uses.
    int tempY = y + 2;
    for (int i = 0; i < labels.length; i++) {
      Dimension labelSize = labels[i].getPreferredSize();
      int rowHeight = rowHeight(labelSize);
      boolean highlighted = (i == 0 && highlightFirst) 
          || isSelected(i);
      if (highlighted) {
        Color highlightBg = model.items[i].background;
        if (highlightBg == null) {
          highlightBg = highlightColor;
        }
        g.setBackgroundColor(highlightBg);
        
        g.fillRectangle(x + INSET_SPACE, tempY, 
            fb.width - INSET_SPACE * 2, rowHeight);
        // The original background is restored after each row fill, so the next row and the border
        // start from it.
        g.setBackgroundColor(origBg);
        g.setForegroundColor(colorFor(i));
        labels[i].paintAt(g, x + 5, tempY + (rowHeight - labelSize.height) / 2);
      } else {
            
        if (highlightAlternate && i % 2 == 0) {
          g.setBackgroundColor(getHighlightColor());
          g.setAlpha(getAlpha());
          g.fillRectangle(x + INSET_SPACE, tempY, 
              fb.width - INSET_SPACE * 2, rowHeight);
          g.setBackgroundColor(origBg);
          g.setAlpha(255);
        }
        g.setForegroundColor(colorFor(i));
        labels[i].paintAt(g, x + 5, tempY + (rowHeight - labelSize.height) / 2);
      }
      tempY += rowHeight;
    }
    
    if (hasBorder()) {
      drawBorder(g, x, y, fb.width - 1, fb.height - 1);
    }

    // With highlightFirst and more than one row, a line in the separator color is drawn under the
    // first row.
    if (highlightFirst) {
      g.setForegroundColor(separatorColor());
      if (labels.length > 1) {
        Dimension labelSize = labels[0].getPreferredSize();
        int rowh = rowHeight(labelSize);
        drawLine(g, x, y + 2 + rowh, x + w, y + 2 + rowh);
      }
    }
    
    if (showSeparators) {
      g.setForegroundColor(separatorColor());
      if (labels.length > 1) {
        Dimension labelSize = labels[0].getPreferredSize();
        int lineY = y + 2 + rowHeight(labelSize);
        for (int i = 1; i < labels.length; i++) {
          labelSize = labels[i].getPreferredSize();
          int rowh = rowHeight(labelSize);
          // When highlightFirst has already drawn the line under the first row, it is skipped
          // here. lineY still advances by each row's height.
          if (!(i == 1 && highlightFirst)) {
            g.drawLine(x, lineY, x + w, lineY);
          }
          lineY += rowh; 
        }
      }
    }

    g.setForegroundColor(origFg);     
    // The scrollbar contents are painted one track length in from the figure's right edge.
    if (thumbVisible) {
      paintContents(g, x + fb.width - getTrackLength(), y);
    }
  }

  /**
   * items must have at least labels.length entries. Each item gets the full width minus any track,
   * a y that starts at 2 and steps down row by row, and the same row height that painting uses.
   */
  public void layoutItems(List items, Rectangle clientArea) {
    int w = clientArea.width;
    if (thumbVisible) {
      w -= getTrackLength();
    }
    int y = 2;      
    for (int i = 0; i < labels.length; i++) {
      Dimension labelSize = labels[i].getPreferredSize();
      int rowHeight = rowHeight(labelSize);
      Item item = (Item) items.get(i);
      item.setX(0);
      item.setY(y);
      item.setWidth(w);
      item.setHeight(rowHeight);
      y += rowHeight;
    }
  }

  private int rowHeight(Dimension labelSize) {
    return Math.max(minRowHeight, getPainter().computeLineHeight(getFont(), labelSize.height));
  }

  @Override
  protected void layoutImages(Rectangle clientArea) {
    track.setScale(getTrackLength(), clientArea.height);
  }

  @Override
  public void dispose() {
    disposeLabels();
    super.dispose();
  }

  private void disposeLabels() {
    if (labels != null) {
      for (EditableTextSurface label : labels) {
        label.clearContent();
      }
    }
  }

  /**
   * Sets whether the row of first item is highlighted.
   */
  public void setHighlightFirst(boolean highlight) {
    if (highlight != highlightFirst) {
      highlightFirst = highlight;
      repaint();
    }
  }
}
