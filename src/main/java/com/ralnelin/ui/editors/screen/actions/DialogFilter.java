/*
 * Hides table rows whose palette entry fails the dialog's matchesFilter; the dialog refreshes the
 * viewer to reapply it after the filter words change.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.ui.PaletteToolEntry;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class DialogFilter extends ViewerFilter {
  final QuickAddDialog dialog;

  DialogFilter(QuickAddDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean select(Viewer viewer, Object parentElement, Object element) {
    return dialog.matchesFilter((PaletteToolEntry) element);
  }

}
