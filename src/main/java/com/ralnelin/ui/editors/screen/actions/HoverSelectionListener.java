/*
 * Makes the table row under the mouse pointer the selection as the pointer moves, so a later click
 * or Enter acts on that row.
 */
package com.ralnelin.ui.editors.screen.actions;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

class HoverSelectionListener implements MouseMoveListener {
  /**
   * Last row the pointer selected, kept so that moving within the same row does not reset the
   * selection on every event.
   */
  TableItem hoveredItem = null;
  final Table table;
  final QuickAddDialog dialog;

  HoverSelectionListener(QuickAddDialog dialog, Table table) {
    this.dialog = dialog;
    this.table = table;
  }

  public void mouseMove(MouseEvent e) {
    if (table.equals(e.getSource())) {
      Object o = table.getItem(new Point(e.x, e.y));
      // Positions outside any row give null and leave the selection unchanged.
      if (o instanceof TableItem) {
        if (!o.equals(hoveredItem)) {
          hoveredItem = (TableItem) o;
          table.setSelection(new TableItem[] { hoveredItem });
        }
      }
    }
  }

}
