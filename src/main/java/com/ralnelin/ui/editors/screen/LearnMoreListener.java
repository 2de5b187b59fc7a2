/*
 * Closes the nesting error dialog through its OK path and then opens workbench help at the
 * components topic, so choosing the dialog's link replaces the message with the help page.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.ui.PlatformUI;

class LearnMoreListener extends SelectionAdapter {

  final NestingErrorDialog dialog;

  LearnMoreListener(NestingErrorDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    dialog.okPressed();
    String contextId = "com.ralnelin.ui.working_with_screens/working_with_components"; //$NON-NLS-1$
    PlatformUI.getWorkbench().getHelpSystem().displayHelp(contextId);
  }
}
