/*
 * Creates the workbench-level counterpart of ReorderPanelAction for one order. It copies that
 * action's ids, texts and icons, so it forwards to whichever active part supplies a handler under
 * the same id. An order outside the four constants leaves it without id or text.
 */
package com.ralnelin.ui;

import org.eclipse.ui.actions.RetargetAction;

/**
 * Retarget action for reordering panels.
 */
public class ReorderRetargetAction extends RetargetAction {

    /**
     * Constructs a retarget action for the given order.
     */
    public ReorderRetargetAction(int order) {
        // The id and text are passed as null here and then set for each order below.
        super(null, null);

        ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
        switch(order) {
            case ReorderPanelAction.BRING_TO_FRONT: {
                setId(ReorderPanelAction.bringToFrontId);
                setActionDefinitionId(ReorderPanelAction.bringToFrontId);
                setText("Bring to Front");
                icons.setActionIcons(this, "order-bring-to-front");
                break;
            }
            case ReorderPanelAction.BRING_FORWARD: {
                setId(ReorderPanelAction.bringForwardId);
                setActionDefinitionId(ReorderPanelAction.bringForwardId);
                setText("Bring Forward");
                icons.setActionIcons(this, "order-bring-forward");
                break;
            }
            case ReorderPanelAction.SEND_BACKWARD: {
                setId(ReorderPanelAction.sendBackwardId);
                setActionDefinitionId(ReorderPanelAction.sendBackwardId);
                setText("Send Backward");
                icons.setActionIcons(this, "order-send-backward");
                break;
            }
            case ReorderPanelAction.SEND_TO_BACK: {
                setId(ReorderPanelAction.sendToBackId);
                setActionDefinitionId(ReorderPanelAction.sendToBackId);
                setText("Send to Back");
                icons.setActionIcons(this, "order-send-to-back");
                break;
            }
        }
    }
}
