package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.ObjectArrayUtils;
import com.ralnelin.ui.ResourceManagers;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * A composite with a label, a text field and a list. The list is populated with
 * items, and contents of the text field are used to look up matching items.
 */
class FilterableList extends Composite implements Listener {

  /**
   * Used to centre the selection when scrolling. 7 / 2 = 3, so item 10 scrolls to top index 7.
   */
  public final static int VISIBLE_ROW_COUNT = 7;

  public final Label label;
  public final Text filterText;
  public final List itemList;

  // The items shown in the list.
  private String[] items;

  // true while updating the text field text programmatically, to avoid triggering unnecessary callbacks
  private boolean updatingText;

  // true while updating the list selection programmatically, to avoid triggering unnecessary callbacks
  private boolean updatingSelection;

  /**
   * Creates a new instance with no label, no filter text and no items.
   */
  public FilterableList(Composite parent) {
    super(parent, SWT.NONE);
    setLayout(GridLayoutFactory.fillDefaults().spacing(0,
        ResourceManagers.needsListSpacing() ? 4 : 0).create());
    this.label = new Label(this, SWT.NONE);
    this.filterText = new Text(this, SWT.BORDER);
    this.itemList = new List(this, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
    label.setLayoutData(GridDataFactory.fillDefaults().grab(true, false)
        .create());
    filterText
        .setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
    itemList
        .setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

    // Setup listeners
    filterText.addListener(SWT.Modify, this);
    filterText.addListener(SWT.FocusIn, this);
    filterText.addListener(SWT.FocusOut, this);
    itemList.addListener(SWT.Selection, this);
  }

  /**
   * Sets the contents of the filter text field and selects the matching item,
   * if any.
   */
  public void setFilterText(final String text) {
    setTextSilently(text);
    // setItems must be called first. A text with no exact match gives a negative index and
    // deselects everything.
    int index = ObjectArrayUtils.indexOf(items, text);
    selectIndex(index);
    scrollToIndex(index);
  }

  private void scrollToIndex(final int index) {
    if (index < 0)
      return;
    itemList.setTopIndex(Math.max(0, index - (VISIBLE_ROW_COUNT / 2)));
  }

  /**
   * Returns the text currently being used as filter.
   */
  public String getFilterText() {
    return filterText.getText();
  }

  /*
   * Updates the filter text when the list selection changes.
   */
  private void onListSelectionChanged() {
    if (updatingSelection)
      return;
    // The flag keeps programmatic selection from rewriting the text. The dialog's own Modify
    // listeners still fire.
    setTextSilently(items[itemList.getSelectionIndex()]);
  }

  /**
   * Sets the text to be used as label for this widget. May not be null.
   */
  public void setLabel(final String text) {
    label.setText(text);
  }

  /**
   * Sets the items to be displayed in this widget. May not be null.
   */
  public void setItems(String[] items) {
    // The array is kept as given, and its indices must line up with the list's items.
    this.items = items;
    itemList.setItems(items);
  }

  /**
   * Returns the items in this widget.
   */
  public String[] getItems() {
    return this.items;
  }

  /*
   * Selects the item in the list that matches the current filter, or scrolls
   * to the first item starting with it.
   */
  private void onTextChanged() {
    if (updatingText)
      return;
    String text = filterText.getText().toLowerCase();
    // Stays 0 when no item starts with the text, so the list then scrolls to the top. Empty text
    // matches the first item.
    int index = 0;
    for (int i = 0; i < items.length; i++) {
      if (items[i].toLowerCase().startsWith(text)) {
        index = i;
        break;
      }
    }
    // Only a case-insensitive exact match selects an item; a mere prefix match just scrolls to it.
    if (items[index].equalsIgnoreCase(text)) {
      selectIndex(index);
    } else {
      itemList.deselectAll();
      itemList.setTopIndex(index);
    }
  }

  /*
   * Selects the given list item index, if it's greater than or equal to 0, or
   * deselects all items, otherwise.
   */
  private void selectIndex(int index) {
    updatingSelection = true;
    try {
      if (index < 0) {
        itemList.deselectAll();
      } else {
        itemList.setSelection(index);
        itemList.showSelection();
      }
    } finally {
      updatingSelection = false;
    }
  }

  /*
   * Sets the "filter name" field without first triggering the typical event
   * chain.
   */
  private void setTextSilently(final String text) {
    // This suppresses only onTextChanged. Other Modify listeners on filterText still receive the
    // event.
    updatingText = true;
    try {
      filterText.setText(text);
    } finally {
      updatingText = false;
    }
  }

  public void handleEvent(Event event) {
    final Widget widget = event.widget;
    if (widget == filterText) {
      if (event.type == SWT.Modify) {
        onTextChanged();
      } else if (event.type == SWT.FocusIn) {
        // Select-all is deferred until after the focus event has been processed.
        widget.getDisplay().asyncExec(new SelectAllRunnable(this));
      } else if (event.type == SWT.FocusOut) {
        // Removes the highlight left by select-all when focus moves away.
        filterText.clearSelection();
      }
    } else if (widget == itemList && event.type == SWT.Selection) {
      onListSelectionChanged();
    }
  }

}
