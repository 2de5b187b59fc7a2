package com.ralnelin.ui.editors.screen;

/**
 * Loads a page of the dialog when run.
 */
class DeferredUpdate implements Runnable {
  final IconChooserDialog dialog;
  final IconPage page;
  DeferredUpdate(IconChooserDialog dialog, IconPage page) {
    this.dialog = dialog;
    this.page = page;
  }
  public void run() {
    // Does nothing once the shell is disposed, for instance when the dialog closed before this
    // ran.
    if(dialog.getShell() != null && !dialog.getShell().isDisposed()) {
      dialog.loadPage(page);
    }
  }
}
