/*
 * Information dialog, shown as a sheet with a single OK button, that explains why a command was
 * refused for nesting. The message names the command's label when it has one. The custom area adds
 * a right-aligned link whose listener closes the dialog and opens help, and OK receives focus once
 * the buttons exist.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.StringUtil;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

class NestingErrorDialog extends MessageDialog {

  public NestingErrorDialog(Shell parent, Command command) {
    super(parent, "Action cannot be performed", null, buildMessage(command),
      MessageDialog.INFORMATION, new String[] {IDialogConstants.OK_LABEL}, 0);
    setShellStyle(getShellStyle() | SWT.SHEET);
  }

  protected Control createContents(Composite parent) {
    Control contents = super.createContents(parent);
    // The buttons exist only after super.createContents has run, so focus is set here.
    Button button = getButton(IDialogConstants.OK_ID);
    button.setFocus();
    return contents;
  }

  protected Control createCustomArea(Composite parent) {
    Link link = new Link(parent, SWT.NONE);
    link.setText("<a>Learn more about components</a>"); //$NON-NLS-1$
    // END alignment together with horizontal grab pushes the link to the right edge of the custom
    // area.
    GridData gd = new GridData(GridData.END, GridData.CENTER, true, false);
    link.setLayoutData(gd);
    link.addSelectionListener(new LearnMoreListener(this));
    return link;
  }

  // Made reachable from LearnMoreListener in this package
  @Override
  protected void okPressed() {
    super.okPressed();
  }

  private static String buildMessage(Command command) {
    // A label such as Paste becomes "Paste" in quotes with a trailing space, giving 'Could not
    // perform "Paste" action because...'. A blank label keeps the empty prefix, giving 'Could not
    // perform action because...' with no doubled space.
    String label = ""; //$NON-NLS-1$
    if (!StringUtil.isBlankText(command.getLabel())) {
      label = "\"" + command.getLabel() + "\" "; //$NON-NLS-1$//$NON-NLS-2$
    }
    return "Could not perform " + label //$NON-NLS-1$
      + "action because nesting components in \"Overriding properties\" mode is not supported. Exit this mode (Escape) and place the component on top instead of nesting it."; //$NON-NLS-1$
  }
}
