/*
 * Draws a horizontal tab bar: an optional icon on the left, then one text surface per tab, with
 * the selected tab filled in the highlight color. updateLayout, paintFigure and layoutItems step
 * through the tabs with the same widths. Each tab takes its text width plus SPACING on each side,
 * so item bounds match the painted tabs. labels and tabTexts share indices, and the selected tab
 * is found by comparing over labels through ScreenUtils.indicesEqual.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Item;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Figure for tab bars.
 *
 */
public class TabBarFigure extends StyledFigure implements ItemLayout, StyledItemsFigure {

  /** Space around the tabs. */
  private static final int MARGIN = 5;

  /** Space between tab text and tab edge. */
  private static final int SPACING = 5;

  /** The tab names. */
  private String[] labels;

  /** The selected tab. */
  private int selectedIndex;

  /** The labels. */
  private EditableTextSurface tabTexts[];

  private Drawable fontStyle;
  
  /**
   * Creates a new instance.
   */
  public TabBarFigure(ResourceEditPart editPart) {
    super(editPart);
  }

  @Override
  public void setText(String text) {
    // TabBars don't support text.
  }

  /**
   * labels holds the names and tabTexts holds the rendered tabs, with the same indices. texts must
   * have at least labels.length entries, because the later loops over labels read tabTexts[i].
   */
  public void setItems(String[] labels, StyledText2[] texts) {
    this.labels = labels;
    // Clears the content of the previous tab surfaces before the array is replaced. On the first
    // call tabTexts is null, so nothing is cleared.
    disposeLabels();
    Display display = UIPlugin.getDisplay2();
    tabTexts = new EditableTextSurface[labels.length];
    for (int i = 0; i < labels.length; i++) {
      tabTexts[i] = TextFactory.createTextFigure(display, getOwner());
      tabTexts[i].setFont(getFont());
      tabTexts[i].setTarget(texts[i]);
    }
    updateLayout();
    repaint();
  }

  @Override
  public void setFont(Font font) {
    // tabTexts stays null until setItems runs, so setItems must come first.
    for (EditableTextSurface n : tabTexts) {
      n.setFont(font);
    }
    super.setFont(font);
  }

  /**
   * Returns the tab names.
   */
  public String[] getItems() {
    return labels;
  }

  /**
   * Specifies the selected tab. Indexed with 0 up.
   */
  public void setSelectedIndex(int index) {
    selectedIndex = index;
    repaint();
  }

  public void setFontStyle(Drawable bitmap) {
    this.fontStyle = bitmap;
    updateLayout();
    repaint();
  }

  @Override
  protected void updateLayout() {
    // Bar height is 1.8 times the height of an empty string in the current font, cast down, so a
    // 15 pixel line gives 27. An icon taller than that raises the height to the icon's height.
    Dimension size = TextMeasurer.getTextExtent("", getFont(), Dimension.SINGLETON);
    int prefHeight = (int)(size.height * 1.8);

    // Width is the sum of each tab's text width plus 2 * SPACING, plus the icon and its spacing
    // when present, plus 2 * MARGIN. Two tabs 30 and 40 wide with no icon give 40 + 50 + 10 = 100.
    int prefWidth = 0;
    for (int i = 0; i < labels.length; i++) {
      Dimension tabSize = tabTexts[i].getPreferredSize();
      prefWidth += tabSize.width + SPACING * 2;
    }
    if (fontStyle != null) {
      prefWidth += fontStyle.getWidth() + SPACING * 2;
      prefHeight = Math.max(prefHeight, fontStyle.getHeight());
    }
    setPreferredSize(prefWidth + MARGIN * 2, prefHeight);
  }

  @Override
  protected void paintFigure(Graphics g) {
    final Rectangle fb = getBounds();
    final int fx = fb.x, fy = fb.y;
    final int fh = fb.height;
    final int bh = fh - 1;

    // The whole bar is filled and its border drawn before the icon and tabs, so those sit on top.
    g.fillRectangle(fb);
    drawBorder(g, fx, fy, fb.width - 1, fb.height - 1);

    final Dimension textSize = TextMeasurer.getTextExtent(
        "", getFont(), Dimension.SINGLETON);
    final int txth = textSize.height;
    // Text is vertically centered using the height of one line, so every tab's text starts at the
    // same y.
    final int txty = fy + (bh - txth) / 2;

    // This x walk must match layoutItems. The icon sits SPACING from the left edge, then x moves
    // past the icon width plus SPACING, then one more SPACING before the first tab. MARGIN is not
    // added here.
    int tabX = fx;
    if (fontStyle != null) {
      fontStyle.paint(g, fx + SPACING, fy + (bh - fontStyle.getHeight()) / 2);
      tabX += fontStyle.getWidth() + SPACING;
    }
    tabX += SPACING;

    for (int i = 0; i < labels.length; i++) {
      int tabWidth = tabTexts[i].getPreferredSize().width;
      if (ScreenUtils.indicesEqual(labels, i, selectedIndex)) {
        Color origBg = g.getBackgroundColor();
        g.setBackgroundColor(highlightColor);
        // The selected tab's fill starts 2 pixels below the top and is bh - 3 high, so it stays
        // clear of the top and bottom border lines.
        g.fillRectangle(tabX, fy + 2, tabWidth + SPACING * 2, bh - 3);
        // Restores the background so later fills use the original color.
        g.setBackgroundColor(origBg);
      }
      tabTexts[i].paintAt(g, tabX + SPACING, txty);
      tabX += SPACING * 2 + tabWidth;
    }
  }

  public void layoutItems(List items, Rectangle clientArea) {
    // Positions are relative to the figure, so x starts at 0 rather than fb.x. items must have at
    // least labels.length entries, and each item spans the full client height.
    int x = 0, height = clientArea.height;
    if (fontStyle != null) {
      x += fontStyle.getWidth() + SPACING;
    }
    x += SPACING;
    for (int i = 0; i < labels.length; i++) {
      int tabWidth = tabTexts[i].getPreferredSize().width;
      Item item = (Item) items.get(i);
      item.setX(x);
      item.setY(0);
      item.setWidth(tabWidth + SPACING * 2);
      item.setHeight(height);
      x += SPACING * 2 + tabWidth;
    }
  }

  @Override
  public void dispose() {
    disposeLabels();
    super.dispose();
  }

  private void disposeLabels() {
    if (tabTexts != null) {
      for (EditableTextSurface label : tabTexts) {
        label.clearContent();
      }
    }
  }
}
