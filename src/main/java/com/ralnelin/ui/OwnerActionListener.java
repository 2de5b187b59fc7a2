/*
 * Responds to any SWT event it is registered for by calling refresh on its EditorHost, ignoring
 * the event details.
 */
package com.ralnelin.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class OwnerActionListener implements Listener {

    final EditorHost owner;

    OwnerActionListener(EditorHost owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event event) {
        owner.refresh();
    }


}
