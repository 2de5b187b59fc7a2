/*
 * Refreshes the properties viewer after every command stack change, so the sections show the
 * model's new values.
 */
package com.ralnelin.ui;

import org.eclipse.gef.commands.CommandStackEvent;
import org.eclipse.gef.commands.CommandStackEventListener;

class PropertiesStackListener implements CommandStackEventListener {

   final PropertiesViewer viewer;

   PropertiesStackListener(PropertiesViewer viewer) {
      this.viewer = viewer;
   }

   @Override
   public void stackChanged(CommandStackEvent event) {
      // Only post-change events are handled, so the viewer reads the model after the command has
      // run.
      if (event.isPostChangeEvent()) {
         viewer.refresh2();
      }
   }

}
