/*
 * Intercepts Escape and Return traversal in the outline control. Return runs the editor's
 * groupEnter action when it is enabled, and Escape is held back while the editor is in overriding
 * mode.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class GroupEnterTraverseListener implements TraverseListener {

  final ScreenOutlinePage outline;

  GroupEnterTraverseListener(ScreenOutlinePage outline) {
    this.outline = outline;
  }

  public void keyTraversed(TraverseEvent e) {
    if (e.detail == SWT.TRAVERSE_ESCAPE) {
      if (outline.editor.isOverridingMode()) {
        // Cancelling the traversal delivers Escape to the control as an ordinary key press instead
        // of letting it traverse.
        e.doit = false;
      }
    } else if (e.detail == SWT.TRAVERSE_RETURN) {
      IAction action = outline.editor.getActionRegistry().getAction("com.ralnelin.ui.groupEnter"); //$NON-NLS-1$
      if (action.isEnabled()) {
        action.run();
        e.doit = false;
      }
    }
  }
}
