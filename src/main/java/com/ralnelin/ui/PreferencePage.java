/*
 * Builds a workbench preference page that shows product details and a read-only table of license
 * values, and adds buttons for entering a license key and reporting a bug. createContents lays out
 * the product block, then creates one text row per shown license field through createLicenseGroup,
 * then fills the rows through updateLicenseValues. The valueTexts and statusText fields are shared
 * by these steps, so any fill or refresh needs the controls to exist first. refresh reruns the
 * fill step so that new license data shows without rebuilding the page.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.editors.WidgetDecorator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Dictionary;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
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

public class PreferencePage extends org.eclipse.jface.preference.PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Obtained once from the plugin singleton; supplies the field definitions, the current holder
	 * and the status message.
	 */
	private final LicenseService licenseService;
	/**
	 * One entry per shown license field, in the order getLicenseFields returns; each entry carries
	 * its LicenseField as widget data.
	 */
	private Text[] valueTexts;
	private Text statusText;
	/**
	 * Built with this page as its argument; updateLicenseValues uses it instead of a field's own
	 * converter for any Date-typed field.
	 */
	private final ValueConverter defaultConverter = new DefaultValueConverter(this);

	public PreferencePage() {
		// noDefaultAndApplyButton must be called before the controls are created, which is why it
		// is in the constructor.
		licenseService = UIPlugin.getInstance().getLicenseService();

		// hide the Restore Defaults and Apply buttons
		this.noDefaultAndApplyButton();
	}

	/**
	 * Builds a two-column product block whose banner image spans four rows, and a license block
	 * below it, then fills the license rows.
	 */
	protected Control createContents(Composite parent) {
		Composite top = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().margins(0, 0).applyTo(top);

		Composite composite = new Composite(top, SWT.NONE);
		GridLayoutFactory.swtDefaults().margins(0, 0).numColumns(2).applyTo(composite);

		Label label = new Label(composite, SWT.NONE);
		Image banner = UIPlugin.imageDescriptorFromPlugin("com.ralnelin.ui", "icons/objects/sketch_48.png").createImage();
		label.setImage(banner);
		WidgetDecorator.decorate(label, banner);
		GridDataFactory.swtDefaults().span(1, 4).applyTo(label);

		Dictionary manifest = UIPlugin.getInstance().getBundle().getHeaders();
		// The version text comes from a bundle manifest header and goes through Strings.format
		// before it is shown.
		String version = (String) manifest.get("RalneLin-Version");
		Date releaseDate = UIPlugin.getInstance().getReleaseDate();
		// When the plugin has no release date, today's date is shown instead.
		if (releaseDate == null) {
			releaseDate = new Date();
		}

		Label versionLabel = new Label(composite, SWT.NONE);
		versionLabel.setText("Version: " + Strings.format(version));

		Label releaseDateLabel = new Label(composite, SWT.NONE);
		releaseDateLabel.setText("Released on: " + new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(releaseDate));

		Label copyrightLabel = new Label(composite, SWT.NONE);
		copyrightLabel.setText("Copyright (c) 2008 Example Studio. All rights reserved.");

		Link link = new Link(composite, SWT.NONE);
		link.setText("Visit <a href=\"http://studio.example\">http://studio.example</a>");
		WidgetDecorator.decorate(link);

		Composite licenseComposite = new Composite(top, SWT.NONE);
		GridLayoutFactory.swtDefaults().margins(0, 0).applyTo(licenseComposite);

		// Creating the group sets valueTexts and statusText, which updateLicenseValues below
		// relies on.
		Control licenseSection = createLicenseGroup(licenseComposite);
		GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(licenseSection);

		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		licenseComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		updateLicenseValues();
		return top;
	}

	/**
	 * Builds the same product block that createContents builds inline, returned as its own
	 * composite.
	 */
	private static Control createProductInfo(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().margins(0, 0).numColumns(2).applyTo(composite);

		Label label = new Label(composite, SWT.NONE);
		Image banner = UIPlugin.imageDescriptorFromPlugin("com.ralnelin.ui", "icons/objects/sketch_48.png").createImage();
		label.setImage(banner);
		WidgetDecorator.decorate(label, banner);
		GridDataFactory.swtDefaults().span(1, 4).applyTo(label);

		Dictionary manifest = UIPlugin.getInstance().getBundle().getHeaders();
		String version = (String) manifest.get("RalneLin-Version");
		Date releaseDate = UIPlugin.getInstance().getReleaseDate();
		if (releaseDate == null) {
			releaseDate = new Date();
		}

		Label versionLabel = new Label(composite, SWT.NONE);
		versionLabel.setText("Version: " + Strings.format(version));

		Label releaseDateLabel = new Label(composite, SWT.NONE);
		releaseDateLabel.setText("Released on: " + new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(releaseDate));

		Label copyrightLabel = new Label(composite, SWT.NONE);
		copyrightLabel.setText("Copyright (c) 2008 Example Studio. All rights reserved.");

		Link link = new Link(composite, SWT.NONE);
		link.setText("Visit <a href=\"http://studio.example\">http://studio.example</a>");
		WidgetDecorator.decorate(link);

		return composite;
	}

	/**
	 * Wraps the license group in a margin-free composite and stretches it horizontally.
	 */
	private Control createLicenseSection(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().margins(0, 0).applyTo(composite);

		Control group = createLicenseGroup(composite);
		GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(group);

		return composite;
	}

	private Control createLicenseGroup(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(2).applyTo(group);
		group.setText("License Information");

		LicenseField[] fields = getLicenseFields();

		// The array is sized from the filtered field list, so the number of rows follows the
		// license definition.
		valueTexts = new Text[fields.length];
		for (int i = 0; i < fields.length; i++) {
			valueTexts[i] = createTextRow(group, formatLabel(fields[i].getName()) + ":");

			// Storing the field on the widget lets updateLicenseValues find each row's field
			// without a second list.
			valueTexts[i].setData(fields[i]);
		}

		// Added last, so the status row always sits below every field row.
		statusText = createTextRow(group, "Status:");

		return group;
	}

	/**
	 * Reads the field definitions from the service's model license and keeps each field whose name
	 * the lookup in excludedNames reports as -1.
	 */
	private LicenseField[] getLicenseFields() {
		License evalLicense = licenseService.getModel();
		LicenseField[] fields = evalLicense.getDefinition().getFields();

		List result = new ArrayList();
		String[] excludedNames = new String[] { "address", "email", "free", "phone" };
		for (int i = 0; i < fields.length; i++) {
			if (ObjectArrayUtils.indexOf(excludedNames, fields[i].getName()) == -1) {
				result.add(fields[i]);
			}
		}

		// The typed toArray call is needed because the list is raw and would otherwise give an
		// Object array.
		return (LicenseField[]) result.toArray(new LicenseField[result.size()]);
	}

	private static String formatLabel(String name) {
		// Splits camel case, then capitalizes only the first letter; for example "licenseType"
		// becomes "license Type", then "License type".
		name = name.replaceAll("([a-z])([A-Z])", "$1 $2");
		return name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
	}

	/**
	 * Adds a label and a bordered read-only text to a two-column parent, so each call fills
	 * exactly one row.
	 */
	private static Text createTextRow(Composite parent, String label) {
		Label nameLabel = new Label(parent, SWT.NONE);
		nameLabel.setText(label);

		Text valueText = new Text(parent, SWT.BORDER);
		valueText.setEditable(false);
		GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(valueText);
		return valueText;
	}

	void refresh() {
		updateLicenseValues();
	}

	/**
	 * With no holder or no license, every row is cleared, and then the first two rows get fixed
	 * placeholder text.
	 */
	private void updateLicenseValues() {
		LicenseHolder holder = licenseService.getLicenseHolder();
		// A null holder is treated the same as a holder without a license.
		License license = holder == null ? null : holder.getLicense();

		if (license == null) {
			for (int i = 0; i < valueTexts.length; i++) {
				valueTexts[i].setText("");
			}

			valueTexts[0].setText("N/A");
			valueTexts[1].setText("Evaluation License");
		}
		else {
			for (int i = 0; i < valueTexts.length; i++) {
				// Reads back the field stored by createLicenseGroup, so each value matches its own
				// row.
				LicenseField field = (LicenseField) valueTexts[i].getData();
				ValueConverter converter = field.getConverter();

				// dates are shown with this page's own converter
				if (converter.getValueType() == Date.class) {
					converter = defaultConverter;
				}
				// The raw value is looked up by field name, converted to text, and passed through
				// Strings.format before display.
				valueTexts[i].setText(Strings.format(converter.format(license.getValue(field.getName()))));
			}
		}

		// The status is read separately from the values, so it is updated in both the licensed and
		// the unlicensed case.
		LicenseStatus licenseStatus = licenseService.getLicenseStatus();
		// An empty message leaves the status row with whatever text it already had.
		if (!Strings.isEmpty(licenseStatus.getMessage())) {
			statusText.setText(licenseStatus.getMessage());

			// Error statuses are drawn in red on white; non-error statuses keep the current
			// colors.
			if (licenseStatus.isError()) {
				statusText.setForeground(statusText.getDisplay().getSystemColor(SWT.COLOR_RED));
				statusText.setBackground(statusText.getDisplay().getSystemColor(SWT.COLOR_WHITE));
			}
		}
	}

	/**
	 * Adds the "License Key..." and "Report a Bug..." buttons to the button bar.
	 * 
	 * @param buttonBar
	 *            the button bar
	 */
	protected void contributeButtons(Composite buttonBar) {
		// Each added button also raises the button bar's GridLayout column count by one, which
		// keeps the new button on the same row as the others.
		Button button = new Button(buttonBar, SWT.PUSH);
		button.setText("License Key...");
		GridDataFactory.swtDefaults().align(SWT.END, SWT.CENTER).applyTo(button);
		button.addSelectionListener(new LicenseKeyListener(this, button));
		((GridLayout) buttonBar.getLayout()).numColumns++;

		Button securityButton = new Button(buttonBar, SWT.PUSH);
		securityButton.setText("Report a Bug...");
		securityButton.setFont(buttonBar.getFont());
		securityButton.addSelectionListener(new BugReportListener(this, securityButton));
		((GridLayout) buttonBar.getLayout()).numColumns++;
	}

	/**
	 * No workbench state is needed; all setup happens in the constructor and createContents.
	 */
	public void init(IWorkbench workbench) {
	}

}
