/*
 * Adapts an icon page to IRunnableWithProgress so that its loadIcons can run under a progress
 * monitor.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

class ProgressTask implements IRunnableWithProgress {
  final IconPage page;
  final IconChooserDialog dialog;
  ProgressTask(IconChooserDialog dialog, IconPage page) {
    this.dialog = dialog;
    this.page = page;
  }
  public void run(IProgressMonitor monitor) {
    page.loadIcons(monitor);
  }
}
