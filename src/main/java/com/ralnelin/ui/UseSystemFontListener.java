/*
 * Handles Use System Font by clearing FontSection2's selectedFont and committing, so applyChanges
 * stores the default font with nothing copied over it.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class UseSystemFontListener extends SelectionAdapter
{
  final FontSection2 section;

  UseSystemFontListener(FontSection2 section)
  {
    this.section = section;
  }

  @Override
  public void widgetSelected(SelectionEvent e)
  {
    section.selectedFont = null;
    section.markDirty();
    section.commit(false);
  }
}
