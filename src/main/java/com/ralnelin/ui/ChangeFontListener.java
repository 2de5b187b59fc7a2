/*
 * Handles the Change Font button of FontSection2. It opens a FontChooserDialog primed with the
 * selected screen's font and stores the choice in the section's selectedFont. It marks dirty and
 * commits only when a font came back.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.editors.screen.FontChooserDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ChangeFontListener extends SelectionAdapter
{
  final FontSection2 section;

  ChangeFontListener(FontSection2 section)
  {
    this.section = section;
  }

  @Override
  public void widgetSelected(SelectionEvent e)
  {
    FontChooserDialog dialog = new FontChooserDialog(UIPlugin.getActiveShell2());
    dialog.setTitle("Change Font");
    // Index 0 is enough because FontSection2.isApplicable accepts only a single Screen.
    dialog.setFont(((Screen) section.getSelectedObjects()[0]).getFont());

    section.selectedFont = dialog.chooseFont();
    if (section.selectedFont != null)
    {
      section.markDirty();
      section.commit(false);
    }
  }
}
