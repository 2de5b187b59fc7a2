/*
 * Workbench-level placeholder for the three text alignment actions. It takes the same id, text and
 * icons as the matching TextAlignAction, so that, as a RetargetAction, it forwards to whichever
 * handler the active part registers under that id.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.TextAlignment;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.ui.actions.RetargetAction;

/**
 * Retarget action for alignment actions.
 */
public class TextAlignRetargetAction extends RetargetAction {

	public TextAlignRetargetAction(TextAlignment alignment) {
		// Id and label start as null and are set by the switch below; an alignment outside the
		// three cases leaves them unset.
		super(null, null);
		
		ActionIconRegistry iconRegistry = UIPlugin.getInstance().getActionIcons();

		switch (alignment.getValue()) {
		case TextAlignment.LEFT:
			setId(TextAlignAction.ALIGN_LEFT_ID);
			setActionDefinitionId(TextAlignAction.ALIGN_LEFT_ID);
			setText("Align Left");
			// Register different images for different action
			iconRegistry.setActionIcons(this, "text-align-left");
			break;
		case TextAlignment.CENTER:
			setId(TextAlignAction.ALIGN_CENTER_ID);
			setActionDefinitionId(TextAlignAction.ALIGN_CENTER_ID);
			setText("Align Center");
			// Register different images for different action
			iconRegistry.setActionIcons(this, "text-align-center");
			break;
		case TextAlignment.RIGHT:
			setId(TextAlignAction.ALIGN_RIGHT_ID);
			setActionDefinitionId(TextAlignAction.ALIGN_RIGHT_ID);
			setText("Align Right");
			// Register different images for different action
			iconRegistry.setActionIcons(this, "text-align-right");
			break;		
		}
	}		
}
