/*
 * Hands each command to a WidgetOffsetTracker once a GEF command stack reports that the command
 * has finished executing.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackEvent;
import org.eclipse.gef.commands.CommandStackEventListener;

class CommandStackListener implements CommandStackEventListener {

  final WidgetOffsetTracker offsetTracker;

  CommandStackListener(WidgetOffsetTracker offsetTracker) {
    this.offsetTracker = offsetTracker;
  }

  public void stackChanged(CommandStackEvent event) {
    // The detail is a bit mask, so only the post-execute phase is forwarded, and events for undo
    // or redo are ignored.
    if ((event.getDetail() & CommandStack.POST_EXECUTE) != 0) {
      offsetTracker.recordCommand(event.getCommand());
    }
  }

}
