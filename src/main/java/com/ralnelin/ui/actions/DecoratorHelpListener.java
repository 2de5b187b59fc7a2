/*
 * Passes help requests on to the help listener of the decorator's current delegate, so help
 * follows whichever action is wrapped when help is asked for.
 */
package com.ralnelin.ui.actions;

import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;

class DecoratorHelpListener implements HelpListener {

    final ActionDecorator decorator;

    DecoratorHelpListener(ActionDecorator decorator) {
        this.decorator = decorator;
    }

    @Override
    public void helpRequested(HelpEvent e) {
        // Does nothing when there is no delegate or the delegate has no help listener.
        HelpListener listener = null;
        if (decorator.delegate != null) {
            listener = decorator.delegate.getHelpListener();
        }
        if (listener != null) {
            listener.helpRequested(e);
        }
    }

}
