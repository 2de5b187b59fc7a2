/*
 * Contract between the icon chooser dialog and each tab page. It covers building the control,
 * search and filtering, selection as IconDesc values, one-time loading of icons under a progress
 * monitor, and cancellation.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.IconDesc;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

interface IconPage {

  String getTitle();

  void addSelectionListener(SelectionListener listener);
  Control createControl(Composite parent);
  void refresh();
  void setSearchText(String text);
  boolean isSelected();
  boolean hasFilters();
  IconDesc getSelectedIcon();
  boolean selectIcon(IconDesc icon);

  boolean isLoaded();
  void loadIcons(IProgressMonitor monitor);

  void cancel();
  boolean isCancelled();
  
}
