/*
 * Supplies a property sheet page with no properties: a composite on the system list background
 * holding one blank wrapping label, with margins of 7 and 30 pixels, linked to a help context.
 * Selection changes and focus requests are ignored, and no adapters are offered.
 */
package com.ralnelin.ui.editors.story;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.properties.IPropertySheetPage;

/**
 * Empty properties page showing only a blank label on the list background.
 */
class PropertiesPage extends Page implements IAdaptable, IPropertySheetPage {

  private Composite pageControl;

  @Override
  public void createControl(Composite parent) {
    // The composite is kept so getControl can return it; it stays null until createControl runs.
    this.pageControl = new Composite(parent, SWT.NONE);
    final FillLayout layout = new FillLayout();
    layout.marginWidth = 7;
    layout.marginHeight = 30;
    this.pageControl.setLayout(layout);
    final Color color = parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
    this.pageControl.setBackground(color);
    final Label label = new Label(this.pageControl, SWT.WRAP);
    // The label takes the same colour, so the whole page reads as one plain surface.
    label.setBackground(color);

    PlatformUI.getWorkbench().getHelpSystem().setHelp(this.pageControl,
        "com.ralnelin.ui.user_interface/properties");
  }

  @Override
  public Control getControl() {
    return this.pageControl;
  }

  @Override
  public Object getAdapter(Class adapter) {
    return null;
  }

  @Override
  public void setFocus() {
    // nothing
  }

  @Override
  public void selectionChanged(IWorkbenchPart part, ISelection selection) {
    // nothing
  }
}
