/*
 * Selection listener for one tooltip position button. It records its position as the section's
 * selected position. When that differs from the position last loaded, it marks the section dirty
 * and commits it.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Position;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selects a tooltip position in the owning section.
 */
class TooltipPositionListener extends SelectionAdapter {

    final Position position;

    final TooltipPositionSection owner;


    TooltipPositionListener(TooltipPositionSection owner, Position position)
    {
        this.owner = owner;
        this.position = position;
    }


    public void widgetSelected(SelectionEvent e)
    {
        owner.selectedPosition = this.position;

        // Clicking the position that was loaded changes nothing and adds no command.
        if (owner.selectedPosition != owner.originalPosition) {
            owner.markDirty();
            owner.commit(false);
        }
    }
}
