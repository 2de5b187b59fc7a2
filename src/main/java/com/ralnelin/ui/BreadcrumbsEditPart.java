/*
 * Edit part for a breadcrumbs widget that picks its figure by whether the widget has a skin. It
 * splits the text with TextSplitter.splitCsv and gives the figure one parsed text per item.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Breadcrumbs;

import org.eclipse.draw2d.IFigure;

public class BreadcrumbsEditPart extends WidgetEditPart {

  /**
   * Builds a new figure each time rather than updating one: a BreadcrumbFigure when the widget has
   * no skin, otherwise a SegmentedLabelFigure.
   */
  protected ListItemsFigure updateVisibility() {
    if (((Breadcrumbs) getWidget()).getSkin() == null) {
      return new BreadcrumbFigure(this);
    }
    return new SegmentedLabelFigure(this);
  }

  @Override
  protected IFigure createFigure() {
    return updateVisibility();
  }

  @Override
  protected void setFigureText(String text) {
    // The raw strings and their parsed trees reach the figure as parallel arrays of equal length,
    // indexed alike.
    String[] items = TextSplitter.splitCsv(text);
    updateItems(items);
    StyledText2[] trees = new StyledText2[items.length];
    for (int i = 0; i < trees.length; i++) {
      trees[i] = TextFactory.parseText(items[i], this);
    }
    ((ListItemsFigure) getFigure()).setItems(items, trees);
  }
}
