/*
 * Edit part for a combo box that picks a figure by skin and splits its text into lines. Every line
 * goes to the figure as input-field styled text, but items are registered only when there are
 * several lines.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Combo;
import com.ralnelin.ui.editors.screen.ItemsProvider;

import org.eclipse.draw2d.IFigure;

public class ComboEditPart extends WidgetEditPart implements ItemsProvider {

  protected ItemsFigure updateVisibility() {
    if (((Combo) getWidget()).getSkin() == null) {
      return new DropdownFigure(this);
    }
    return new ItemsListFigure(this);
  }

  @Override
  protected IFigure createFigure() {
    return updateVisibility();
  }

  @Override
  protected void setFigureText(String text) {
    String[] items0 = TextSplitter.splitLines(text);
    // a single line gives no list of items
    String[] items = items0.length > 1 ? items0 : new String[0];
    updateItems(items);
    // The figure still receives every line, even a single one; e.g. "Red" gives updateItems an
    // empty array but the figure one item, while two lines give both two.
    StyledText2[] styledTexts = new StyledText2[items0.length];
    for (int i = 0; i < styledTexts.length; i++) {
      styledTexts[i] = TextFactory.parseStyledText(items0[i], TextContext.INPUT_FIELD,
          this);
    }
    ((ItemsFigure) getFigure()).setItems(items0, styledTexts);
  }

  /**
   * Returns the figure's items, which can hold one entry even when updateItems was given none.
   */
  @Override
  public String[] getItems() {
    return ((ItemsFigure) getFigure()).getItems();
  }

}
