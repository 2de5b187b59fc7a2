/*
 * Dialog that either uploads an HTML export for online sharing or saves it as HTML in a local
 * folder, and returns the choice as a ShareExportResult from getResult. Two radio buttons head two
 * option groups that are enabled opposite each other; the upload group holds the comments,
 * update-link, link history and password controls. Listener classes in this package call the
 * package-visible fields and update methods on each change. setFile must come before the dialog
 * area is built, because the current link decides whether the history row exists.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.ObjectArrayUtils;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class ShareOnlineDialog extends ExportDialog {

  /**
   * "&&" renders as a single ampersand in the button label.
   */
  private static final String uploadLabel = "Upload && Share";

  private static final String localKey = "local";

  private static final String noCommentsKey = "nocomments";

  private static final String updateLinkKey = "updatelink";

  /**
   * Left indent for the upload sub-options, the history row and the password field; the
   * constructor passes the same 15 to the options panel.
   */
  private static final int indentPixels = 15;

  private ShareExportResult result;

  private final String displayName;

  private ExportOptionsPanel exportPanel;

  private Button uploadButton;

  Button localButton;

  private Button commentsButton;

  Control uploadOptions;

  Control localOptions;

  /**
   * Upload history for the current file; null when no file is set.
   */
  private UploadHistory linkStore;

  private Button updateLinkButton;

  private Link linkInfo;

  /**
   * The link that update-link and the history label refer to; null when the file has no upload
   * history or the link was dropped.
   */
  private UploadLink currentLink;

  private Link historyLink;

  private Button passwordButton;

  private PasswordField passwordField;

  private Control passwordArea;

  public ShareOnlineDialog(final Shell shell, final String displayName) {
    super(shell);
    if (displayName == null)
      throw new NullPointerException();
    this.displayName = displayName;
    optionsPanel.setIndent(15);
  }

  @Override
  protected String getHelpContextId() {
    return "com.ralnelin.ui.exporting_your_work/sharing_online";
  }

  @Override
  public void setFile(final IFile file) {
    super.setFile(file);
    if (file != null) {
      // The first stored link becomes the current one. With no file or an empty history there is
      // none, and the history row is then not built.
      linkStore = new UploadHistory(file);
      final UploadLink[] links = linkStore.getLinks();
      currentLink = links.length > 0 ? links[0] : null;
    } else {
      linkStore = null;
      currentLink = null;
    }
  }

  @Override
  protected String getDialogMessage() {
    return ".html";
  }

  @Override
  protected void configureShell(final Shell shell) {
    super.configureShell(shell);
    shell.setText("Share Online");
    final Image image = UIPlugin.getInstance().getActionIcons().getEnabledIcon("share").createImage();
    shell.setImage(image);
    ResourceManagers.disposeWithShell(shell, image);
  }

  @Override
  protected Control createDialogArea(final Composite composite) {
    final Composite dialogArea = (Composite)super.createDialogArea(composite);
    final Composite contentArea = new Composite(dialogArea, SWT.NONE);
    GridLayoutFactory.swtDefaults().applyTo(contentArea);
    GridDataFactory.fillDefaults().grab(true, true).applyTo(contentArea);

    // Upload or save-locally choice
    final Control modeSection = createModeSection(contentArea);
    GridDataFactory.fillDefaults().grab(true, false).applyTo(modeSection);

    // The HTML options panel is told whether the screens are unlinked.
    exportPanel =
        new ExportOptionsPanel(ExportFormat.HTML, unlinkedScreens, false);
    final Control optionsControl = exportPanel.createControl(contentArea);
    GridDataFactory.fillDefaults().grab(true, false).applyTo(optionsControl);

    setTitle("Share Online");
    setMessage("Share " + displayName + " online");

    // Without unlinked screens, a storyboard tip is shown; otherwise a problem link appears only
    // if the storyboard, broken-link or unreadable-screen flag is set.
    if (!unlinkedScreens) {
      createInfoLink(
          contentArea,
          "Use storyboards to share clickable prototypes with multiple screens. <a>Learn how</a>.",
          "com.ralnelin.ui.working_with_storyboards");
    } else if (storyboard || brokenLinks || unreadableScreens)
      createProblemLink(contentArea);

    return dialogArea;
  }

  @Override
  protected void configureLayout(final Composite composite, final Control control) {
    // Settings load here rather than in createDialogArea because loadSettings relabels the OK
    // button, which must already exist.
    loadSettings();
  }

  /** Public for LocalToggleListener, which relabels the OK button. */
  @Override
  public Button getButton(final int id) {
    return super.getButton(id);
  }

  @Override
  protected void createExportButton(final Composite composite) {
    // The OK button starts with the upload label and as the default button; loadSettings relabels
    // it for local mode.
    createButton(composite, IDialogConstants.OK_ID, uploadLabel, true);
  }

  private Control createModeSection(final Composite composite) {
    final Composite modeArea = new Composite(composite, SWT.NONE);
    GridLayoutFactory.swtDefaults().applyTo(modeArea);

    uploadButton = new Button(modeArea, SWT.RADIO);
    uploadButton.setText("Upload and share online");
    GridDataFactory.swtDefaults().applyTo(uploadButton);

    uploadOptions = createSharingOptions(modeArea);
    GridDataFactory.fillDefaults().grab(true, false).applyTo(uploadOptions);

    localButton = new Button(modeArea, SWT.RADIO);
    localButton.setText("Save as HTML to a local folder");
    GridDataFactory.swtDefaults().applyTo(localButton);

    // The inherited file-name and folder panel serves as the local-mode options.
    localOptions = optionsPanel.createControl(modeArea);
    GridDataFactory.fillDefaults().grab(true, false).applyTo(localOptions);

    // One listener is enough: SWT also fires selection on the radio that loses its selection, so
    // choosing upload deselects local and reaches it.
    localButton.addSelectionListener(new LocalToggleListener(this));
    return modeArea;
  }

  private Control createSharingOptions(final Composite composite) {
    final Composite sharingArea = new Composite(composite, SWT.NONE);
    GridLayoutFactory.swtDefaults().extendedMargins(indentPixels, 0, 0, 0).applyTo(sharingArea);

    commentsButton = new Button(sharingArea, SWT.CHECK);
    commentsButton.setText("Enable comments for collecting feedback");

    updateLinkButton = new Button(sharingArea, SWT.CHECK);
    updateLinkButton.setText("Update previously uploaded link");

    // The history row, its listeners, linkInfo and historyLink exist only when there is a current
    // link; updateLinkState null-checks those two fields.
    if (currentLink != null) {
      final Composite historyArea = new Composite(sharingArea, SWT.NONE);
      GridLayoutFactory.swtDefaults().numColumns(2).extendedMargins(indentPixels, 0, 0, 0)
          .applyTo(historyArea);
      GridDataFactory.fillDefaults().grab(true, false).applyTo(historyArea);

      linkInfo = new Link(historyArea, SWT.NO_FOCUS);
      updateLinkLabel();
      GridDataFactory.fillDefaults().grab(true, false).applyTo(linkInfo);
      ResourceManagers.addLinkHandler(linkInfo);

      historyLink = new Link(historyArea, SWT.NONE);
      historyLink.setText("<a>History</a>");

      updateLinkButton.addSelectionListener(new UpdateLinkListener(this));
      historyLink.addSelectionListener(new HistoryLinkListener(this));

      // Restrict tab traversal in the history row
      if (ResourceManagers.isMac())
        historyArea.setTabList(new Control[0]);
      else
        historyArea.setTabList(new Control[] {historyLink});
    }

    passwordButton = new Button(sharingArea, SWT.CHECK);
    passwordButton.setText("Enable password protection");

    passwordField = new PasswordField();
    passwordArea = passwordField.createControl(sharingArea);
    // A current link with a stored password pre-checks protection and fills in the field.
    if (currentLink != null)
      updatePasswordField();

    // The password field is indented like the other sub-options and given a width of 140 dialog
    // units.
    GridDataFactory.swtDefaults().indent(indentPixels, 0)
        .hint(convertHorizontalDLUsToPixels(140), SWT.DEFAULT).applyTo(passwordArea);

    passwordField.addModifyListener(new PasswordModifyListener(this));
    passwordButton.addSelectionListener(new PasswordCheckListener(this));

    return sharingArea;
  }

  private void updateLinkLabel() {
    // The label reads as the URL as a clickable anchor, a comma, then the link's date in relative
    // form.
    if (currentLink != null)
      linkInfo.setText("<a>" + currentLink.getUrl() + "</a>, "
          + new RelativeDateFormatter().format2(currentLink.getDate()));
    else
      linkInfo.setText("");
  }

  final void chooseShareLink() {
    final UploadHistoryDialog dialog = new UploadHistoryDialog(getShell(), linkStore);
    // OK adopts the chosen link, which may be null, and checks update-link exactly when a link was
    // chosen.
    if (dialog.open() == Window.OK) {
      currentLink = dialog.getSelectedLink();
      updateLinkButton.setSelection(currentLink != null);
    } else {
      // On cancel the history is read again because it may have changed inside the history dialog.
      // A current link that is no longer present is dropped and update-link unchecked. For
      // example, with history [A, B], current B, and B removed, the current link becomes A and
      // update-link stays unchecked.
      final UploadLink[] links = linkStore.getLinks();
      if (currentLink != null && !ObjectArrayUtils.contains(links, currentLink)) {
        currentLink = null;
        updateLinkButton.setSelection(false);
      }
      if (currentLink == null && links.length > 0)
        currentLink = links[0];
    }
    // The password field is refreshed before updatePasswordState, so that enablement follows the
    // new checkbox value.
    updateLinkLabel();
    updatePasswordField();
    updateLinkState();
    updatePasswordState();
  }

  /**
   * Applies the flag to the control and then, depth-first, to every descendant;
   * LocalToggleListener uses it to switch whole option groups.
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
    if (isInputValid()) {
      // Settings are saved before the overwrite prompt, so they persist even when the user
      // declines and the dialog stays open.
      saveSettings();

      if (uploadButton.getSelection()) {
        // A password is sent only when protection is both enabled and checked, and a blank one
        // becomes null. A link is sent only when update-link is enabled and checked; otherwise the
        // upload carries no link.
        result = ShareExportResult.forUpload(
            commentsButton.getSelection(),
            passwordButton.isEnabled() && passwordButton.getSelection() ? StringUtil.blankToNull(passwordField
                .getPassword()) : null, updateLinkButton != null && updateLinkButton.isEnabled()
                && updateLinkButton.getSelection() ? currentLink : null);
      } else {
        result =
            ShareExportResult.forFile(optionsPanel.getFileName(), optionsPanel.getFolder());
        // Declining the overwrite returns without closing the dialog.
        if (!confirmOverwrite(result.getOutputFile()))
          return;
      }

      // The HTML export options are applied in both modes.
      exportPanel.applyOptions(result);
      super.okPressed();
    }
  }

  @Override
  protected boolean isInputValid() {
    final boolean selection = localButton.getSelection();
    // Local mode defers to the options panel; upload mode fails only when the password box is
    // checked and the password is blank.
    if (selection) {
      if (!optionsPanel.validate())
        return false;
    } else {
      // Check for blank password
      if (passwordButton.getSelection()
          && StringUtil.isNullOrBlank(passwordField.getPassword())) {
        setErrorMessage("Password is required");
        return false;
      }
    }

    setErrorMessage(null);
    // Once input passes, the message describes the active mode.
    if (selection)
      setMessage("Export " + displayName + " to HTML and save it to a local folder");
    else
      setMessage("Upload and share " + displayName + " on Boardline servers");
    return true;
  }

  private void saveSettings() {
    final IDialogSettings settings = getSettingsSection();
    settings.put(localKey, localButton.getSelection());

    if (localButton.getSelection())
      optionsPanel.saveSettings(settings);
    else {
      // Turn this around so that we can default to comments enabled
      settings.put(noCommentsKey, !commentsButton.getSelection());
      // Update-link is stored only while it is enabled, that is with a current link in upload
      // mode, so a disabled checkbox leaves the stored value alone.
      if (updateLinkButton != null && updateLinkButton.isEnabled())
        settings.put(updateLinkKey, updateLinkButton.getSelection());
    }

    exportPanel.saveSettings(settings);
  }

  private void loadSettings() {
    final IDialogSettings settings = getSettingsSection();
    // IDialogSettings.getBoolean reads a missing key as false, so the first use starts in upload
    // mode with comments enabled.
    final boolean local = settings.getBoolean(localKey);

    // Setting a radio selection in code fires no selection event, so the group enablement and the
    // OK label are set here directly.
    setEnabledRecursive(localOptions, local);
    setEnabledRecursive(uploadOptions, !local);

    getButton(IDialogConstants.OK_ID).setText(local ? "&Export" : uploadLabel);

    optionsPanel.restoreSettings(settings);

    commentsButton.setSelection(!settings.getBoolean(noCommentsKey));

    if (local)
      localButton.setSelection(true);
    else
      uploadButton.setSelection(true);

    if (updateLinkButton != null) {
      updateLinkButton.setSelection(settings.getBoolean(updateLinkKey));
    }

    // These read uploadOptions.isEnabled(), so they must run after the recursive enablement above.
    updateLinkState();
    updatePasswordState();

    exportPanel.loadSettings(settings);
  }

  public ExportSettings getResult() {
    return result;
  }

  /**
   * uploadOptions.isEnabled() serves as the upload-mode flag. The link label also needs
   * update-link checked, while History and update-link need only a current link.
   */
  final void updateLinkState() {
    if (linkInfo != null)
      linkInfo.setEnabled(currentLink != null && updateLinkButton.getSelection()
          && uploadOptions.isEnabled());

    if (historyLink != null)
      historyLink.setEnabled(currentLink != null && uploadOptions.isEnabled());

    if (updateLinkButton != null)
      updateLinkButton.setEnabled(currentLink != null && uploadOptions.isEnabled());
  }

  final void updatePasswordState() {
    // The password area is enabled only when protection is checked and upload mode is active.
    setEnabledRecursive(passwordArea, passwordButton.getSelection()
        && uploadOptions.isEnabled());
  }

  private void updatePasswordField() {
    // Copies the current link's password; otherwise unchecks protection and clears the field,
    // which also hides the show link.
    if (currentLink != null && currentLink.getPassword() != null) {
      passwordButton.setSelection(true);
      passwordField.setPassword(currentLink.getPassword());
    } else {
      passwordButton.setSelection(false);
      passwordField.setPassword("");
    }
  }
}
