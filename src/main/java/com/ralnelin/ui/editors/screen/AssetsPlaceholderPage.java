/*
 * Icon page that holds no icons. It shows only a wrapped hint telling the user where to put SVG
 * icons, reports itself loaded from the start, never has a selection or filters, and ignores
 * search, refresh and selection listeners.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.IconDesc;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

class AssetsPlaceholderPage implements IconPage {

  private Composite container;
  private boolean ready;

  @Override
  public String getTitle() {
    return "Assets";
  }

  @Override
  public void addSelectionListener(SelectionListener listener) {
  }

  @Override
  public Control createControl(Composite parent) {
    container = new Composite(parent, SWT.NONE);
    FillLayout layout = new FillLayout();
    // Ten-pixel margins keep the hint text away from the page edges.
    layout.marginHeight = 10;
    layout.marginWidth = 10;
    container.setLayout(layout);
    Label label = new Label(container, SWT.WRAP);
    label.setText("Place your own SVG icons in 'assets/icons' directory under your project to make them appear here.");
    return container;
  }

  @Override
  public void refresh() {
  }

  @Override
  public void cancel() {
    // cancel only sets the flag that isCancelled reports; there is no loading work to stop.
    ready = true;
  }

  @Override
  public boolean isCancelled() {
    return ready;
  }

  @Override
  public IconDesc getSelectedIcon() {
    // There are no icons on this page, so there is never a selection and selectIcon always fails.
    return null;
  }

  @Override
  public boolean isSelected() {
    return false;
  }

  @Override
  public boolean hasFilters() {
    return false;
  }

  @Override
  public void setSearchText(String text) {
  }

  @Override
  public boolean selectIcon(IconDesc icon) {
    return false;
  }

  @Override
  public boolean isLoaded() {
    // The page is loaded from the start, and loadIcons does nothing.
    return true;
  }

  @Override
  public void loadIcons(IProgressMonitor monitor) {
  }
  
}
