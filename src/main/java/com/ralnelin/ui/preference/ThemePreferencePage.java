/*
 * Workbench preference page that lets the user pick the default theme, clean or sketch, with two
 * radio buttons in a group. createContents builds the buttons and then loads their state from the
 * plugin's preference store under the key "theme"; performDefaults reloads them from the store's
 * default value, and performOk writes the choice back. The buttons are fields shared by these
 * steps, so the load and save methods only work after createContents has run.
 */
package com.ralnelin.ui.preference;

import com.ralnelin.ui.PreferenceKeys;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class ThemePreferencePage extends PreferencePage implements
		PreferenceKeys, IWorkbenchPreferencePage {
	public static final String PAGE_ID = "com.ralnelin.ui.preference.theme";
	private Button cleanButton;
	private Button sketchButton;

	@Override
	protected Control createContents(Composite parent) {
		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(parent, "com.ralnelin.ui.preferences/theme_preferences");

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().applyTo(composite);

		Group themeGroup = new Group(composite, SWT.NONE);
		themeGroup.setText("Default Theme");
		GridDataFactory.swtDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false)
				.applyTo(themeGroup);
		createThemeButtons(themeGroup);
		loadThemeSelection();

		return composite;
	}

	private void loadThemeSelection() {
		IPreferenceStore store = getPreferenceStore();

		// A stored value other than clean or sketch leaves both radio buttons unselected.
		cleanButton.setSelection("clean".equals(store.getString("theme")));
		sketchButton.setSelection("sketch".equals(store.getString("theme")));
	}

	private void loadDefaultThemeSelection() {
		IPreferenceStore store = getPreferenceStore();

		cleanButton.setSelection("clean".equals(store.getDefaultString("theme")));
		sketchButton.setSelection("sketch".equals(store.getDefaultString("theme")));
	}

	private void saveThemeSelection() {
		// Any state other than clean selected, including neither button selected, is saved as
		// sketch.
		getPreferenceStore().setValue("theme", (cleanButton.getSelection() ? "clean" : "sketch"));
	}

	private void createThemeButtons(Composite parent) {
		// One column stacks the two radio buttons vertically; as siblings in one parent, SWT makes
		// them mutually exclusive.
		GridLayoutFactory.swtDefaults().numColumns(1).equalWidth(true).applyTo(parent);
		cleanButton = new Button(parent, SWT.RADIO);
		cleanButton.setText("Clean (crispy look, straight lines)");
		sketchButton = new Button(parent, SWT.RADIO);
		sketchButton.setText("Sketch (unfinished look, curvy lines)");
	}

	@Override
	public void init(IWorkbench workbench) {
	}

	@Override
	public boolean performOk() {
		saveThemeSelection();
		return true;
	}

	@Override
	protected void performDefaults() {
		loadDefaultThemeSelection();
		// Only the buttons change here; the store is written just when performOk runs.
		super.performDefaults();
	}

	@Override
	protected IPreferenceStore doGetPreferenceStore() {
		return UIPlugin.getInstance().getPreferenceStore();
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}
