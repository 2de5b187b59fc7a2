/*
 * Checks that a storyboard has at least one panel with a screen, showing an error dialog and
 * returning false when it has none.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.editors.story.PanelUtils;

import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;

class StoryboardValidator {

    private StoryboardValidator()
    {
        // utility class
    }


    public static boolean hasScreens(Storyboard storyboard)
    {
        boolean hasScreens = false;

        Iterator i = PanelUtils.iteratePanels(storyboard);
        // The loop stops at the first panel with a screen. An empty storyboard fails, as does one
        // where no iterated panel has a screen.
        while (!hasScreens && i.hasNext()) {
            Panel panel = (Panel) i.next();
            if (panel.getScreen() != null) {
                hasScreens = true;
            }
        }

        if (!hasScreens) {
            MessageDialog
                    .openError(UIPlugin.getActiveShell2(), "Empty Storyboard", "Add at least one screen to the storyboard.");

            // The JFace error dialog is modal, so false is returned only after the user dismisses
            // it.
            return false;
        }

        return true;
    }

}
