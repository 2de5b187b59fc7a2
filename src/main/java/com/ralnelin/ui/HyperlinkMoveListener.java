/*
 * Keeps the cursor in step with the pointer over the link text: a hand over links and the default
 * cursor elsewhere. While the button is held, it marks a drag and resets the cursor once, on the
 * first move.
 */
package com.ralnelin.ui;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

class HyperlinkMoveListener implements MouseMoveListener
{
    final HyperlinkHandler owner;

    HyperlinkMoveListener(HyperlinkHandler owner)
    {
        this.owner = owner;
    }

    public void mouseMove(MouseEvent event)
    {
        // The first move with the button down resets the cursor and sets dragging. Later moves
        // only keep the flag set and skip link hit-testing.
        if (owner.mouseDown)
        {
            if (!owner.dragging)
            {
                StyledText text = (StyledText) event.widget;
                text.setCursor(null);
            }
            owner.dragging = true;
            return;
        }
        StyledText text = (StyledText) event.widget;
        int offset = owner.offsetAt(text, event);
        // An offset of -1 from offsetAt means the pointer is not over any character.
        if (offset == -1)
        {
            text.setCursor(null);
        }
        else if (owner.isLinkAt(offset))
        {
            text.setCursor(owner.handCursor);
        }
        else
        {
            text.setCursor(null);
        }
    }

}
