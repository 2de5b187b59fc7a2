/*
 * Inserts the tool chosen in the Quick Add table when a left-button release lands on the row that
 * is already selected.
 */
package com.ralnelin.ui.editors.screen.actions;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

class ClickInsertListener extends MouseAdapter {
  final Table table;
  final QuickAddDialog dialog;

  ClickInsertListener(QuickAddDialog dialog, Table table) {
    this.dialog = dialog;
    this.table = table;
  }

  public void mouseUp(MouseEvent e) {
    // Returns early with no selection, since getSelection()[0] below would fail on an empty array;
    // buttons other than 1 are ignored.
    if (table.getSelectionCount() < 1) {
      return;
    }
    if (e.button != 1) {
      return;
    }
    if (table.equals(e.getSource())) {
      // getItem gives null outside any row, and equals then fails, so a release on empty space
      // inserts nothing.
      Object o = table.getItem(new Point(e.x, e.y));
      TableItem selection = table.getSelection()[0];
      if (selection.equals(o))
        dialog.insertSelected();
    }
  }
}
