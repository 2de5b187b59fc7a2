/*
 * Dialog that asks whether to export an image to the clipboard or to a PNG file, adds image
 * options from a separate panel, and turns the answer into PngExportOptions that getResult
 * returns. createDialogArea builds the radio section and the image panel, then loadSettings
 * restores the last choice. The file-options controls are enabled only in file mode. okPressed
 * validates, saves the choice, builds the result and closes.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ExportImageDialog extends ExportDialog {

  private static final String saveToFileKey = "saveToFile";
  
  private Button clipboardButton;

  Button fileButton;

  /**
   * Created along with the dialog, so setPanelOption can reach it before the dialog area is built.
   */
  private ExportOptionsPanel imagePanel = new ExportOptionsPanel(ExportFormat.IMAGE, false, false);

  /**
   * Controls from the inherited optionsPanel, enabled or disabled as a whole by
   * setEnabledRecursive according to the file radio.
   */
  Control fileOptions;

  /**
   * Null until okPressed builds it.
   */
  private PngExportOptions result;
  
  private final String displayName;

  /**
   * displayName is required because it is spliced into the dialog message; null fails at once.
   */
  public ExportImageDialog(final Shell shell, final String displayName) {
    super(shell);
    if (displayName == null)
      throw new NullPointerException();
    this.displayName = displayName;
  }

  @Override
  protected String getHelpContextId() {
    return "com.ralnelin.ui.exporting_your_work/exporting_to_image";
  }

  public void setPanelOption(boolean show) {
    imagePanel.setShowSelectionChoice(show);
  }

  @Override
  protected String getDialogMessage() {
    return ".png";
  }

  @Override
  protected void configureShell(final Shell shell) {
    super.configureShell(shell);
    shell.setText("Export to Image");
    final Image image = UIPlugin.getInstance().getActionIcons().getEnabledIcon("save-as-image").createImage();
    shell.setImage(image);
    ResourceManagers.disposeWithShell(shell, image);
  }

  @Override
  protected Control createDialogArea(final Composite composite) {
    final Composite dialogArea = (Composite)super.createDialogArea(composite);
    final Composite contentArea = new Composite(dialogArea, SWT.NONE);
    GridLayoutFactory.swtDefaults().applyTo(contentArea);
    GridDataFactory.fillDefaults().grab(true, true).applyTo(contentArea);

    // Content
    final Control modeSection = createClipboardSection(contentArea);
    GridDataFactory.fillDefaults().grab(true, false).applyTo(modeSection);

    final Control optionsControl = imagePanel.createControl(contentArea);
    GridDataFactory.fillDefaults().grab(true, false).applyTo(optionsControl);

    setTitle("Export to Image");
    setMessage("Export " + displayName + " to PNG image");
    // Runs last because it sets the radio selections and the file-options enablement, so the
    // controls above must already exist.
    loadSettings();

    return dialogArea;
  }

  private Control createClipboardSection(final Composite composite) {
    final Composite section = new Composite(composite, SWT.NONE);
    GridLayoutFactory.swtDefaults().applyTo(section);

    clipboardButton = new Button(section, SWT.RADIO);
    clipboardButton.setText("Save to clipboard");
    GridDataFactory.swtDefaults().applyTo(clipboardButton);

    fileButton = new Button(section, SWT.RADIO);
    fileButton.setText("Save to a PNG file");
    GridDataFactory.swtDefaults().applyTo(fileButton);

    // The inherited file-name and folder panel sits inside the radio section, under the file
    // choice.
    fileOptions = optionsPanel.createControl(section);
    GridDataFactory.fillDefaults().grab(true, false).applyTo(fileOptions);

    // Only the file radio gets a listener; SWT also fires selection when a radio button is
    // deselected, so choosing the clipboard radio reaches it too.
    fileButton.addSelectionListener(new ExportSettingsListener(this));

    return section;
  }

  /**
   * Applies the flag to the control and then, depth-first, to every descendant, so a whole options
   * panel can be greyed out in one call.
   */
  static void setEnabledRecursive(final Control control, final boolean enabled) {
    control.setEnabled(enabled);
    if (control instanceof Composite) {
      final Control[] children = ((Composite)control).getChildren();
      for (int i = 0; i < children.length; i++)
        setEnabledRecursive(children[i], enabled);
    }
  }

  @Override
  protected void okPressed() {
    if (validateInput()) {
      // Settings are saved before the overwrite prompt, so they persist even when the user
      // declines and the dialog stays open.
      saveSettings();

      if (clipboardButton.getSelection())
        result = PngExportOptions.createEntireScreen();
      else {
        result =
            PngExportOptions.forFile(optionsPanel.getFileName(), optionsPanel.getFolder());
        // Declining the overwrite returns without closing, so the user can change the name and
        // press OK again.
        if (!confirmOverwrite(result.getOutputFile()))
          return;
      }
      // Image options are applied to whichever result was built, clipboard or file.
      imagePanel.applyOptions(result);
      
      super.okPressed();
    }
  }

  @Override
  protected boolean isInputValid() {
    // Clipboard mode has nothing to check; file mode is valid only if the options panel validates.
    if (fileButton.getSelection()) {
      if (!optionsPanel.validate())
        return false;
    }

    setErrorMessage(null);
    return true;
  }

  private void saveSettings() {
    final IDialogSettings settings = getSettingsSection();
    settings.put(saveToFileKey, fileButton.getSelection());

    // The file panel's settings are written only in file mode, so a clipboard export keeps the
    // last file name and folder.
    if (fileButton.getSelection())
      optionsPanel.saveSettings(settings);

    imagePanel.saveSettings(settings);
  }

  private void loadSettings() {
    final IDialogSettings settings = getSettingsSection();
    // IDialogSettings.getBoolean reads a missing key as false, so the first use starts in
    // clipboard mode.
    final boolean saveToFile = settings.getBoolean(saveToFileKey);
    setEnabledRecursive(fileOptions, saveToFile);
    optionsPanel.restoreSettings(settings);
    // Setting a radio selection in code fires no selection event, which is why the enablement call
    // above is made explicitly.
    if (saveToFile)
      fileButton.setSelection(true);
    else
      clipboardButton.setSelection(true);
    imagePanel.loadSettings(settings);
  }

  public PngExportOptions getResult() {
    return result;
  }
}
