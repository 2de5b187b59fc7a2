/*
 * Forwards selection events from the status-line link to LicenseStatusItem.onLinkClicked, which
 * chooses between the nag dialog and the preference page.
 */
package com.ralnelin.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class OpenPreferencesListener implements Listener
{
    final LicenseStatusItem owner;

    OpenPreferencesListener(LicenseStatusItem owner)
    {
        this.owner = owner;
    }

    public void handleEvent(Event evt)
    {
        owner.onLinkClicked();
    }

}
