/*
 * Edits screen-editor settings: grid and guide toggles, grid size, the default font and, in some
 * builds, an autosave flag. createContents builds every control and then calls loadPreferences to
 * fill them. performOk writes them back through savePreferences, and performDefaults fills them
 * from defaults without saving. Most values live in the plugin's preference store, returned by
 * doGetPreferenceStore, while the autosave flag goes to the workbench's own store. updateFontLabel
 * and dispose manage the font descriptor so that only the current font stays allocated.
 */
package com.ralnelin.ui.preference;

import com.ralnelin.model.ScreenFont;
import com.ralnelin.ui.PreferenceKeys;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.editors.screen.FontLabels;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * Preference page for the screen editor.
 */
public class ScreenEditorPreferencePage extends PreferencePage implements PreferenceKeys, IWorkbenchPreferencePage {
  
  public static final String PAGE_ID = "com.ralnelin.ui.preference.screenEditor";
  
  /**
   * This key belongs to the workbench preference store, not to this plugin's store.
   */
  private static final String SAVE_AUTOMATICALLY_KEY = "SAVE_AUTOMATICALLY";

  private Button showGridButton;
  private Button snapToGridButton;
  private Button showRulersButton;
  private Button snapToGuidesButton;
  private Button snapToGeometryButton;
  private Text gridSizeText;
  /**
   * This field is package-visible; updateFontLabel shows whatever font it holds, and
   * savePreferences persists it.
   */
  ScreenFont font;
  private CLabel fontLabel;
  
  /**
   * This is the descriptor behind the font currently set on fontLabel, kept so that font can be
   * released later.
   */
  private FontDescriptor fontDescriptor;
  /**
   * This button stays null when the autosave section is not built, so every use of it checks for
   * null.
   */
  private Button autosaveButton;

  protected Control createContents(Composite parent) {
    PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
        "com.ralnelin.ui.preferences/screen_editor_preferences");

    Composite contents = new Composite(parent, SWT.NONE);
    GridLayoutFactory.swtDefaults().applyTo(contents);
    
    Group gridSection = new Group(contents, SWT.NONE);
    gridSection.setText("Grid and Guides");
    GridDataFactory.swtDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).applyTo(gridSection);
    createGridAndGuides(gridSection);

    Group fontSection = new Group(contents, SWT.NONE);
    fontSection.setText("Default Font");
    GridDataFactory.swtDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).applyTo(fontSection);
    createDefaultFontSection(fontSection);
    
    // The autosave group is built only in product builds whose SWT version is at least 4600;
    // otherwise autosaveButton stays null.
    boolean isRecentSwt = SWT.getVersion() >= 4600 ? true : false;
    if (UIPlugin.isProductBuild() && isRecentSwt) {
      Group autosaveSection = new Group(contents, SWT.NONE);
      autosaveSection.setText("Autosave");
      GridDataFactory.swtDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false).applyTo(autosaveSection);
      createAutosaveSection(autosaveSection);
    }
    // Preferences load only after every section exists, because loadPreferences writes into all
    // the created controls.
    loadPreferences();
    
    return contents;
  }

  // load persisted preference values
  private void loadPreferences() {
    IPreferenceStore prefs = getPreferenceStore();

    showGridButton.setSelection(prefs.getBoolean("showGrid"));
    snapToGridButton.setSelection(prefs.getBoolean("snapToGrid"));
    
    showRulersButton.setSelection(prefs.getBoolean("showRulers"));
    snapToGuidesButton.setSelection(prefs.getBoolean("snapToGuides"));
    snapToGeometryButton.setSelection(prefs.getBoolean("snapToGeometry"));
    // The integer is turned into field text by string concatenation, so a stored 10 shows as "10".
    gridSizeText.setText("" + prefs.getInt("gridSize"));
    
    font = FontLabels.getDefaultFont(prefs);
    updateFontLabel();
    
    if (autosaveButton != null) {
      IPreferenceStore workbenchStore = WorkbenchPlugin.getDefault().getPreferenceStore();
      // The autosave flag is read from the workbench store under SAVE_AUTOMATICALLY_KEY, not from
      // getPreferenceStore.
      autosaveButton.setSelection(workbenchStore.getBoolean(ScreenEditorPreferencePage.SAVE_AUTOMATICALLY_KEY));
    }
  }

  // load preference defaults
  private void loadDefaults() {
    IPreferenceStore prefs = getPreferenceStore();

    showGridButton.setSelection(prefs.getDefaultBoolean("showGrid"));
    snapToGridButton.setSelection(prefs.getDefaultBoolean("snapToGrid"));
    
    showRulersButton.setSelection(prefs.getDefaultBoolean("showRulers"));
    snapToGuidesButton.setSelection(prefs.getDefaultBoolean("snapToGuides"));
    snapToGeometryButton.setSelection(prefs.getDefaultBoolean("snapToGeometry"));
    gridSizeText.setText("" + prefs.getDefaultInt("gridSize"));
    
    // Unlike loadPreferences, this uses the no-argument FontLabels.getDefaultFont, not one read
    // from the store.
    font = FontLabels.getDefaultFont();
    updateFontLabel();
    
    if (autosaveButton != null) {
      IPreferenceStore workbenchStore = WorkbenchPlugin.getDefault().getPreferenceStore();
      autosaveButton.setSelection(workbenchStore.getDefaultBoolean(ScreenEditorPreferencePage.SAVE_AUTOMATICALLY_KEY));
    }
  }
  
  // save user specified preferences
  private void savePreferences() {
    IPreferenceStore prefs = getPreferenceStore();

    prefs.setValue("showGrid", showGridButton.getSelection());
    prefs.setValue("snapToGrid", snapToGridButton.getSelection());
    
    prefs.setValue("showRulers", showRulersButton.getSelection());
    prefs.setValue("snapToGuides", snapToGuidesButton.getSelection());
    prefs.setValue("snapToGeometry", snapToGeometryButton.getSelection());
    // Integer.parseInt throws NumberFormatException for text like "abc", so this expects the field
    // to pass getGridSizeError's check first.
    int gridSize = Integer.parseInt(gridSizeText.getText());
    prefs.setValue("gridSize", gridSize);
    
    // FontLabels writes the chosen font into the same plugin store as the grid settings.
    FontLabels.saveFont(prefs, font);
    
    if (autosaveButton != null) {
      IPreferenceStore workbenchStore = WorkbenchPlugin.getDefault().getPreferenceStore();
      // The flag is written back to the workbench store, the same store it was loaded from.
      workbenchStore.setValue(SAVE_AUTOMATICALLY_KEY, autosaveButton.getSelection());
    }
  }

  private void createGridAndGuides(Composite parent) {
    // With two equal columns, the checkboxes pair up as show grid/show rulers and snap to
    // grid/snap to guides. The geometry checkbox, separator and size row then span both columns.
    GridLayoutFactory.swtDefaults().numColumns(2).equalWidth(true).applyTo(parent);
    
    showGridButton = new Button(parent, SWT.CHECK);
    showGridButton.setText("Show grid");
    
    showRulersButton = new Button(parent, SWT.CHECK);
    showRulersButton.setText("Show rulers");
    
    snapToGridButton = new Button(parent, SWT.CHECK);
    snapToGridButton.setText("Snap to grid");
    
    snapToGuidesButton = new Button(parent, SWT.CHECK);
    snapToGuidesButton.setText("Snap to guides");
    
    snapToGeometryButton = new Button(parent, SWT.CHECK);
    snapToGeometryButton.setText("Snap to geometry (smart guides)");
    GridDataFactory.swtDefaults().span(2, 1).grab(true, false).applyTo(snapToGeometryButton);

    Label separator = new Label(parent, SWT.NONE);
    GridDataFactory.swtDefaults().span(2, 1).applyTo(separator);

    Composite gridSizeGroup = new Composite(parent, SWT.NONE);
    GridDataFactory.swtDefaults().span(2, 1).grab(true, false).applyTo(gridSizeGroup);
    GridLayoutFactory.swtDefaults().numColumns(3).margins(0, 0).applyTo(gridSizeGroup);

    Label gridSizeLabel = new Label(gridSizeGroup, SWT.NONE);
    gridSizeLabel.setText("Grid size:");

    gridSizeText = new Text(gridSizeGroup, SWT.BORDER | SWT.SINGLE);
    // The hint makes the size field about six characters wide.
    GridDataFactory.swtDefaults().hint(convertWidthInCharsToPixels(6), SWT.DEFAULT).applyTo(gridSizeText);

    Label pixelsLabel = new Label(gridSizeGroup, SWT.NONE);
    pixelsLabel.setText("px");

    gridSizeText.addModifyListener(new ScreenEditorModifyListener(this));
  }

  private void createDefaultFontSection(Composite parent) {
    GridLayoutFactory.swtDefaults().numColumns(2).equalWidth(false).applyTo(parent);
    
    fontLabel = new CLabel(parent, SWT.CENTER);
    // The preview label spans two rows so both buttons stack in the second column beside it.
    GridDataFactory.fillDefaults().grab(true, false).span(1, 2).align(SWT.FILL, SWT.FILL).applyTo(fontLabel);

    Button fontButton = new Button(parent, SWT.PUSH);
    fontButton.setText("Change...");
    GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).applyTo(fontButton);
    fontButton.addSelectionListener(new FontChooserListener(this));
    
    Button defaultButton = new Button(parent, SWT.PUSH);
    defaultButton.setText("Use System Font");
    GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).applyTo(defaultButton);
    defaultButton.addSelectionListener(new DefaultFontListener(this));
  }
  
  private void createAutosaveSection(Group section) {
    GridLayoutFactory.swtDefaults().numColumns(1).equalWidth(false).applyTo(section);
    
    autosaveButton = new Button(section, SWT.CHECK);
    autosaveButton.setText("Enable autosave in editors");
  }
  
  final void updateFontLabel() {
    // The label's text describes the font, and the label is also drawn in that font as a preview.
    fontLabel.setText(FontLabels.describeFont(font));    
    
    FontDescriptor newFontDescriptor = FontLabels.getFontDescriptor(font);
    // The new font is created and set on the label before the previous descriptor is released.
    fontLabel.setFont(UIPlugin.getInstance().getResourceManager().createFont(newFontDescriptor));
    
    disposeFont();
    // Remembering the new descriptor lets the next update or dispose release it.
    fontDescriptor = newFontDescriptor;
  }
  
  public void init(IWorkbench workbench) {
  }

  /**
   * Settings are saved only here, so Cancel leaves the stores unchanged.
   */
  public boolean performOk() {
    savePreferences();
    return true;
  }

  @Override
protected void performDefaults() {
    // loadDefaults only refills the controls; nothing is stored until performOk.
    loadDefaults();

    super.performDefaults();
  }

  @Override
protected IPreferenceStore doGetPreferenceStore() {
    return UIPlugin.getInstance().getPreferenceStore();
  }

  /**
   * Validates the grid size and updates the page state
   */
  final void validateGridSize() {
    // Text "1" gives "at least 2px", "x" gives "must be an integer", and "8" gives null, which
    // makes the page valid again.
    String message = getGridSizeError();
    
    setErrorMessage(message);
    setValid(message == null);
  }

  /**
   * Checks whether the grid size is an integer of at least 2
   * 
   * @return null on success; appropriate error message otherwise
   */
  private String getGridSizeError() {
    int gridSize;
    try {
      gridSize = Integer.parseInt(gridSizeText.getText());
    }
    catch (NumberFormatException ex) {
      return "Grid size must be an integer";
    }
    
    // The minimum accepted grid size is 2, and there is no upper limit.
    return gridSize < 2 ? "Grid size must be at least 2px" : null;
  }
  
  @Override
  public void dispose() {
    super.dispose();
    // This releases the font held for the last preview once the page goes away.
    disposeFont();
  }
  
  private void disposeFont() {
    if (fontDescriptor != null) {
      // The font is released through the same resource manager that created it in updateFontLabel.
      UIPlugin.getInstance().getResourceManager().destroyFont(fontDescriptor);
    }
  }
  
}
