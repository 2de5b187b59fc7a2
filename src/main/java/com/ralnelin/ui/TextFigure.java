/*
 * Shows a paragraph of styled text on the SVG-based figure by registering one text surface as its
 * renderer. Label, font, wrap and alignment changes are forwarded to that surface. On dispose, its
 * content is cleared before the superclass disposes.
 */
package com.ralnelin.ui;

import com.ralnelin.model.TextAlignment;

import org.eclipse.swt.graphics.Font;

public class TextFigure extends SvgFigure implements AlignedLabelFigure  {

  private StyledTextSurface textFigure;

  /**
   * Creates a new instance.
   *
   */
  public TextFigure(ResourceEditPart rEditPart) {
    super(rEditPart);
    textFigure = TextFactory.createShapeFigure(UIPlugin.getDisplay2(), getOwner());
    setRenderer(textFigure);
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
    // The alignment reaches the surface as an indent value converted by toSwtStyle.
    textFigure
        .setIndent(toSwtStyle(alignment));
    repaint();
  }

  @Override
  public void dispose() {
    textFigure.clearContent();
    super.dispose();
  }
}
