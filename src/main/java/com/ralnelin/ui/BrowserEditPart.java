/*
 * Edit part for a browser widget whose figure is chosen by skin and shows two title-styled texts
 * taken from the first two lines of the widget text.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Browser;

import org.eclipse.draw2d.IFigure;

public class BrowserEditPart extends WidgetEditPart {

  protected EndpointFigure updateVisibility() {
    if (((Browser) getWidget()).getSkin() == null) {
      return new BrowserWindowFigure(this);
    }
    return new DualLabelFigure(this);
  }
  
  @Override
  protected IFigure createFigure() {
    return updateVisibility();
  }

  @Override
  protected void setFigureText(String text) {
    // Lines after the second are ignored, and a missing line becomes an empty string; e.g. "Home"
    // gives header "Home" and footer "".
    String[] ends = TextSplitter.splitLines(text);
    String header = "";
    if (0 < ends.length) {
      header = ends[0];
    }
    String footer = "";
    if (1 < ends.length) {
      footer = ends[1];
    }
    StyledText2 headerTree = TextFactory.parseStyledText(header, TextContext.TITLE, this);
    StyledText2 footerTree = TextFactory.parseStyledText(footer, TextContext.TITLE, this);
    ((EndpointFigure) getFigure()).setEndpoints(headerTree, footerTree);
  }
}
