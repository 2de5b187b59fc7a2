/*
 * Turns wheel events on the filter field into moves of the table selection, clamped to the first
 * and last rows.
 */
package com.ralnelin.ui.editors.screen.actions;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.widgets.Table;

class MouseWheelScrollListener implements MouseWheelListener {
  final QuickAddDialog dialog;

  MouseWheelScrollListener(QuickAddDialog dialog) {
    this.dialog = dialog;
  }

  public void mouseScrolled(MouseEvent e) {
    Table table = dialog.viewer.getTable();
    int index = table.getSelectionIndex();
    // The count is subtracted, so a positive count moves toward row 0; e.g. selection 5 with count
    // 3 becomes 2. An empty table gives -1, the same as no selection, so nothing changes.
    index = Math.min(table.getItemCount() - 1, Math.max(0, index - e.count));
    if (index != table.getSelectionIndex()) {
      table.setSelection(index);
      table.showSelection();
    }
  }

}
