/*
 * Marks ThemeSection dirty and commits it whenever its combo selection changes;
 * ThemeSection.applyChanges then ignores an empty selection.
 */
package com.ralnelin.ui;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ThemeSelectionListener implements ISelectionChangedListener
{
  final ThemeSection section;

  ThemeSelectionListener(ThemeSection section)
  {
    this.section = section;
  }

  @Override
  public void selectionChanged(SelectionChangedEvent e)
  {
    section.markDirty();
    section.commit(false);
  }
}
