/*
 * Edit part for a button bar that chooses a figure by skin and shows comma-split items as
 * button-styled text. It keeps the figure's highlighted index equal to the model's selection.
 * Through ItemsProvider it hands out the items the figure currently holds.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ButtonBar;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.ui.editors.screen.ItemsProvider;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;

public class ButtonBarEditPart extends WidgetEditPart implements ItemsProvider {

  protected OptionListFigure updateVisibility() {
    if (((ButtonBar) getWidget()).getSkin() == null) {
      return new SegmentedBarFigure(this);
    }
    return new ItemBarFigure(this);
  }

  @Override
  protected IFigure createFigure() {
    return updateVisibility();
  }

  /**
   * The full-refresh hook re-applies the selection index to the figure.
   */
  @Override
  protected void refreshAdditional() {
    refreshBorder();
  }
  
  @Override
  public void notifyChanged(Notification notification) {
    // Selection changes stop here and are not forwarded to super.notifyChanged; every other
    // feature is.
    if (notification.getFeature() == ModelPackage.Literals.SELECTION_SUPPORT__SELECTION) {
      refreshBorder();
    }
    else {
      super.notifyChanged(notification);
    }
  }

  /**
   * Copies the model's selection index into the figure via setSelectedIndex.
   */
  private void refreshBorder() {
    ((OptionListFigure) getFigure()).setSelectedIndex(((ButtonBar) getWidget()).getSelection());
  }

  @Override
  protected void setFigureText(String text) {
    String[] items = TextSplitter.splitCsv(text);
    updateItems(items);
    StyledText2[] styledTexts = new StyledText2[items.length];
    for (int i = 0; i < styledTexts.length; i++) {
      styledTexts[i] = TextFactory.parseStyledText(items[i], TextContext.BUTTON, this);
    }
    ((OptionListFigure) getFigure()).setItems(items, styledTexts);
  }

  /**
   * Reads the items back from the figure, so the result is what the last setFigureText call stored
   * there.
   */
  @Override
  public String[] getItems() {
    return ((OptionListFigure) getFigure()).getItems();
  }
}
