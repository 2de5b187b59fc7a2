/*
 * Password entry with a show/hide link beside it: the link is visible only while the text is
 * non-blank, and clicking it toggles masking through toggleVisibility. PasswordTextListener and
 * ShowHideListener call back into the package-level methods. createControl must run before any
 * other method, since they all use the widgets it creates.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.StringUtil;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

class PasswordField {

  /**
   * When false (on Mac), unmasking replaces the Text widget instead of changing its echo
   * character.
   */
  private static final boolean useNativeEcho = !ResourceManagers.isMac();

  private Text passwordText;

  private Link toggleLink;

  /**
   * False while the text is masked; each toggle flips it.
   */
  private boolean visible;

  /**
   * The platform's masking character, captured at creation so that re-masking can restore it.
   */
  private char echoChar;

  public Control createControl(final Composite parent) {
    final Composite panel = new Composite(parent, SWT.NONE);
    GridLayoutFactory.swtDefaults().margins(0, 0).numColumns(2).applyTo(panel);
    final Composite textContainer;
    if (useNativeEcho)
      textContainer = panel;
    else {
      // The extra FillLayout container holds the grid slot, so a recreated Text fills the same
      // place without new layout data.
      textContainer = new Composite(panel, SWT.NONE);
      textContainer.setLayout(new FillLayout());
    }
    passwordText = new Text(textContainer, SWT.PASSWORD | SWT.BORDER);
    echoChar = passwordText.getEchoChar();
    GridDataFactory.fillDefaults().grab(true, false)
        .applyTo(useNativeEcho ? passwordText : textContainer);

    // Create link
    toggleLink = new Link(panel, SWT.NO_FOCUS);
    toggleLink.setText("<a>show</a>");
    // The width hint is fixed at the size computed for the "show" label.
    GridDataFactory.fillDefaults().hint(toggleLink.computeSize(SWT.DEFAULT, SWT.DEFAULT).x, -1)
        .align(SWT.CENTER, SWT.CENTER).applyTo(toggleLink);
    updateLinkVisibility();

    passwordText.addModifyListener(new PasswordTextListener(this));
    toggleLink.addSelectionListener(new ShowHideListener(this));

    return panel;
  }

  final void toggleVisibility() {
    visible = !visible;
    toggleLink.setText(visible ? "<a>hide</a>" : "<a>show</a>");
    if (useNativeEcho)
      passwordText.setEchoChar(visible ? 0 : echoChar);
    else {
      // Recreate the text widget with or without the password style
      final Text oldText = passwordText;
      final Composite parent = oldText.getParent();
      // The tab list is read before the old widget is disposed, so that its slot can be swapped
      // for the new widget.
      final Control[] tabList = parent.getTabList();

      int style = SWT.BORDER;
      if (!visible)
        style |= SWT.PASSWORD;

      passwordText = new Text(parent, style);
      passwordText.setText(oldText.getText());
      passwordText.setLayoutData(oldText.getLayoutData());

      // Copy listeners
      final Listener[] listeners = oldText.getListeners(SWT.Modify);
      for (int i = 0; i < listeners.length; i++)
        passwordText.addListener(SWT.Modify, listeners[i]);
      oldText.dispose();

      // Update tabList
      for (int i = 0; i < tabList.length; i++)
        if (tabList[i] == oldText)
          tabList[i] = passwordText;

      parent.setTabList(tabList);
      parent.layout();
    }

    // Focus returns to the text after the link click.
    passwordText.setFocus();
  }

  public String getPassword() {
    return passwordText.getText();
  }

  public void setPassword(final String password) {
    passwordText.setText(password);
    updateLinkVisibility();
  }

  /**
   * Registrations survive show/hide toggles because toggleVisibility copies modify listeners onto
   * the replacement widget.
   */
  public void addModifyListener(final ModifyListener listener) {
    passwordText.addModifyListener(listener);
  }

  final void updateLinkVisibility() {
    toggleLink.setVisible(!StringUtil.isNullOrBlank(passwordText.getText()));
  }
}
