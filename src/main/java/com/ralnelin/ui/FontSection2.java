/*
 * Property section for the font of a single selected Screen, with a label describing the font and
 * buttons for Change Font and Use System Font. The two listeners put the choice in selectedFont,
 * either a font or null for the system font, and then commit. applyChanges builds a font from that
 * value and runs a SetValueCommand on the editor command stack. refreshControls shows the model's
 * font and marks a named font that is not installed in red.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.ScreenFont;
import com.ralnelin.ui.editors.screen.FontLabels;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FontSection2 extends PropertySection
{
  private static final Color missingFontColor = ColorConstants.red;

  private CLabel label;

  private ToolItem changeFontItem, useSystemFontItem;

  /**
   * Set by ChangeFontListener to the chosen font and by UseSystemFontListener to null; read only
   * by applyChanges.
   */
  ScreenFont selectedFont;

  public FontSection2()
  {
  }

  @Override
  public String getLabelText()
  {
    return "Font:"; //$NON-NLS-1$
  }

  @Override
  public void createControls(Composite parent)
  {
    FormToolkit toolkit = getManagedForm().getToolkit();

    this.label = new CLabel(parent, SWT.SINGLE);
    toolkit.adapt(label, false, false);
    GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(label);

    ToolBar toolbar = createToolBar(parent);

    this.changeFontItem = new ToolItem(toolbar, SWT.PUSH);
    changeFontItem.setToolTipText("Change Font");
    {
      Image image = getImage("null"); //$NON-NLS-1$
      changeFontItem.setImage(image);
    }
    changeFontItem.addSelectionListener(new ChangeFontListener(this));

    this.useSystemFontItem = new ToolItem(toolbar, SWT.PUSH);
    useSystemFontItem.setToolTipText("Use System Font");
    {
      Image image = getImage("delete"); //$NON-NLS-1$
      useSystemFontItem.setImage(image);
    }
    useSystemFontItem.addSelectionListener(new UseSystemFontListener(this));
  }

  @Override
  protected void refreshControls(Object input)
  {
    Screen screen = (Screen) input;
    ScreenFont font = screen.getFont();

    label.setText(formatLabel(FontLabels.describeFont(font)));

    useSystemFontItem.setEnabled(FontLabels.isNamed(font));

    boolean changed;
    // A font that FontLabels does not report as named counts as installed, so only named fonts can
    // raise the missing-font warning.
    boolean installed = FontLabels.isNamed(font) ? FontLabels.isInstalled(font) : true;

    Color color;
    String tooltip;
    if (installed)
    {
      color = null;
      // Colors are reset only when the title still shows the red warning from an earlier refresh;
      // otherwise the foreground is left as it is.
      changed = getTitleControl().getForeground().equals(missingFontColor);
      tooltip = null;
    }
    else
    {
      color = missingFontColor;
      changed = true;
      tooltip = font.getName() + " font is not installed on your system";
    }

    if (changed)
    {
      // A null color restores the widget's default foreground, which clears the warning.
      getTitleControl().setForeground(color);
      label.setForeground(color);
    }

    getTitleControl().setToolTipText(tooltip);
    label.setToolTipText(tooltip);
  }

  @Override
  protected void applyChanges()
  {
    // When selectedFont is null, as after Use System Font, the default font is stored unchanged;
    // otherwise its name, size, bold and italic are copied from the chosen font.
    ScreenFont font = FontLabels.getDefaultFont();

    if (selectedFont != null)
    {
      font.setName(selectedFont.getName());
      font.setSize(selectedFont.getSize());
      font.setBold(selectedFont.isBold());
      font.setItalic(selectedFont.isItalic());
    }

    SetValueCommand command = new SetValueCommand((Screen) getSelectedObjects()[0], ModelPackage.Literals.SCREEN__FONT, font);
    command.setLabel("Change Screen Font");
    getPropertiesForm().getCommandStack2().execute(command);
  }

  @Override
  protected boolean isApplicable(Object[] array)
  {
    return array.length == 1 && array[0] instanceof Screen;
  }
}
