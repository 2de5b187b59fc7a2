/*
 * Runs an IRunnableWithProgress through ModalContext on the dialog's display. An
 * InvocationTargetException or InterruptedException it throws is stored in slot 0 of the caller's
 * array, so the caller can check it after run returns.
 */
package com.ralnelin.ui.editors.screen;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;

class ModalRunnable implements Runnable {
  final IRunnableWithProgress operation;
  final boolean fork;
  final IProgressMonitor monitor;
  final Exception[] exceptions;
  final IconChooserDialog dialog;
  ModalRunnable(IconChooserDialog dialog, IRunnableWithProgress operation,
      boolean fork, IProgressMonitor monitor, Exception[] exceptions) {
    this.dialog = dialog;
    this.operation = operation;
    this.fork = fork;
    this.monitor = monitor;
    this.exceptions = exceptions;
  }
  public void run() {
    try {
      // With fork set to true, the operation runs in a separate thread while the UI keeps
      // processing events; the call returns when the operation ends.
      ModalContext.run(operation, fork, monitor, dialog.display);
    } catch (InvocationTargetException ex) {
      exceptions[0] = ex;
    } catch (InterruptedException ex) {
      exceptions[0] = ex;
    }
  }
}
