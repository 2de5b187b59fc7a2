package com.ralnelin.ui;

/**
 * Plain figure backed by an SVG image.
 */
public class PlainFigure extends SvgFigure implements ScrollableFigure {

  public PlainFigure(ResourceEditPart editPart) {
    super(editPart);
  }

}
