/*
 * Refreshes the status item's link text as soon as the "licenseKey" preference changes, so a newly
 * entered key shows on the status line without waiting for the periodic check. Changes to other
 * keys are ignored.
 */
package com.ralnelin.ui;

import org.eclipse.core.runtime.preferences.IEclipsePreferences.IPreferenceChangeListener;
import org.eclipse.core.runtime.preferences.IEclipsePreferences.PreferenceChangeEvent;

class LicenseKeyListener implements IPreferenceChangeListener
{
    final LicenseStatusItem owner;

    LicenseKeyListener(LicenseStatusItem owner)
    {
        this.owner = owner;
    }

    public void preferenceChange(PreferenceChangeEvent event)
    {
        if ("licenseKey".equals(event.getKey()))
        {
            owner.refresh();
        }
    }

}
