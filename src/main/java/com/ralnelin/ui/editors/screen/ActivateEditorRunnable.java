/*
 * Deferred activation step: when run, it calls handleActivated on the listener's editor, unless
 * the editor's control is already disposed.
 */
package com.ralnelin.ui.editors.screen;

class ActivateEditorRunnable implements Runnable {
  final ScreenEditorPartListener listener;

  /**
   * Constructor.
   * 
   * @param listener part listener
   */
  ActivateEditorRunnable(ScreenEditorPartListener listener) {
    this.listener = listener;
  }

  public void run() {
    if (!listener.editor.isControlDisposed()) {
      listener.editor.handleActivated();
    }
  }
}
