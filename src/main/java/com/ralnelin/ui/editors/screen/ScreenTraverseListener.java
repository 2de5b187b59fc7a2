/*
 * Cancels the default Escape traversal whenever the screen editor's handleEscape returns true, so
 * the editor consumes the key; all other traversals pass through unchanged.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class ScreenTraverseListener implements TraverseListener {

  final ScreenEditor editor;

  ScreenTraverseListener(ScreenEditor editor) {
    this.editor = editor;
  }

  public void keyTraversed(TraverseEvent e) {
    if (e.detail == SWT.TRAVERSE_ESCAPE) {
      // cancel the traversal when the editor consumed the escape key
      if (editor.handleEscape()) {
        e.doit = false;
      }
    }
  }
}
