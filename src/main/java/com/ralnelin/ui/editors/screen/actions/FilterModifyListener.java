/*
 * Reapplies the dialog's filter with the field's full text on every edit, including the clearing
 * done after an add.
 */
package com.ralnelin.ui.editors.screen.actions;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class FilterModifyListener implements ModifyListener {
  final QuickAddDialog dialog;

  FilterModifyListener(QuickAddDialog dialog) {
    this.dialog = dialog;
  }

  public void modifyText(ModifyEvent e) {
    dialog.setFilter(dialog.filterText.getText());
  }

}
