/*
 * Handles one radio item of IconPositionSection by recording the item's position as
 * selectedPosition. It commits only when that differs from initialPosition, so clicking the
 * position already active builds no command.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Position;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class IconPositionListener extends SelectionAdapter
{
  final Position position;

  final IconPositionSection section;

  IconPositionListener(IconPositionSection section, Position position)
  {
    this.section = section;
    this.position = position;
  }

  @Override
  public void widgetSelected(SelectionEvent e)
  {
    section.selectedPosition = position;

    if (section.selectedPosition != section.initialPosition)
    {
      section.markDirty();
      section.commit(false);
    }
  }
}
