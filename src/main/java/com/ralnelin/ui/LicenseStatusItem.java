/*
 * Adds a clickable link to the workbench status line showing a short licence message, in bold when
 * action is urgent. It keeps the link current in two ways: a listener on the licence-key
 * preference, and a LicenseCheckJob that refreshes about a minute after each scheduling and then
 * reschedules itself. addTo decides whether the item is added at all. fill builds the separator
 * and link and starts both update paths, and dispose releases the bold font, the listener and the
 * job. A click opens the nag dialog while the item would still be shown, and the main preference
 * page otherwise.
 */
package com.ralnelin.ui;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IEclipsePreferences.IPreferenceChangeListener;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.StatusLineLayoutData;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Status line contribution displaying the license expiry status.
 */
public class LicenseStatusItem extends ContributionItem
{
    /**
     * Null until fill runs. updateText, scheduleCheck and LicenseCheckJob all check it for null or
     * disposal before touching it.
     */
    Link link;

    private Composite container = null;
    /**
     * Measured on the first fill. A value of -1 means the size has not been measured yet.
     */
    private int textWidth = -1;
    private int textHeight = -1;
    private FontDescriptor boldFontDescriptor;
    private Font boldFont;
    private LicenseCheckJob checkJob;
    private final IEclipsePreferences preferences;
    private IPreferenceChangeListener preferenceListener;

    /**
     * Private, so instances come only from addTo. The id names this contribution within its status
     * line manager.
     */
    private LicenseStatusItem()
    {
        super("trialStatus");
        setVisible(true);
        this.preferences = InstanceScope.INSTANCE.getNode("com.ralnelin.ui");
    }

    @Override
    public void fill(Composite parent)
    {
        this.container = parent;

        Label separator = new Label(parent, SWT.SEPARATOR);
        link = new Link(this.container, SWT.NONE);

        // Sizes the link once from a bold sample message, so the status line keeps a fixed width
        // as the message changes.
        if (textWidth < 0)
        {
            GC gc = new GC(container);
            // getBoldFont reads the link's parent font, so the link has to be created before this
            // point.
            gc.setFont(getBoldFont());
            Point extent = gc.stringExtent("RalneLin maintenance expires in 15 days");
            textWidth = extent.x;
            textHeight = extent.y;
            gc.dispose();
        }

        StatusLineLayoutData data = new StatusLineLayoutData();
        data.widthHint = textWidth;
        link.setLayoutData(data);

        updateText();

        data = new StatusLineLayoutData();
        // Gives the separator the same height as the measured text.
        data.heightHint = textHeight;
        separator.setLayoutData(data);

        link.addListener(SWT.Selection, new OpenPreferencesListener(this));

        preferenceListener = new LicenseKeyListener(this);
        preferences.addPreferenceChangeListener(preferenceListener);

        // Starts the repeating check. Each LicenseCheckJob run calls scheduleCheck again.
        scheduleCheck();
    }

    /**
     * shouldShow is evaluated again at click time, so a licence that has since become fine opens
     * the preference page instead of the nag.
     */
    final void onLinkClicked()
    {
        if (shouldShow())
        {
            RegistrationCheck.showNag();
        }
        else
        {
            final String pageId = "com.ralnelin.ui.preference.main";
            PreferenceDialog propertiesDialog = PreferencesUtil.createPreferenceDialogOn(UIPlugin.getActiveShell2(), pageId, new String[] { pageId }, null);
            propertiesDialog.open();
        }
    }

    /**
     * Called by the preference listener and by the check job. update(true) forces the parent
     * manager to update its items, not only the ones marked dirty.
     */
    final void refresh()
    {
        updateText();
        IContributionManager mgr = getParent();
        if (mgr != null)
        {
            mgr.update(true);
        }
    }

    private void updateText()
    {
        if (link != null && !link.isDisposed())
        {
            link.setText("<a>" + getStatusMessage() + "</a>");
            updateFont();
        }
    }

    private void updateFont()
    {
        if (isWarningState())
        {
            link.setFont(getBoldFont());
        }
        else
        {
            link.setFont(link.getParent().getFont());
        }
    }

    /**
     * Returns true for a trial with 3 or fewer days left, for renew-required, or for maintenance
     * with 1 to 3 days left. For example, 3 days left gives bold text, while 0 days left returns
     * to the normal font.
     */
    private static boolean isWarningState()
    {
        DocumentContext context = UIPlugin.getInstance().getProductInfo();
        LicenseStatus status = context.getStatus();

        if (status == LicenseStatus.TRIAL && context.getTrialDaysLeft() <= 3)
        {
            return true;
        }

        if (status == LicenseStatus.RENEW_REQUIRED)
        {
            return true;
        }

        int daysLeft = context.getMaintenanceDaysLeft();
        if (daysLeft <= 3 && daysLeft > 0)
        {
            // about to expire
            return true;
        }

        return false;
    }

    /**
     * Created lazily from the link's parent font with bold style, through the plugin's shared
     * ResourceManager. For that reason, dispose releases it by descriptor rather than disposing
     * the font directly.
     */
    private Font getBoldFont()
    {
        if (boldFont == null)
        {
            boldFontDescriptor = FontDescriptor.createFrom(link.getParent().getFont()).withStyle(SWT.BOLD);
            ResourceManager resourceManager = UIPlugin.getInstance().getResourceManager();
            boldFont = resourceManager.createFont(boldFontDescriptor);
        }
        return boldFont;
    }

    /**
     * Returns the trial message for trials and the status message for renew-required. For other
     * statuses, it returns the expiry message when 1 to 14 maintenance days remain, the same
     * window shouldShow uses, and the status message otherwise.
     */
    private static String getStatusMessage()
    {
        DocumentContext context = UIPlugin.getInstance().getProductInfo();
        LicenseStatus status = context.getStatus();

        if (status == LicenseStatus.TRIAL)
        {
            return context.getTrialMessage();
        }

        if (status == LicenseStatus.RENEW_REQUIRED)
        {
            return status.getMessage();
        }

        int daysLeft = context.getMaintenanceDaysLeft();
        if (daysLeft <= 14 && daysLeft > 0)
        {
            // about to expire
            return context.getExpiryMessage();
        }
        return status.getMessage();
    }

    /**
     * The decision is made only once, when the item is added. A licence that later needs attention
     * gets no item until addTo is called again.
     */
    public static void addTo(IStatusLineManager statusLineManager)
    {
        if (shouldShow())
        {
            statusLineManager.add(new LicenseStatusItem());
        }
    }

    /**
     * Used both for adding the item and for choosing what a click does. A trial shows with fewer
     * than 31 days left, so 31 gives false. Renew-required always shows, and invalid or
     * blacklisted never does. Any other status shows only with 1 to 14 maintenance days left.
     */
    private static boolean shouldShow()
    {
        DocumentContext context = UIPlugin.getInstance().getProductInfo();
        LicenseStatus status = context.getStatus();

        if (status == LicenseStatus.TRIAL)
        {
            if (context.getTrialDaysLeft() < 31)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        if (status == LicenseStatus.RENEW_REQUIRED)
        {
            return true;
        }

        if (status == LicenseStatus.INVALID || status == LicenseStatus.BLACKLISTED)
        {
            return false;
        }

        int daysLeft = context.getMaintenanceDaysLeft();
        if (daysLeft <= 14 && daysLeft > 0)
        {
            // about to expire
            return true;
        }

        return false;
    }

    @Override
    public void dispose()
    {
        super.dispose();

        if (boldFont != null)
        {
            // Releases the font through the same ResourceManager and descriptor that created it.
            UIPlugin.getInstance().getResourceManager().destroyFont(boldFontDescriptor);
            boldFontDescriptor = null;
            boldFont = null;
        }

        if (preferenceListener != null)
        {
            preferences.removePreferenceChangeListener(preferenceListener);
        }

        if (checkJob != null)
        {
            // Cancels a pending run. The job also stops by itself once it finds the link disposed.
            checkJob.cancel();
        }
    }

    /**
     * Does nothing until fill has created the link, or after the link is disposed. A single job
     * instance is created on the first call and reused afterwards.
     */
    public void scheduleCheck()
    {
        if (link == null || link.isDisposed())
        {
            return;
        }

        if (checkJob == null)
        {
            checkJob = new LicenseCheckJob(this);
        }

        // schedule for a minute from now
        checkJob.schedule(60 * 1000l);
    }
}
