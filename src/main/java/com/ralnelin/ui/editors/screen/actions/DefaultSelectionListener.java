/*
 * Routes the table's default selection, such as a double-click on a row, to the dialog's
 * insertSelected.
 */
package com.ralnelin.ui.editors.screen.actions;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DefaultSelectionListener extends SelectionAdapter {
  final QuickAddDialog dialog;

  DefaultSelectionListener(QuickAddDialog dialog) {
    this.dialog = dialog;
  }

  public void widgetDefaultSelected(SelectionEvent e) {
    dialog.insertSelected();
  }
}
