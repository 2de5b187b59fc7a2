/*
 * Dialog that shows a widget's custom id and custom data in two text fields and returns the edited
 * values. The caller passes the initial data, which populateFields copies into the fields after
 * createContents has built them. okPressed reads the fields back into a new CustomPropertyData,
 * which getResult exposes. The shell title and the heading both use the widget's default name.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Widget;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.editors.screen.WidgetNames;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CustomPropertiesDialog extends TitleAreaDialog {

  private final Widget widget;

  private final CustomPropertyData initial;

  private CustomPropertyData result;

  private Text customIdText;

  private Text customDataText;

  public CustomPropertiesDialog(Shell shell, Widget widget, CustomPropertyData initial) {
    super(shell);
    setHelpAvailable(false);
    // Rejecting null here makes a missing initial value fail at construction instead of later in
    // populateFields.
    if (initial == null)
      throw new NullPointerException();
    this.widget = widget;
    this.initial = initial;
  }

  @Override
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText("Custom Properties for " + WidgetNames.getDefaultName(widget));
    // A new image is created for each dialog, so it is registered with
    // ResourceManagers.disposeWithShell alongside this shell.
    Image image = UIPlugin.getImageDescriptor("icons/objects/sketch_16.png").createImage();
    shell.setImage(image);
    ResourceManagers.disposeWithShell(shell, image);
  }

  @Override
  protected Control createContents(Composite parent) {
    // super.createContents builds the dialog area and the button bar, so the text fields exist by
    // the time populateFields runs; filling them any earlier would dereference null fields.
    Control control = super.createContents(parent);
    populateFields();
    return control;
  }

  private void populateFields() {
    customIdText.setText(StringUtil.nullToEmpty(initial.getCustomId()));
    customDataText.setText(StringUtil.nullToEmpty(initial.getCustomData()));
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite composite = (Composite) super.createDialogArea(parent);
    Composite container = new Composite(composite, SWT.NONE);
    GridDataFactory.fillDefaults().grab(true, true).applyTo(container);
    GridLayoutFactory.swtDefaults().numColumns(2).applyTo(container);

    Label label = new Label(container, SWT.NONE);
    label.setText("Custom ID:");
    customIdText = new Text(container, SWT.BORDER);
    GridDataFactory.fillDefaults().grab(true, false).applyTo(customIdText);

    label = new Label(container, SWT.NONE);
    label.setText("Custom Data:");
    // The data field is multi-line, wraps, has a vertical scroll bar and grabs extra space in both
    // directions, while the id field only grows horizontally.
    customDataText = new Text(container, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
    GridDataFactory.fillDefaults().grab(true, true).applyTo(customDataText);

    setTitle("Set custom properties for " + WidgetNames.getDefaultName(widget));
    setMessage("You can extract custom properties later from the screen XML file using your own or 3rd party tools.");
    return composite;
  }

  @Override
  protected void okPressed() {
    // result is set only here, so getResult stays null after Cancel or after the shell is closed.
    result = new CustomPropertyData(StringUtil.blankToNull(customIdText.getText()),
        StringUtil.blankToNull(customDataText.getText()));
    super.okPressed();
  }

  public CustomPropertyData getResult() {
    return result;
  }

  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    // On win32 the OK button comes first and on other platforms Cancel comes first; in both cases
    // OK is the default button.
    if (SWT.getPlatform().equals("win32")) {
      createOkButton(parent);
      createCancelButton(parent);
    } else {
      createCancelButton(parent);
      createOkButton(parent);
    }
  }

  private void createCancelButton(Composite parent) {
    createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
  }

  private void createOkButton(Composite parent) {
    Button okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    okButton.setText("&Save");
  }
}
