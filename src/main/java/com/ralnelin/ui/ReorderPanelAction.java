/*
 * Moves selected storyboard panels within the panel list, with one instance per direction chosen
 * by the order constant. Lower indices are the front: bringing to front targets index 0, and
 * sending to back targets the last index. A single selected panel is moved by a MovePanelCommand
 * to the index given by targetIndex. Several selected panels are shifted by an offset through
 * CopyableWidgets, which also decides whether that reorder is possible. calculateEnabled checks
 * the selection types that performAction later casts without checking.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.actions.SelectionActionBase;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.ui.IWorkbenchPart;

/**
 * An action to reorder storyboard panels.
 */
public class ReorderPanelAction extends SelectionActionBase {

    public static final String bringToFrontId = "com.ralnelin.ui.bringToFront";
    public static final String bringForwardId = "com.ralnelin.ui.bringForward";
    public static final String sendBackwardId = "com.ralnelin.ui.sendBackward";
    public static final String sendToBackId = "com.ralnelin.ui.sendToBack";

    public static final int BRING_TO_FRONT = 0;
    public static final int BRING_FORWARD = 1;
    public static final int SEND_BACKWARD = 2;
    public static final int SEND_TO_BACK = 3;

    /**
     * Lists all four orders, so callers can create one action per order.
     */
    public static final int[] ORDERS = { BRING_TO_FRONT, BRING_FORWARD, SEND_BACKWARD, SEND_TO_BACK };

    /**
     * Holds one of the four order constants. Any other value leaves the action without id or text
     * and makes computeOffset throw.
     */
    private int order;

    public ReorderPanelAction(IWorkbenchPart part, int order) {
        super(part);
        this.order = order;
        configure();
    }

    private void configure() {
        ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();

        switch(order) {
            case BRING_TO_FRONT: {
                setId(bringToFrontId);
                setActionDefinitionId(bringToFrontId);
                setText("Bring to Front");
                icons.setActionIcons(this, "order-bring-to-front");
                break;
            }
            case BRING_FORWARD: {
                setId(bringForwardId);
                setActionDefinitionId(bringForwardId);
                setText("Bring Forward");
                icons.setActionIcons(this, "order-bring-forward");
                break;
            }
            case SEND_BACKWARD: {
                setId(sendBackwardId);
                setActionDefinitionId(sendBackwardId);
                setText("Send Backward");
                icons.setActionIcons(this, "order-send-backward");
                break;
            }
            case SEND_TO_BACK: {
                setId(sendToBackId);
                setActionDefinitionId(sendToBackId);
                setText("Send to Back");
                icons.setActionIcons(this, "order-send-to-back");
                break;
            }
        }
    }

    @Override
    protected boolean calculateEnabled() {
        // The action is enabled only for a non-empty selection of edit parts whose models are
        // panels.
        int count = getSelectionSize();
        if(count == 0) {
            return false;
        }

        if(count == 1) {
            Object selected = getFirstSelected();
            if(!(selected instanceof EditPart)) {
                return false;
            }

            EditPart part = (EditPart) selected;
            Object model = part.getModel();
            if(!(model instanceof Panel)) {
                return false;
            }

            Panel panel = (Panel) model;
            Storyboard storyboard = (Storyboard) panel.eContainer();
            // Example: with three panels, the first (index 0) cannot be brought forward, and the
            // last (index 2) cannot be sent backward.
            return canMove(storyboard.getPanels().indexOf(panel), storyboard.getPanels().size());
        } else {
            List editParts = getSelectedObjects();
            for (int i = 0; i < count; i++) {
                Object selected = editParts.get(i);
                if(!(selected instanceof EditPart)) {
                    return false;
                }
                Object model = ((EditPart) selected).getModel();
                if(!(model instanceof Panel)) {
                    return false;
                }
            }
            // All selected parts are taken to share the first part's parent, whose children give
            // the current order.
            List children = ((EditPart) editParts.get(0)).getParent().getChildren();
            int offset = computeOffset(editParts, children, children.size());
            return CopyableWidgets.canReorder(editParts, children, offset);
        }
    }

    private int computeOffset(List editParts, List children, int childCount) {
        switch(order) {
            case BRING_TO_FRONT:
                // Halving the extreme values leaves headroom, so adding a list index to the offset
                // stays within the int range.
                return Integer.MIN_VALUE / 2; // Move as far as possible
            case BRING_FORWARD:
                return -1;
            case SEND_BACKWARD:
                return 1;
            case SEND_TO_BACK:
                return Integer.MAX_VALUE / 2; // Move as far as possible
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Moving toward the front needs a panel before this one, and moving back needs a panel after
     * it. An unknown order is never movable.
     */
    protected boolean canMove(int position, int count) {
        switch(order) {
            case BRING_TO_FRONT:
                return position > 0;
            case BRING_FORWARD:
                return position > 0;
            case SEND_BACKWARD:
                return position < count - 1;
            case SEND_TO_BACK:
                return position < count - 1;
        }
        return false;
    }

    /**
     * Example: for position 2 of 5 panels, Bring Forward gives 1, Send Backward gives 3, Bring to
     * Front gives 0 and Send to Back gives 4.
     */
    protected int targetIndex(int position, int count) {
        switch(order) {
            case BRING_TO_FRONT:
                return 0;
            case BRING_FORWARD:
                return position - 1;
            case SEND_BACKWARD:
                return position + 1;
            case SEND_TO_BACK:
                return count - 1;
        }
        return 0;
    }

    @Override
    public void performAction() {
        // The casts below rely on calculateEnabled having accepted this selection.
        List editParts = getSelectedObjects();
        if(editParts.size() == 1) {
            EditPart part = (EditPart) editParts.get(0);
            Panel panel = (Panel) part.getModel();
            Storyboard storyboard = (Storyboard) panel.eContainer();
            int position = storyboard.getPanels().indexOf(panel);
            MovePanelCommand command = new MovePanelCommand(panel, targetIndex(
                    position, storyboard.getPanels().size()));
            command.setLabel("Reorder");
            execute(command);
        } else {
            List children = ((EditPart) editParts.get(0)).getParent().getChildren();
            int offset = computeOffset(editParts, children, children.size());
            // The whole multi-panel move is built as one command, so it executes as a single step.
            Command command = CopyableWidgets.buildReorderCommand(editParts, children, offset);
            command.setLabel("Reorder");
            execute(command);
        }
    }
}
