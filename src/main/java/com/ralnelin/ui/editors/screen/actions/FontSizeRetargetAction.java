/*
 * Workbench-level retarget action for font sizes. It carries the same ID, definition ID, text and
 * icon as the FontSizeAction for the given step, so the workbench can route it to the handler that
 * the active part registers under that ID.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.ui.actions.RetargetAction;

public class FontSizeRetargetAction extends RetargetAction {
    
    public FontSizeRetargetAction(int sizeStep) {
        // Null ID and text are passed up, then filled in below from the step.
        super(null, null);
        ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
        if (sizeStep == FontSizeAction.INCREASE_STEP) {
            setId(FontSizeAction.FONT_INCREASE_ID);
            setActionDefinitionId(FontSizeAction.FONT_INCREASE_ID);
            setText("Increase Font Size");
            icons.setActionIcons(this, "font-increase");
        }
        else
        if (sizeStep == FontSizeAction.DECREASE_STEP) {
            setId(FontSizeAction.FONT_DECREASE_ID);
            setActionDefinitionId(FontSizeAction.FONT_DECREASE_ID);
            setText("Decrease Font Size");
            icons.setActionIcons(this, "font-decrease");
        }
        else
        if (sizeStep == FontSizeAction.RESET_STEP) {
            setId(FontSizeAction.FONT_DEFAULT_ID);
            setActionDefinitionId(FontSizeAction.FONT_DEFAULT_ID);
            setText("Reset Font Size to Default");
        }
    }

}
