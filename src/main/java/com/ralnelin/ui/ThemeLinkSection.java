/*
 * Shows, for a single selected Screen, a hyperlink that opens the theme preference page. The
 * section holds no model state, so refreshControls and applyChanges do nothing.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * {@link PropertySection} implementation for {@link Screen}
 */
public class ThemeLinkSection extends PropertySection
{
  public ThemeLinkSection()
  {
  }

  @Override
  public String getLabelText()
  {
    return ""; //$NON-NLS-1$
  }

  @Override
  public void createControls(Composite parent)
  {
    getPropertiesForm().getToolkit().createHyperlink(parent, "Default theme preferences...", SWT.NONE).addHyperlinkListener(new ThemeLinkListener(this));
  }

  final void openThemePreferences()
  {
    String id = "com.ralnelin.ui.preference.theme";
    // The dialog opens on the theme page, and the array limits the pages it lists to the screen
    // editor page and the theme page.
    Dialog dialog = PreferencesUtil.createPreferenceDialogOn(UIPlugin.getActiveShell2(), id, new String[] { "com.ralnelin.ui.preference.screenEditor", id }, null);
    dialog.open();
  }

  @Override
  protected void refreshControls(Object input)
  {
  }

  @Override
  protected void applyChanges()
  {
  }

  @Override
  protected boolean isApplicable(Object[] array)
  {
    return array.length == 1 && array[0] instanceof Screen;
  }
}
