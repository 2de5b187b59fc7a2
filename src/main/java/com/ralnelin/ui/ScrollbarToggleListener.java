/*
 * Handles the scrollbar check item by setting toggleRequested, so ScrollbarSection.applyChanges
 * writes the toggle instead of the slider value, then marking dirty and committing.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ScrollbarToggleListener extends SelectionAdapter
{
  final ScrollbarSection section;

  ScrollbarToggleListener(ScrollbarSection section)
  {
    this.section = section;
  }

  @Override
  public void widgetSelected(SelectionEvent e)
  {
    section.toggleRequested = true;
    section.markDirty();
    section.commit(false);
  }
}
