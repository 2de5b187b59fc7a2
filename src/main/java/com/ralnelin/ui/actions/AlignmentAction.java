/*
 * Aligns two or more selected edit parts that share a parent to one edge or center line of the
 * last selected part. The alignment constant decides the id, label, tooltip and icons.
 * calculateEnabled and performAction both clear the cached part list and build a compound command
 * from an AlignmentRequest. getAlignableParts checks the selection and returns an empty list
 * whenever the parts cannot be aligned. getAlignmentBounds takes the reference rectangle from the
 * last part of that list.
 */
package com.ralnelin.ui.actions;

import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.UIPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.internal.GEFMessages;
import org.eclipse.gef.requests.AlignmentRequest;
import org.eclipse.gef.tools.ToolUtilities;
import org.eclipse.ui.IWorkbenchPart;

public final class AlignmentAction extends SelectionActionBase {

    public static final String ALIGN_LEFT_ID = "com.ralnelin.ui.alignLeft";
    public static final String ALIGN_RIGHT_ID = "com.ralnelin.ui.alignRight";
    public static final String ALIGN_TOP_ID = "com.ralnelin.ui.alignTop";
    public static final String ALIGN_BOTTOM_ID = "com.ralnelin.ui.alignBottom";
    public static final String ALIGN_CENTER_ID = "com.ralnelin.ui.alignCenter";
    public static final String ALIGN_MIDDLE_ID = "com.ralnelin.ui.alignMiddle";
    /**
     * The six draw2d constants this action and AlignmentRetargetAction accept.
     */
    public static final int[] ALIGNMENT_TYPES = new int[]{
            PositionConstants.LEFT,
            PositionConstants.RIGHT,
            PositionConstants.TOP,
            PositionConstants.BOTTOM,
            PositionConstants.CENTER,
            PositionConstants.MIDDLE
    };

    /**
     * One of the ALIGNMENT_TYPES values, fixed at construction.
     */
    private int alignment;
    /**
     * getAlignableParts returns this list whenever it is non-null. calculateEnabled and
     * performAction set it to null to force a new computation. dispose sets it to the empty list,
     * so a disposed action reports no alignable parts.
     */
    private List cachedParts;

    public AlignmentAction(IWorkbenchPart part, int alignment) {
        super(part);
        this.alignment = alignment;
        configureAction();
    }

    protected void configureAction() {
        ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
        // An alignment value outside the six cases falls through, leaving id, text and icons
        // unset.
        switch (alignment) {
            case PositionConstants.LEFT:
                setId(ALIGN_LEFT_ID);
                setActionDefinitionId(ALIGN_LEFT_ID);
                setText(GEFMessages.AlignLeftAction_Label);
                setToolTipText(GEFMessages.AlignLeftAction_Tooltip);
                icons.setActionIcons(this, "align-left");
                break;
            case PositionConstants.RIGHT:
                setId(ALIGN_RIGHT_ID);
                setActionDefinitionId(ALIGN_RIGHT_ID);
                setText(GEFMessages.AlignRightAction_Label);
                setToolTipText(GEFMessages.AlignRightAction_Tooltip);
                icons.setActionIcons(this, "align-right");
                break;
            case PositionConstants.TOP:
                setId(ALIGN_TOP_ID);
                setActionDefinitionId(ALIGN_TOP_ID);
                setText(GEFMessages.AlignTopAction_Label);
                setToolTipText(GEFMessages.AlignTopAction_Tooltip);
                icons.setActionIcons(this, "align-top");
                break;
            case PositionConstants.BOTTOM:
                setId(ALIGN_BOTTOM_ID);
                setActionDefinitionId(ALIGN_BOTTOM_ID);
                setText(GEFMessages.AlignBottomAction_Label);
                setToolTipText(GEFMessages.AlignBottomAction_Tooltip);
                icons.setActionIcons(this, "align-bottom");
                break;
            case PositionConstants.CENTER:
                setId(ALIGN_CENTER_ID);
                setActionDefinitionId(ALIGN_CENTER_ID);
                setText(GEFMessages.AlignCenterAction_Label);
                setToolTipText(GEFMessages.AlignCenterAction_Tooltip);
                icons.setActionIcons(this, "align-center");
                break;
            case PositionConstants.MIDDLE:
                setId(ALIGN_MIDDLE_ID);
                setActionDefinitionId(ALIGN_MIDDLE_ID);
                setText(GEFMessages.AlignMiddleAction_Label);
                setToolTipText(GEFMessages.AlignMiddleAction_Tooltip);
                icons.setActionIcons(this, "align-middle");
                break;
        }
    }

    protected Rectangle getAlignmentBounds(Request request) {
        List list = getAlignableParts(request);
        // With nothing alignable the request gets a null rectangle, but createAlignmentCommand
        // returns before any part sees it.
        if (list == null || list.isEmpty()) {
            return null;
        }
        // The last list element is the reference: if A, B and C are selected in that order, A and
        // B are aligned to C's figure bounds.
        GraphicalEditPart primary = (GraphicalEditPart) list.get(list.size() - 1);
        PrecisionRectangle result = new PrecisionRectangle(primary.getFigure().getBounds());
        // Converting to absolute coordinates puts parts with different figure nesting into one
        // coordinate space; the precise rectangle keeps fractional values.
        primary.getFigure().translateToAbsolute(result);
        return result;
    }

    protected boolean calculateEnabled() {
        cachedParts = null;
        Command cmd = createAlignmentCommand();
        // A null command means fewer than two alignable parts. Otherwise
        // CompoundCommand.canExecute is false when no child was added or any child cannot execute.
        return cmd == null ? false : cmd.canExecute();
    }

    private Command createAlignmentCommand() {
        AlignmentRequest request = new AlignmentRequest("align");
        // The rectangle is computed before the alignment type is set, because getAlignmentBounds
        // only needs the part list.
        request.setAlignmentRectangle(getAlignmentBounds(request));
        request.setAlignment(alignment);
        List list = getAlignableParts(request);
        // At least two parts are needed: the reference part plus one or more parts to move.
        if (list.size() < 2) {
            return null;
        }
        CompoundCommand result = new CompoundCommand();
        result.setDebugLabel(getText());
        for (int i = 0; i < list.size(); i++) {
            EditPart editPart = (EditPart) list.get(i);
            // Every part, including the reference part, is asked for a command through its edit
            // policies.
            result.add(editPart.getCommand(request));
        }
        return result;
    }

    public void dispose() {
        cachedParts = Collections.EMPTY_LIST;
        super.dispose();
    }

    protected List getAlignableParts(Request request) {
        if (cachedParts != null) {
            return cachedParts;
        }
        // Copied into a new ArrayList so the ToolUtilities calls below work on a list of their
        // own.
        List result = new ArrayList(getSelectedObjects());

        // Only the first element's type is checked; later elements are cast to EditPart further
        // down.
        if (result.isEmpty() || !(result.get(0) instanceof GraphicalEditPart)) {
            return Collections.EMPTY_LIST;
        }
        // The reference part is recorded before filtering so the action can refuse when filtering
        // removes it.
        Object primary = result.get(result.size() - 1);

        // Removes parts whose ancestor is also selected, then removes parts whose edit policies do
        // not understand the request.
        result = ToolUtilities.getSelectionWithoutDependants(result);
        ToolUtilities.filterEditPartsUnderstanding(result, request);
        // If A, B and C are selected and the filter removes C, the result is empty and the action
        // is disabled, even though A and B remain.
        if (result.size() < 2 || !result.contains(primary)) {
            return Collections.EMPTY_LIST;
        }

        // All parts must share one parent; two children of different containers give an empty
        // list.
        EditPart parent = ((EditPart) result.get(0)).getParent();
        for (int i = 1; i < result.size(); i++) {
            if (((EditPart) result.get(i)).getParent() != parent) {
                return Collections.EMPTY_LIST;
            }
        }
        return result;
    }

    protected void performAction() {
        // Cleared so that the command is built from the selection at run time.
        cachedParts = null;
        execute(createAlignmentCommand());
    }

}
