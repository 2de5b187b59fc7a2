/*
 * Checkable menu action, bound to L, that toggles link highlighting in the presentation window and
 * then re-reads its checked state from it.
 */
package com.ralnelin.ui;

import org.eclipse.jface.action.Action;

class HighlightLinksAction extends Action {
  HighlightLinksAction(PresentationWindow editor, String text, int index) {
    super(text, index);
    this.editor = editor;
    setText("Highlight &Links");
    setAccelerator('L');
    setChecked(editor.areLinksEnabled());
  }

  @Override
  public void run() {
    this.editor.toggleLinks();
    setChecked(this.editor.areLinksEnabled());
  }

  final PresentationWindow editor;
}
