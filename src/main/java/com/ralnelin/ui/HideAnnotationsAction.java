/*
 * Checkable menu action, bound to A, that toggles annotation hiding in the presentation window and
 * then re-reads its checked state from that window.
 */
package com.ralnelin.ui;

import org.eclipse.jface.action.Action;

class HideAnnotationsAction extends Action {
  HideAnnotationsAction(PresentationWindow editor, String text, int index) {
    super(text, index);
    this.editor = editor;
    setText("Hide &Annotations");
    setAccelerator('A');
    setChecked(editor.areAnnotationsHidden());
  }

  @Override
  public void run() {
    this.editor.toggleAnnotations();
    setChecked(this.editor.areAnnotationsHidden());
  }

  final PresentationWindow editor;
}
