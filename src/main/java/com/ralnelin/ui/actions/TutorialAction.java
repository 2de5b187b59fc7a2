/*
 * Calls run on a new CreateTutorialJob each time the action runs.
 */
package com.ralnelin.ui.actions;

import org.eclipse.jface.action.Action;

public class TutorialAction extends Action {

    @Override
    public void run() {
        new CreateTutorialJob().run();
    }

}
