/*
 * Property section that picks the theme of a single selected Screen from a read-only combo listing
 * Theme.VALUES by name. refreshControls selects the screen's current theme, and
 * ThemeSelectionListener commits on each selection change. applyChanges writes the chosen theme to
 * the screen through a SetValueCommand on the editor command stack.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Theme;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * {@link PropertySection} implementation for {@link Screen}
 */
public class ThemeSection extends PropertySection
{
  private ComboViewer themeViewer;

  public ThemeSection()
  {
  }

  @Override
  public String getLabelText()
  {
    return "Theme:"; //$NON-NLS-1$
  }

  @Override
  public void createControls(Composite parent)
  {
    themeViewer = createComboViewer(parent, SWT.READ_ONLY);

    GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(themeViewer.getControl());

    themeViewer.addSelectionChangedListener(new ThemeSelectionListener(this));
    themeViewer.setContentProvider(new ArrayContentProvider());
    themeViewer.setLabelProvider(new ThemeLabelProvider(this));
    themeViewer.setInput(Theme.VALUES);
  }

  @Override
  protected void refreshControls(Object input)
  {
    Screen screen = (Screen) input;
    Theme theme = screen.getTheme();

    // A screen without a theme shows an empty combo.
    themeViewer.setSelection(theme == null ? StructuredSelection.EMPTY : new StructuredSelection(theme));
  }

  @Override
  protected void applyChanges()
  {
    ISelection selection = themeViewer.getSelection();

    // With nothing chosen no command is run, so the screen's theme stays as it is.
    if (selection.isEmpty())
    {
      return;
    }

    StructuredSelection s = (StructuredSelection) selection;
    // The combo allows a single selection, so the first element is the whole choice.
    Theme theme = (Theme) s.getFirstElement();

    SetValueCommand command = new SetValueCommand((Screen) getSelectedObjects()[0], ModelPackage.Literals.SCREEN__THEME, theme);
    command.setLabel("Change Screen Theme");
    getPropertiesForm().getCommandStack2().execute(command);
  }

  @Override
  protected boolean isApplicable(Object[] array)
  {
    return array.length == 1 && array[0] instanceof Screen;
  }
}
