/*
 * Handles the Flip Horizontally check item by raising the section's flipHorizontalRequested flag,
 * which steers SvgImageSection.applyChanges to its horizontal branch, then marking dirty and
 * committing.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FlipHorizontalListener extends SelectionAdapter
{
  final SvgImageSection section;

  FlipHorizontalListener(SvgImageSection section)
  {
    this.section = section;
  }

  @Override
  public void widgetSelected(SelectionEvent e)
  {
    section.flipHorizontalRequested = true;
    section.markDirty();
    section.commit(false);
  }
}
