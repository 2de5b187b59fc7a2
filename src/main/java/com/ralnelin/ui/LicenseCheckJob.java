/*
 * A system UI job, so it is hidden from progress views, that refreshes the status item's link text
 * and then calls scheduleCheck to run again about a minute later. Once the link is missing or
 * disposed, it returns cancel status and does not reschedule, which ends the cycle.
 */
package com.ralnelin.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.progress.UIJob;

class LicenseCheckJob extends UIJob
{
    final LicenseStatusItem owner;

    public LicenseCheckJob(LicenseStatusItem owner)
    {
        super("Checking license status");
        this.owner = owner;
        setSystem(true);
    }

    @Override
    public IStatus runInUIThread(IProgressMonitor monitor)
    {
        if (owner.link == null || owner.link.isDisposed())
        {
            return Status.CANCEL_STATUS;
        }

        owner.refresh();
        owner.scheduleCheck();
        return Status.OK_STATUS;
    }
}
