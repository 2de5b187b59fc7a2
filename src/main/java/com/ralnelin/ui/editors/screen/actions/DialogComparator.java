/*
 * Sorts Quick Add entries by the dialog's rank as their category, so lower ranks are listed first
 * and ties are ordered by label text.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.ui.PaletteToolEntry;

import org.eclipse.jface.viewers.ViewerComparator;

class DialogComparator extends ViewerComparator {
  final QuickAddDialog dialog;

  DialogComparator(QuickAddDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public int category(Object element) {
    return dialog.rank((PaletteToolEntry) element);
  }
}
