/*
 * Provides a workbench retarget action for one of the six alignment directions. It carries the
 * same ids, definition ids, labels, tooltips and icons as AlignmentAction, so the active part's
 * AlignmentAction can take its place. RetargetAction passes a run to whichever handler the active
 * part registers under the matching id. An alignment outside the six PositionConstants leaves id,
 * text and icons unset.
 */
package com.ralnelin.ui.actions;

import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.internal.GEFMessages;
import org.eclipse.ui.actions.RetargetAction;

public class AlignmentRetargetAction extends RetargetAction {

    public AlignmentRetargetAction(int alignment) {
        // Id and text are null at this point; the switch below fills them in.
        super(null, null);
        ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
        // Each case must use the same id strings as AlignmentAction.configureAction, because the
        // id is what links a part's handler to this retarget action.
        switch (alignment) {
            case PositionConstants.LEFT:
                setId(AlignmentAction.ALIGN_LEFT_ID);
                setActionDefinitionId(AlignmentAction.ALIGN_LEFT_ID);
                setText(GEFMessages.AlignLeftAction_Label);
                setToolTipText(GEFMessages.AlignLeftAction_Tooltip);
                icons.setActionIcons(this, "align-left");
                break;
            case PositionConstants.RIGHT:
                setId(AlignmentAction.ALIGN_RIGHT_ID);
                setActionDefinitionId(AlignmentAction.ALIGN_RIGHT_ID);
                setText(GEFMessages.AlignRightAction_Label);
                setToolTipText(GEFMessages.AlignRightAction_Tooltip);
                icons.setActionIcons(this, "align-right");
                break;
            case PositionConstants.TOP:
                setId(AlignmentAction.ALIGN_TOP_ID);
                setActionDefinitionId(AlignmentAction.ALIGN_TOP_ID);
                setText(GEFMessages.AlignTopAction_Label);
                setToolTipText(GEFMessages.AlignTopAction_Tooltip);
                icons.setActionIcons(this, "align-top");
                break;
            case PositionConstants.BOTTOM:
                setId(AlignmentAction.ALIGN_BOTTOM_ID);
                setActionDefinitionId(AlignmentAction.ALIGN_BOTTOM_ID);
                setText(GEFMessages.AlignBottomAction_Label);
                setToolTipText(GEFMessages.AlignBottomAction_Tooltip);
                icons.setActionIcons(this, "align-bottom");
                break;
            case PositionConstants.CENTER:
                setId(AlignmentAction.ALIGN_CENTER_ID);
                setActionDefinitionId(AlignmentAction.ALIGN_CENTER_ID);
                setText(GEFMessages.AlignCenterAction_Label);
                setToolTipText(GEFMessages.AlignCenterAction_Tooltip);
                icons.setActionIcons(this, "align-center");
                break;
            case PositionConstants.MIDDLE:
                setId(AlignmentAction.ALIGN_MIDDLE_ID);
                setActionDefinitionId(AlignmentAction.ALIGN_MIDDLE_ID);
                setText(GEFMessages.AlignMiddleAction_Label);
                setToolTipText(GEFMessages.AlignMiddleAction_Tooltip);
                icons.setActionIcons(this, "align-middle");
                break;
        }
    }

}
