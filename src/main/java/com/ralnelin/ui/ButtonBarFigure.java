/*
 * Renders a bar of buttons on the SVG-based figure. setItems builds one text surface per item from
 * the styled texts and registers them with the superclass as renderers. The overridden paintItem
 * and paintIcon hooks center a label or the icon inside the element rectangle they are given. The
 * label names and the surfaces are kept side by side, and the surfaces' content is cleared when
 * new items replace them and on dispose.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Figure for button bars.
 *
 */
public class ButtonBarFigure extends SvgFigure implements StyledItemsFigure {

  /** The item names. */
  private String[] labels;

  /** The labels. */
  private EditableTextSurface[] labelFigures;

  private Drawable fontStyle;

  /**
   * Creates a new instance.
   */
  public ButtonBarFigure(ResourceEditPart editPart) {
    super(editPart);
  }

  public void setItems(String[] labels, StyledText2[] texts) {
    this.labels = labels;
    // Clears the content of the surfaces from any earlier call before the array is replaced. On
    // the first call labelFigures is still null, so nothing is cleared.
    resolveSourceName();
    Display display = UIPlugin.getDisplay2();
    labelFigures = new EditableTextSurface[labels.length];
    for (int i = 0; i < texts.length; i++) {
      labelFigures[i] = TextFactory.createTextFigure(display, getOwner());
      labelFigures[i].setFont(getFont());
      labelFigures[i].setTarget(texts[i]);
      labelFigures[i].setIndent(0x1000000);
    }
    // The surfaces are registered before updateLayout and repaint run, so both of those steps see
    // the new surfaces.
    setRenderers(labelFigures);
    updateLayout();
    repaint();
  }

  @Override
  public void setFont(Font font) {
    // labelFigures stays null until setItems has run, so setItems must be called before setFont.
    for (EditableTextSurface n : labelFigures) {
      n.setFont(font);
    }
    super.setFont(font);
  }

  /**
   * Returns the names of items.
   */
  public String[] getItems() {
    return labels;
  }

  /**
   * Specifies the selected tab. Indexed with 0 up.
   */
  public void setSelectedIndex(int index) {
    repaint();
  }

  public void setFontStyle(Drawable bitmap) {
    this.fontStyle = bitmap;
    updateLayout();
    repaint();
  }

  @Override
  protected void paintItem(Graphics g, RectElement el, int index) {
    EditableTextSurface label = labelFigures[index];
    Dimension labelSize = label.getPreferredSize();

    // Centers the label in the element rectangle. For an element at x 10 with width 100 and a
    // label 40 wide, x is 10 + (100 - 40) / 2 = 40. The int cast truncates any half pixel.
    label.paintAt(g,
        (int) (el.getX() + (el.getWidth() - labelSize.width) / 2.0F),
        (int) (el.getY() + (el.getHeight() - labelSize.height) / 2.0F));
  }

  @Override
  protected void paintIcon(Graphics g, RectElement el) {
    // No icon is drawn until setFontStyle supplies a drawable. Once set, it is centered in the
    // element the same way as the item labels.
    if (fontStyle != null) {
      fontStyle.paint(g,
          (int) (el.getX() + (el.getWidth() - fontStyle.getWidth()) / 2.0F),
          (int) (el.getY() + (el.getHeight() - fontStyle.getHeight()) / 2.0F));
    }
  }

  @Override
  public void dispose() {
    // The surfaces' content is cleared before the superclass disposes the rest.
    resolveSourceName();
    super.dispose();
  }

  private void resolveSourceName() {
    if (labelFigures != null) {
      for (EditableTextSurface label : labelFigures) {
        label.clearContent();
      }
    }
  }
}
