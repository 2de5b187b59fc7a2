/*
 * SWT listener on the filter list that reads the list selection and applies the matching filter to
 * the owning icon page.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SelectionHandler implements Listener {
  final IconListBase list;
  SelectionHandler(IconListBase list) {
    this.list = list;
  }
  public void handleEvent(Event event) {
    list.applySelection();
  }
}
