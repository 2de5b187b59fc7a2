/*
 * Handles the Rotate button by raising the section's rotateRequested flag, which selects the
 * rotation branch of SvgImageSection.applyChanges, then marking dirty and committing.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RotateListener extends SelectionAdapter
{
  final SvgImageSection section;

  RotateListener(SvgImageSection section)
  {
    this.section = section;
  }

  @Override
  public void widgetSelected(SelectionEvent e)
  {
    section.rotateRequested = true;
    section.markDirty();
    section.commit(false);
  }
}
