/*
 * Opens the theme preferences through ThemeLinkSection when that section's hyperlink is activated.
 */
package com.ralnelin.ui;

import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

class ThemeLinkListener extends HyperlinkAdapter
{
  final ThemeLinkSection section;

  ThemeLinkListener(ThemeLinkSection section)
  {
    this.section = section;
  }

  @Override
  public void linkActivated(HyperlinkEvent e)
  {
    section.openThemePreferences();
  }
}
