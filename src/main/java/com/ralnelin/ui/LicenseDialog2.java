/*
 * Shows a licence status dialog. Its title, body text, message severity and buttons all follow
 * from one state, computed at construction from the product's DocumentContext, and from the
 * purpose the caller passes (save, upload or status). Because the state and title are fixed in the
 * constructor, the dialog does not react to licence changes while it is open. createDialogArea
 * fills a read-only StyledText with text for the current state and hands it to HyperlinkHandler,
 * which turns the e-mail addresses and https URLs into clickable links. The Buy and Enter License
 * buttons close the dialog, then open the buy page with tracking parameters or the main preference
 * page.
 */
package com.ralnelin.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

class LicenseDialog2 extends TitleAreaDialog
{
    /**
     * Callers pass one of these purpose codes. The code picks the message wording, part of the
     * expired body text, and the utm_medium value; addTracking throws for any other value.
     */
    public static final int PURPOSE_SAVE = 0;
    public static final int PURPOSE_UPLOAD = 1;
    public static final int PURPOSE_STATUS = 2;

    /**
     * Internal states produced by computeState. Each one selects the title, body, message and
     * button set.
     */
    private static final int STATE_UNLICENSED = 0;
    private static final int STATE_TRIAL = 1;
    private static final int STATE_ACTIVE = 2;
    private static final int STATE_EXPIRING = 3;
    private static final int STATE_EXPIRED = 4;
    private static final int STATE_RENEW_REQUIRED = 5;
    private static final int STATE_INVALID = 6;

    /**
     * Offsets from IDialogConstants.CLIENT_ID keep these ids apart from the standard ids that
     * super.buttonPressed handles.
     */
    private static final int BUY_BUTTON_ID = IDialogConstants.CLIENT_ID + 1;
    private static final int LICENSE_BUTTON_ID = IDialogConstants.CLIENT_ID + 2;

    private final DocumentContext license;
    private final int state;
    private final int purpose;
    private final String message;
    /**
     * Static across all instances: incremented in open and decremented in close. A value above
     * zero means open has run more often than close.
     */
    private static int openCount = 0;

    public static boolean isAnyDialogOpen()
    {
        return openCount > 0;
    }

    public LicenseDialog2(Shell parentShell, int purpose)
    {
        super(parentShell);
        // Hides the help control in the dialog's button bar.
        setHelpAvailable(false);

        // Product info is read once here, so the state, the title text and, later, the body
        // reflect the licence as it was at construction.
        this.license = UIPlugin.getInstance().getProductInfo();
        this.state = computeState(license);
        this.purpose = purpose;
        this.message = buildMessage(license, state, purpose);
    }

    @Override
    public int open()
    {
        LicenseDialog2.openCount++;
        return super.open();
    }

    @Override
    public boolean close()
    {
        LicenseDialog2.openCount--;
        return super.close();
    }

    /**
     * TRIAL maps to STATE_TRIAL when isTrialExpired is true and to STATE_UNLICENSED otherwise.
     * Statuses other than TRIAL, RENEW_REQUIRED, BLACKLISTED and INVALID fall through to the
     * maintenance day count. More than 30 days is active, 1 to 30 is expiring, and 0 or less is
     * expired. For example, 30 days gives STATE_EXPIRING and 0 gives STATE_EXPIRED.
     */
    private static int computeState(DocumentContext license)
    {
        final int state;
        LicenseStatus status = license.getStatus();
        if (status == LicenseStatus.TRIAL)
        {
            if (license.isTrialExpired())
            {
                state = STATE_TRIAL;
            }
            else
            {
                state = STATE_UNLICENSED;
            }
        }
        else if (status == LicenseStatus.RENEW_REQUIRED)
        {
            state = STATE_RENEW_REQUIRED;
        }
        else if (status == LicenseStatus.BLACKLISTED || status == LicenseStatus.INVALID)
        {
            state = STATE_INVALID;
        }
        else
        {
            int daysLeft = license.getMaintenanceDaysLeft();
            if (daysLeft > 30)
            {
                state = STATE_ACTIVE;
            }
            else if (daysLeft > 0)
            {
                // about to expire
                state = STATE_EXPIRING;
            }
            else
            {
                state = STATE_EXPIRED;
            }
        }
        return state;
    }

    /**
     * Picks the text used for both the shell title and the title area. The purpose parameter is
     * not consulted. Any unknown state takes the default branch and gets the expiry message, like
     * the expiring and expired states.
     */
    private static String buildMessage(DocumentContext license, int state, int purpose)
    {
        String message;
        switch (state)
        {
        case STATE_UNLICENSED:
        case STATE_TRIAL:
            message = license.getTrialMessage();
            break;
        case STATE_EXPIRING:
        case STATE_EXPIRED:
        default:
            message = license.getExpiryMessage();
            break;
        case STATE_ACTIVE:
        case STATE_INVALID:
        case STATE_RENEW_REQUIRED:
            message = license.getStatus().getMessage();
            break;
        }
        return message;
    }

    @Override
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText(message);
        // A new image is created for each dialog shell and disposed together with that shell by
        // ResourceManagers.disposeWithShell.
        Image image = UIPlugin.getImageDescriptor("icons/objects/sketch_16.png").createImage();
        newShell.setImage(image);
        ResourceManagers.disposeWithShell(newShell, image);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite dialogArea = (Composite) super.createDialogArea(parent);

        Composite container = new Composite(dialogArea, SWT.NONE);

        GridDataFactory.fillDefaults().grab(true, true).applyTo(container);
        GridLayoutFactory.swtDefaults().applyTo(container);

        StyledText text = new StyledText(container, SWT.MULTI | SWT.WRAP | SWT.READ_ONLY);
        // Removing the caret keeps the read-only text from showing an insertion cursor.
        text.setCaret(null);
        // The 350-pixel width hint limits how wide the wrapped text pushes the dialog. A height of
        // -1 leaves the height to the layout.
        GridDataFactory.fillDefaults().grab(true, true).hint(350, -1).applyTo(text);
        text.setMargins(10, 10, 10, 10);

        // The text must be in place before the HyperlinkHandler is built, because the handler
        // scans the text only in its constructor.
        fillBody(text);

        // parse text and add hyperlinks
        new HyperlinkHandler(this, text);

        // The same message string becomes the title-area heading. updateMessage then adds the line
        // below it together with its severity icon.
        setTitle(message);
        updateMessage();

        Image image = UIPlugin.getImageDescriptor("icons/objects/sketch_wizban.png").createImage();
        setTitleImage(image);
        // The banner image is tied to the parent's shell, so it is freed when the dialog closes.
        ResourceManagers.disposeWithShell(parent, image);

        return dialogArea;
    }

    /**
     * Writes one body text per state. The renew-required and expired texts append buildExpiryNote,
     * whose closing URL becomes a link. No branch matches an unknown state, so the text is left
     * empty in that case.
     */
    private void fillBody(StyledText text)
    {
        if (state == STATE_UNLICENSED || state == STATE_TRIAL)
        {
            StringBuilder body = new StringBuilder();
            body.append("Buy a license to remove all restrictions and to support our work. Benefits include:");
            body.append("\n\n");
            body.append("perpetual license\n");
            body.append("install on any machine you own (for your own use)\n");
            body.append("free support by email\n");
            body.append("free updates for 12 months\n");
            body.append("free access to online sharing and collaboration services for 12 months\n");
            body.append("\n");
            body.append("A key is usually emailed within minutes. No need to reinstall or restart, just enter the license key we email to you.\n");
            body.append("\n");
            body.append("Buy safely using secure online ordering. We accept a wide variety of payment methods.\n");
            body.append("\n");
            body.append("For any questions or a trial extension please contact us at sales@vendor.example.");
            text.setText(body.toString());

            StyleRange style = new StyleRange();
            style.metrics = new GlyphMetrics(0, 0, 40);
            text.setLineBullet(2, 5, new Bullet(ST.BULLET_DOT, style));
        }
        else if (state == STATE_RENEW_REQUIRED)
        {
            ReleaseInfo productInfo = ProductInfo.getCurrent();
            StringBuilder body = new StringBuilder();
            body.append("You've installed version ");
            body.append(productInfo.getVersion());
            body.append(" of RalneLin released on ");
            body.append(productInfo.getReleaseDate());
            body.append(". To continue using this version your license needs to be renewed to extend your maintenance.");
            body.append(" Renewing your license extends your access of free updates, support, and to online services, and it also helps us to continue improving RalneLin!");
            body.append("\n\n");
            body.append(buildExpiryNote());

            // Used when no release matches the expiry date. A match names that release instead,
            // and the sentence then reads "continue using <version>, which was released
            // before...".
            String usable = "any version that";
            ReleaseInfo matchingRelease = ProductInfo.findByDate(license.getExpiryDate());
            if (matchingRelease != null)
            {
                usable = matchingRelease.getVersionName() + ", which";
            }

            body.append("\n\n");
            body.append("If you choose not to renew then ");
            body.append("you can continue using ");
            body.append(usable);
            body.append(" was released before your maintenance expiration. ");
            body.append("You can find the archive with 2 years of previously released versions on our website.");
            body.append("\n\n");
            body.append("For any questions please contact us at support@vendor.example.");
            text.setText(body.toString());
        }
        else if (state == STATE_INVALID)
        {
            // Both addresses in the body texts become mailto links once the HyperlinkHandler scans
            // them.
            text.setText("We've encountered a problem with your license. " + "Please contact our support at support@vendor.example to sort it out.");
        }
        else if (state == STATE_ACTIVE)
        {
            text.setText("We love you! :)");
        }
        else if (state == STATE_EXPIRING)
        {
            StringBuilder body = new StringBuilder();
            body.append("Your maintenance for RalneLin is about to expire. Renewing your license gets you another 12 months of free updates, support, and access to online services, and it also helps us to continue improving RalneLin!");
            body.append("\n\n");
            body.append("License can be renewed at 30% of initial cost (70% discount).");
            body.append(" Maintenance renewals commence from the expiration of your active maintenance.");
            body.append(" We advise you to renew at least 14 days in advance.");
            body.append(" You should receive an automatic email notification with renewal details.");
            body.append(" If you don't then please email us at support@vendor.example and we'll send you the renewal instructions.");
            body.append("\n\n");
            body.append("If you choose not to renew then you can continue using any version that was released before your maintenance expiration, including the one you have currently installed.");
            body.append(" This message will go away after your maintenance expires.");
            body.append("\n\n");
            body.append("For any questions please contact us at support@vendor.example.");
            text.setText(body.toString());
        }
        else if (state == STATE_EXPIRED)
        {
            StringBuilder body = new StringBuilder();
            body.append("Your maintenance for RalneLin has expired. Renewing your license extends your access to free updates, support, and to online services, and it also helps us to continue improving RalneLin!");
            body.append("\n\n");
            body.append(buildExpiryNote());

            body.append("\n\n");
            body.append("If you choose not to renew then");
            body.append(" you can continue using any version that was released before your maintenance expiration, including the one you have currently installed.");
            body.append(" You can find the archive with all versions on our website.");
            // Only the upload purpose mentions a trial in the closing contact line.
            if (purpose == PURPOSE_UPLOAD)
            {
                body.append("\n\n");
                body.append("For any questions or a trial please contact us at sales@vendor.example.");
            }
            else
            {
                body.append("\n\n");
                body.append("For any questions please contact us at sales@vendor.example.");
            }
            text.setText(body.toString());
        }
    }

    /**
     * True while maintenance has not expired or expired fewer than 766 days ago. This is the same
     * threshold as LATE_RENEWAL_LIMIT, written as a literal. A value of -766 gives false, and the
     * Buy button appears.
     */
    private boolean hasRenewableMaintenance()
    {
        return license.getMaintenanceDaysLeft() > -766;
    }

    /**
     * A day count above this, roughly ten months after expiry, gets the sentence saying a renewal
     * e-mail should already have been sent.
     */
    private static final int RECENT_EXPIRY_LIMIT = -300;

    /**
     * A day count at or below this gets the buy-a-new-licence wording instead of the renewal
     * offer.
     */
    private static final int LATE_RENEWAL_LIMIT = -766; // more than 2 years ago

    /**
     * Explains the expiry date and the renewal options based on getMaintenanceDaysLeft. A count of
     * -299 or above offers renewal and mentions the automatic e-mail. A count from -300 to -765
     * offers renewal on request. A count of -766 or below offers only older versions or a new
     * licence. The date uses US English with the full month name, a two-digit day and a four-digit
     * year. A new formatter is made on each call.
     */
    private String buildExpiryNote()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
        Date expiryDate = license.getExpiryDate();
        String expiryStr = sdf.format(expiryDate);
        StringBuilder body = new StringBuilder();

        body.append("Note that your maintenance has expired on ");
        body.append(expiryStr);
        body.append('.');

        int daysLeft = license.getMaintenanceDaysLeft();
        if (daysLeft > LATE_RENEWAL_LIMIT)
        {
            body.append(" To extend your maintenance your license can be renewed at 30% of initial cost (70% discount).");
            body.append(" Maintenance renewals commence from the expiration of your previous maintenance.");
            if (daysLeft > RECENT_EXPIRY_LIMIT)
            {
                // expired less than about 10 months ago
                body.append(" You should have received an automatic email notification with renewal details. " + "If you didn't then please email us at support@vendor.example and we'll send you the renewal instructions.");
            }
            else
            {
                body.append(" To renew please email us at support@vendor.example and we'll send you the renewal instructions.");
            }
        }
        else
        {
            // too long ago to be able to renew
            body.append(" Since you are more than 2 years late on your license renewal the maintenance extension option is not available to you anymore, because at this point the price of the renewal would be more expensive than the price of a new license.");
            body.append("\n\n");
            body.append("At this point you have the option of using an older version of RalneLin that was released prior to ");
            body.append(expiryStr);
            body.append(", or purchase a new license to use the latest version.");
        }

        body.append("\n\n");
        body.append("If you've renewed your license already then please make sure that you are using the new license key that was issued to you. " + //
                "If you can't find the email with the new license key then please email us at support@vendor.example for support.");

        body.append("\n\n");
        body.append("For more details on how maintenance works please refer to this article:");
        body.append("\n");
        body.append("https://vendor.example/support/license/how-software-maintenance-works.html");
        return body.toString();
    }

    /**
     * Sets the line under the title and its icon. Unlicensed and expiring states get warnings, and
     * active gets information. Expired is a warning unless the purpose is upload, in which case it
     * is an error like the remaining states.
     */
    private void updateMessage()
    {
        if (state == STATE_UNLICENSED)
        {
            setMessage("This copy of RalneLin is unlicensed.\nAfter your trial expiration you won't be able to save your work.", IMessageProvider.WARNING);
        }
        else if (state == STATE_TRIAL)
        {
            if (purpose == PURPOSE_SAVE)
            {
                setMessage("This copy of RalneLin is unlicensed, so you cannot save your work.", IMessageProvider.ERROR);
            }
            else if (purpose == PURPOSE_UPLOAD)
            {
                setMessage("This copy of RalneLin is unlicensed, so you cannot use online services.", IMessageProvider.ERROR);
            }
            else
            {
                setMessage("This copy of RalneLin is unlicensed.", IMessageProvider.ERROR);
            }
        }
        else if (state == STATE_RENEW_REQUIRED)
        {
            setMessage("Your license requires renewal to use this copy of RalneLin.", IMessageProvider.ERROR);
        }
        else if (state == STATE_INVALID)
        {
            setMessage("Your license is not valid.", IMessageProvider.ERROR);
        }
        else if (state == STATE_ACTIVE)
        {
            setMessage("Your license is valid and your maintenance is active.", IMessageProvider.INFORMATION);
        }
        else if (state == STATE_EXPIRING)
        {
            setMessage("Your license is valid. " + license.getExpiryMessage() + ".", IMessageProvider.WARNING);
        }
        else if (state == STATE_EXPIRED)
        {
            if (purpose == PURPOSE_UPLOAD)
            {
                setMessage("Your license requires renewal to use RalneLin online services.", IMessageProvider.ERROR);
            }
            else
            {
                setMessage("Your license is valid. " + license.getExpiryMessage() + ".", IMessageProvider.WARNING);
            }
        }
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // Buy appears for unlicensed or trial states, or when maintenance expired 766 or more days
        // ago. Enter License is hidden only when the state is active.
        if (state == STATE_UNLICENSED || state == STATE_TRIAL || !hasRenewableMaintenance())
        {
            Button buyButton = createButton(parent, BUY_BUTTON_ID, "&Buy Now", false);
            buyButton.setForeground(ColorConstants.red);
        }
        if (state != STATE_ACTIVE)
        {
            createButton(parent, LICENSE_BUTTON_ID, "&Enter License", false);
        }
        // Continue is the default button and uses CANCEL_ID, so it closes the dialog through
        // super.buttonPressed with a cancel return code.
        createButton(parent, IDialogConstants.CANCEL_ID, "&Continue", true);
    }

    @Override
    protected void buttonPressed(int buttonId)
    {
        if (buttonId == BUY_BUTTON_ID)
        {
            openBuyPage();
        }
        else if (buttonId == LICENSE_BUTTON_ID)
        {
            openPreferences();
        }
        else
        {
            super.buttonPressed(buttonId);
        }
    }

    /**
     * okPressed closes the dialog, which also decrements openCount, before the preference dialog
     * opens. Listing only the main page id restricts that dialog to the one page.
     */
    private void openPreferences()
    {
        okPressed();
        final String pageId = "com.ralnelin.ui.preference.main";
        PreferenceDialog propertiesDialog = PreferencesUtil.createPreferenceDialogOn(getShell(), pageId, new String[] { pageId }, null);
        propertiesDialog.open();
    }

    /**
     * Closes this dialog first, then opens the buy URL with the utm parameters for this dialog's
     * purpose.
     */
    private void openBuyPage()
    {
        okPressed();
        String link = addTracking("https://vendor.example/buy.html");
        ResourceManagers.openUrl(link);
    }

    String addTracking(String link)
    {
        String medium;
        switch (purpose)
        {
        case PURPOSE_SAVE:
            medium = "save";
            break;
        case PURPOSE_UPLOAD:
            medium = "upload";
            break;
        case PURPOSE_STATUS:
            medium = "status";
            break;
        default:
            throw new IllegalStateException();
        }
        return appendUtm(link, medium);
    }

    /**
     * Always joins with "?", so the uri must not already contain a query. The campaign comes from
     * the licence status read fresh here, not from the licence stored in the dialog.
     */
    private static String appendUtm(String uri, String medium)
    {
        final String source = UIPlugin.isProductBuild() ? "studio" : "plugin";
        final DocumentContext licenseState = UIPlugin.getInstance().getProductInfo();
        LicenseStatus status = licenseState.getStatus();
        final String campaign = status.getName();
        return uri + "?utm_source=" + source + "&utm_medium=" + medium + "&utm_campaign=" + campaign;
    }
}
