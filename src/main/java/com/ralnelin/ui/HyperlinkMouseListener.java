/*
 * Handles left-button press and release on the link text. A press starts tracking. A release
 * either ends a drag, restoring the hand cursor if the pointer is still over a link, or opens the
 * link under the pointer. The mouseDown and dragging flags are shared with HyperlinkMoveListener
 * through the owning HyperlinkHandler.
 */
package com.ralnelin.ui;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class HyperlinkMouseListener extends MouseAdapter
{
    final HyperlinkHandler owner;

    HyperlinkMouseListener(HyperlinkHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public void mouseDown(MouseEvent e)
    {
        // Other buttons are ignored, so only a left press can start drag tracking.
        if (e.button != 1)
        {
            return;
        }
        owner.mouseDown = true;
    }

    @Override
    public void mouseUp(MouseEvent event)
    {
        // Only the left button ends press tracking and activates links.
        if (event.button != 1)
        {
            return;
        }
        owner.mouseDown = false;
        StyledText text = owner.text;
        int offset = owner.offsetAt(text, event);
        // A drag means text was being selected, so the release opens no link.
        if (owner.dragging)
        {
            owner.dragging = false;
            if (owner.isLinkAt(offset))
            {
                text.setCursor(owner.handCursor);
            }
        }
        else
        {
            if (owner.isLinkAt(offset))
            {
                // Shows the wait cursor while the URL is being opened, then returns to the default
                // cursor.
                text.setCursor(owner.arrowCursor);
                String link = owner.urlAt(offset);
                // urlAt is non-null here because isLinkAt just checked the same offset. Links
                // under the vendor site prefix get campaign query parameters from the dialog,
                // chosen by its purpose. Other links, including mailto targets, open unchanged.
                if (link.startsWith("https://vendor.example"))
                {
                    link = owner.dialog.addTracking(link);
                }
                ResourceManagers.openUrl(link);
                text.setCursor(null);
            }
        }
    }
}
