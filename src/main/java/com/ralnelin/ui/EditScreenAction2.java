/*
 * Menu action on F2 that closes the presentation window, then asks that window to open the screen
 * editor.
 */
package com.ralnelin.ui;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;

class EditScreenAction2 extends Action {
  EditScreenAction2(PresentationWindow editor) {
    this.editor = editor;
    setText("&Edit Screen");
    setAccelerator(SWT.F2);
  }

  @Override
  public void run() {
    this.editor.close();
    this.editor.editScreen();
  }

  final PresentationWindow editor;
}
