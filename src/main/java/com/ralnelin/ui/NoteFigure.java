/*
 * Draws a note as an image with a styled text surface placed inside the image's text region, named
 * ws-text. layoutImages fits the image to the client area and caps the text width at that region's
 * width. updateLayout replaces the region's size with the text's preferred size to get the
 * figure's preferred size. The text is black or white depending on how dark the background is, set
 * when the background or alpha changes and chosen again at paint time.
 */
package com.ralnelin.ui;

import com.ralnelin.model.TextAlignment;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * Figure to represent a note.
 *
 */
public class NoteFigure extends ResourceFigure implements ItemLayout, AlignedLabelFigure {

  private final ImageHolder content;

  private StyledTextSurface textFigure;

  /**
   * Creates a new instance.
   */
  public NoteFigure(ResourceEditPart rEditPart) {
    super(rEditPart);
    textFigure = TextFactory.createShapeFigure(UIPlugin.getDisplay2(), getOwner());
    this.content = createImage("note");
  }

  @Override
  protected void layoutImages(Rectangle clientArea) {
    content.setBoundsSize(clientArea);

    // The text region is measured after the image takes the client-area size, so the wrap width
    // follows the current bounds.
    Rectangle textRect = content.measureDisabledText("ws-text", Rectangle.SINGLETON);
    textFigure.setMaxWidth(textRect.width);
  }

  @Override
  protected void updateLayout() {
    Rectangle textRect = content.measureText("ws-text", Rectangle.SINGLETON);
    Dimension textSize = textFigure.getPreferredSize();
    // Take an image of 200 by 100 with a 150 by 40 text region and text preferring 180 by 60. The
    // preferred size is 200 - 150 + 180 = 230 wide and 100 - 40 + 60 = 120 high. getCopy leaves
    // the image's own size unchanged.
    Dimension size = content.getSize()
      .getCopy()
      .expand(-textRect.width, -textRect.height)
      .expand(textSize.width, textSize.height);
    setPreferredSize(size);
  }

  public void setLabel(ParagraphText text) {
    textFigure.setTarget(text);
    updateLayout();
    repaint();
  }
  
  @Override
  public void setFont(Font font) {
    textFigure.setFont(font);
    super.setFont(font);
  }
    
  @Override
  public void setActive(boolean active) {
    textFigure.setWrap(active);
    super.setActive(active);
  }

  public void setTextAlignment(TextAlignment alignment) {
    textFigure.setIndent(toSwtStyle(alignment));
    repaint();
  }

  @Override
  public void setText(String text) {
    // Note element does not support the label property.
  }

  private void updateTextColor() {
    // textFigure is assigned only after the superclass constructor returns, so this guard covers
    // calls that arrive before then.
    if (textFigure != null) {
      if (isDarkWithAlpha(getBackgroundColor(), getAlpha())) {
        textFigure.setColor(ColorConstants.white);
      } else {
        textFigure.setColor(ColorConstants.black);
      }
    }
  }

  @Override
  public void setBackgroundColor(Color color) {
    super.setBackgroundColor(color);
    updateTextColor();
  }

  @Override
  public void setAlpha(int alpha) {
    super.setAlpha(alpha);
    updateTextColor();
  }

  @Override
  protected void paintFigure(Graphics g) {
    Rectangle b = getBounds();

    g.setForegroundColor(getTextColor());
    content.paint(g, b.x, b.y);

    // Ensures text visibility for different background colors
    g.setAlpha(255);
    // Alpha goes back to 255 so the text is opaque. The color is chosen from the graphics' current
    // background rather than the figure's stored one.
    if (isDarkWithAlpha(g.getBackgroundColor(), getAlpha())) {
      g.setForegroundColor(ColorConstants.white);
    } else {
      g.setForegroundColor(ColorConstants.black);
    }
    Rectangle textRect = content.measureDisabledText("ws-text", Rectangle.SINGLETON);
    textFigure.paintAt(g, b.x + textRect.x, b.y + textRect.y);
  }

  @Override
  public void dispose() {
    textFigure.clearContent();
    super.dispose();
  }

  public void layoutItems(List items, Rectangle clientArea) {
    layoutImages(clientArea);

    Rectangle r = content.measureDisabledText("ws-text", Rectangle.SINGLETON);
    // Lays out the images first so the text region is current. The listener then derives item
    // bounds from the text surface, offset by the region's origin.
    textFigure.addBoundsListener(r.x, r.y, new ItemBoundsApplier(items));
  }
}
