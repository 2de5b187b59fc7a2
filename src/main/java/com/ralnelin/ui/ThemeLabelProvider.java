/*
 * Labels each Theme in the ThemeSection combo with the theme's name; it expects only Theme
 * elements, since the combo's input is Theme.VALUES.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Theme;

import org.eclipse.jface.viewers.LabelProvider;

class ThemeLabelProvider extends LabelProvider
{
  final ThemeSection section;

  ThemeLabelProvider(ThemeSection section)
  {
    this.section = section;
  }

  @Override
  public String getText(Object element)
  {
    Theme theme = (Theme) element;
    return theme.getName();
  }
}
