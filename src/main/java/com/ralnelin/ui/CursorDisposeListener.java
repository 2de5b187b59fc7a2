/*
 * Frees the hand and wait cursors that HyperlinkHandler creates once its StyledText is disposed,
 * and clears the owner's references so the cursors live no longer than the widget.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class CursorDisposeListener implements DisposeListener
{
    final HyperlinkHandler owner;

    CursorDisposeListener(HyperlinkHandler owner)
    {
        this.owner = owner;
    }

    public void widgetDisposed(DisposeEvent e)
    {
        owner.handCursor.dispose();
        owner.handCursor = null;
        owner.arrowCursor.dispose();
        owner.arrowCursor = null;
    }

}
