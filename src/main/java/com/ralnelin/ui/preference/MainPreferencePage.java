/*
 * Builds a read-only preference page about the product and its license, with nothing to apply or
 * restore. createContents lays out an about section and a license group, then calls refresh to
 * fill them. Each license Text field carries its Presentable through setData. fillLicenseFields
 * later reads that property back to choose a converter and look up the value. updateStatus sets
 * the text and colour of the status link from the shared license context. contributeButtons adds a
 * license-key button and a bug-report button beside the page's own buttons.
 */
package com.ralnelin.ui.preference;

import com.ralnelin.ui.DocumentContext;
import com.ralnelin.ui.Document2;
import com.ralnelin.ui.LicenseData;
import com.ralnelin.ui.LicenseStatus;
import com.ralnelin.ui.ObjectArrayUtils;
import com.ralnelin.ui.Presentable;
import com.ralnelin.ui.ProductInfo;
import com.ralnelin.ui.ReleaseInfo;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.ValueConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * General top-level preference page.
 */
public class MainPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
  
  public static final String PAGE_ID = "com.ralnelin.ui.preference.main";
  
  /**
   * These two converters replace a property's own converter: the first for Date-typed values, the
   * second for the maintenanceYears property.
   */
  private final ValueConverter dateFormatter = new DateLabelConverter(this);
  private final ValueConverter maintenanceFormatter = new YearsLabelConverter(this);
  
  /**
   * The license context is read once in the constructor and shared by the link campaign tag,
   * refresh and updateStatus.
   */
  private final DocumentContext license;
  /**
   * Holds one field per visible property, in the order getLicenseProperties returns them; each
   * field's data is its Presentable.
   */
  private Text[] licenseFields;
  private Link statusLink;

  
  public MainPreferencePage() {
    this.license = UIPlugin.getInstance().getProductInfo();
    // The page edits nothing, so the Restore Defaults and Apply buttons are removed.
    noDefaultAndApplyButton();
  }

  protected Control createContents(Composite parent) {
    PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
        "com.ralnelin.ui.preferences/ralnelin_preferences");
    
    Composite contents = new Composite(parent, SWT.NONE);
    GridLayoutFactory.swtDefaults().margins(0, 0).applyTo(contents);

    Control aboutSection = createAboutSection(contents);
    Control licenseSection = createLicenseContainer(contents);
    
    aboutSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    licenseSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    // refresh runs only after both sections exist, because it writes into licenseFields and
    // statusLink, which createLicenseGroup assigns.
    refresh();
    
    return contents;
  }
  
  private Control createAboutSection(Composite parent) {
    Composite aboutSection = new Composite(parent, SWT.NONE);
    GridLayoutFactory.swtDefaults().margins(0, 0).numColumns(2).applyTo(aboutSection);
    
		Label logo = new Label(aboutSection, SWT.NONE);
		// createImage allocates an OS image that must be disposed; it is handed to
		// disposeWithShell together with the label.
		Image logoImage = UIPlugin.getImageDescriptor("icons/objects/sketch_48.png").createImage();
		logo.setImage(logoImage);
		ResourceManagers.disposeWithShell(logo, logoImage);
		GridDataFactory.swtDefaults().span(1, 4).applyTo(logo);
    
    ReleaseInfo productInfo = ProductInfo.getCurrent();
    Label productVersionLabel = new Label(aboutSection, SWT.NONE);
    productVersionLabel.setText("Version: " + productInfo.getVersion());
    
    Label releaseDateLabel = new Label(aboutSection, SWT.NONE);
    releaseDateLabel.setText("Released on: " + productInfo.getReleaseDate());
   
    Label copyrightLabel = new Label(aboutSection, SWT.NONE);
    copyrightLabel.setText("Copyright (c) 2008, 2026 AcmeMockups.example. All rights reserved.");
    
    Link siteLink = new Link(aboutSection, SWT.NONE);
    String url = "https://acmemockups.example";
    String utmSource = UIPlugin.isProductBuild() ? "studio" : "plugin";
    String utmMedium = "prefs";
    // The campaign tag is the current license status name, so the link records which license state
    // the user was in.
    String utmCampaign = license.getStatus().getName();
    siteLink.setText("Visit <a href=\"" + url + "?utm_source=" + utmSource
        + "&utm_medium=" + utmMedium + "&utm_campaign=" + utmCampaign
        + "\">" +  url + "</a>");
    GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(siteLink);
    ResourceManagers.addLinkHandler(siteLink);

    return aboutSection;
  }
  
  private Control createLicenseContainer(Composite parent) {
    Composite licenseSection = new Composite(parent, SWT.NONE);
    GridLayoutFactory.swtDefaults().margins(0, 0).applyTo(licenseSection);
    
    Control licenseInfo = createLicenseGroup(licenseSection);
    
    GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(licenseInfo);
    
    return licenseSection;
  }
  
  private Control createLicenseGroup(Composite parent) {
    Group group = new Group(parent, SWT.NONE);
    GridLayoutFactory.swtDefaults().numColumns(2).applyTo(group);
    group.setText("License Information");
    
    Presentable[] licenseProperties = getLicenseProperties();
    licenseFields = new Text[licenseProperties.length];
    for (int i = 0; i < licenseProperties.length; i++) {
      // Each label comes from formatLicenseLabel plus a colon, for example "licenseType" becomes
      // "License type:".
      licenseFields[i] = createReadOnlyField(group, formatLicenseLabel(licenseProperties[i]) + ":");
      // Storing the property on the field lets fillLicenseFields recover it without a parallel
      // array.
      licenseFields[i].setData(licenseProperties[i]);
    }

    statusLink = createStatusLink(group, "Status:");
    statusLink.addSelectionListener(new MainPageActionListener(this));

    return group;
  }

  /**
   * Returns the license properties to display, excluding the blocked ones
   */
  private Presentable[] getLicenseProperties() {
    Presentable[] licenseProperties = license.getLicenseContext().getDefaults().listEntries();
    List visibleProperties = new ArrayList();
    
    // A property is hidden when its title exactly matches one of these names; all other properties
    // keep their original order.
    final String[] blocked = { "address", "email", "free", "phone" };
    for (int i = 0; i < licenseProperties.length; i++) {
      if (ObjectArrayUtils.indexOf(blocked, licenseProperties[i].getTitle()) == -1)
        visibleProperties.add(licenseProperties[i]);
    }
      
    return (Presentable[]) visibleProperties.toArray(new Presentable[visibleProperties.size()]);
  }

  private String formatLicenseLabel(Presentable property) {
    String title = property.getTitle();
    if ("maintenanceYears".equals(title))
      title = "maintenance";

    // Inserts a space at each lowercase-to-uppercase boundary, so "maintenanceYears" (already
    // renamed to "maintenance") stays one word, while "licenseType" becomes "license Type".
    String formatted = title.replaceAll("([a-z])([A-Z])", "$1 $2");
    // Capitalises the first character and lowercases the rest, so "license Type" becomes "License
    // type".
    return formatted.substring(0, 1).toUpperCase() + formatted.substring(1).toLowerCase();
  }
  
  private Text createReadOnlyField(Composite parent, String labelText) {
    Label label = new Label(parent, SWT.NONE);
    label.setText(labelText);
    Text textField = new Text(parent, SWT.BORDER);
    // A non-editable Text still lets the user select and copy the value, unlike a Label.
    textField.setEditable(false);
    GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(textField);
    
    return textField;
  }
  
  private Link createStatusLink(Composite parent, String labelText) {
    Label label = new Label(parent, SWT.NONE);
    label.setText(labelText);
    Link link = new Link(parent, SWT.NONE);
    GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(link);
    
    return link;
  }
  
  final void refresh() {
    Document2 document = license.getDocument();
    // With no license document, fillLicenseFields receives null and shows placeholder values
    // instead of property values.
    fillLicenseFields(document == null ? null : document.getValueMap());
    updateStatus(license.getStatus());
  }
  
  private void updateStatus(LicenseStatus status) {
    int trialDays = license.getTrialDaysLeft();
    String text;
    boolean warning;
    // A trial counts as urgent only below 31 days; for example, 10 days left shows the trial
    // message in red. With 40 days left the status falls to the final branch.
    if (status == LicenseStatus.TRIAL && trialDays < 31) {
      text = license.getTrialMessage();
      warning = true;
    }
    else if (status == LicenseStatus.RENEW_REQUIRED) {
      text = StringUtil.nullToEmpty(status.getMessage());
      warning = status.isError();
    }
    else if (status == LicenseStatus.INVALID || status == LicenseStatus.BLACKLISTED) {
      text = StringUtil.nullToEmpty(status.getMessage());
      warning = status.isError();
    }
    else {
      text = StringUtil.nullToEmpty(status.getMessage());
      warning = status.isError();
      
      // With 20 maintenance days left and a status message of "Valid", the link shows "Valid,
      // maintenance " followed by the maintenance text.
      if (license.getMaintenanceDaysLeft() < 31) {
        text = text + ", maintenance " + license.getMaintenanceText();
      }
    }
    
    // The anchor makes "details" clickable; clicks reach the MainPageActionListener registered in
    // createLicenseGroup.
    String latestText = text + " " + "(<a>details</a>)";
    statusLink.setText(latestText);
    if (warning) {
      statusLink.setForeground(statusLink.getDisplay().getSystemColor(SWT.COLOR_RED));
    }
    else
      statusLink.setForeground(null);
    
  }
  
  private void fillLicenseFields(LicenseData data) {
    if (data == null) {
      // Every field is cleared first, then the first two fields get fixed placeholder texts.
      for (int i = 0; i < licenseFields.length; i++) {
        licenseFields[i].setText("");
      }
      licenseFields[0].setText("N/A");
      licenseFields[1].setText("Evaluation License");
    }
    else {
      for (int i = 0; i < licenseFields.length; i++) {
        Presentable licenseProperty = (Presentable) licenseFields[i].getData();
        ValueConverter converter = licenseProperty.getView();
        
        // Date-typed properties take precedence over the maintenanceYears check, and every other
        // property uses its own view converter.
        if (converter.getValueType() == Date.class)
          converter = dateFormatter;
        else if ("maintenanceYears".equals(licenseProperty.getTitle())) {
          converter = maintenanceFormatter;
        }
        
        // The value is looked up by property title, and a null formatted result shows as an empty
        // field.
        licenseFields[i].setText(StringUtil.nullToEmpty(converter.format(data.getValue(licenseProperty.getTitle()))));
      }
    }
  }
  
  protected void contributeButtons(Composite parent) {
    // After each added button, the parent GridLayout's column count is incremented so the buttons
    // stay in one row instead of wrapping.
    Button licenseEditButton = new Button(parent, SWT.PUSH);
    licenseEditButton.setText("License Key...");
    GridDataFactory.swtDefaults().align(SWT.END, SWT.CENTER).applyTo(licenseEditButton);
    licenseEditButton.addSelectionListener(new OpenConfirmDialogListener(this, licenseEditButton));
    ((GridLayout)parent.getLayout()).numColumns++;
    
    Button bugReportButton = new Button(parent, SWT.PUSH);
    bugReportButton.setText("Report a Bug...");
    bugReportButton.setFont(parent.getFont());
    bugReportButton.addSelectionListener(new OpenDialogListener(this, bugReportButton));
    ((GridLayout)parent.getLayout()).numColumns++;
  }
  
  /**
   * The page needs nothing from the workbench at initialisation.
   */
  @Override
  public void init(IWorkbench workbench) {
  }
}
