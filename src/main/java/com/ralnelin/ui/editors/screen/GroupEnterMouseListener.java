/*
 * Double-clicking the outline control runs the editor's groupEnter action, looked up in the
 * registry on each click, but only while that action is enabled.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class GroupEnterMouseListener extends MouseAdapter {

  final ScreenOutlinePage outline;

  GroupEnterMouseListener(ScreenOutlinePage outline) {
    this.outline = outline;
  }

  public void mouseDoubleClick(MouseEvent e) {
    IAction action = outline.editor.getActionRegistry().getAction("com.ralnelin.ui.groupEnter"); //$NON-NLS-1$
    if (action.isEnabled()) {
      action.run();
    }
  }
}
