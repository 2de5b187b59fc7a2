/*
 * Spreads three or more selected graphical parts horizontally so their centers are evenly spaced
 * between the centers of the two outer parts, which do not move. Parts are filtered as in GEF
 * selection actions and sorted by left edge through CenterXComparator, which calls back into
 * getPreciseBounds. performAction builds one compound command, runs it and clears the command
 * field. That command holds a move request for each inner part and ModelUpdateCommand entries for
 * the two outer models. calculateEnabled only checks the part count and does not build the
 * command.
 */
package com.ralnelin.ui.actions;

import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.ModelUpdateCommand;
import com.ralnelin.ui.UIPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.ToolUtilities;
import org.eclipse.ui.IWorkbenchPart;

public final class DistributeCentersHorizontallyAction extends SelectionActionBase {

    public static final String DISTRIBUTE_CENTERS_H_ID = "com.ralnelin.ui.distributeCentersHorizontally";

    /**
     * Built on demand by createCommand and reused while non-null; performAction and dispose reset
     * it so the next run reads the current selection.
     */
    private CompoundCommand command;

    public DistributeCentersHorizontallyAction(IWorkbenchPart part) {
        super(part);
        ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
        setId(DISTRIBUTE_CENTERS_H_ID);
        setActionDefinitionId(DISTRIBUTE_CENTERS_H_ID);
        final String title = "Distribute Centers Horizontally";
        setText(title);
        setToolTipText(title);
        icons.setActionIcons(this, "distribute-centers-horizontally");
    }

    protected PrecisionRectangle getPreciseBounds(GraphicalEditPart part) {
        PrecisionRectangle bounds = new PrecisionRectangle(part.getFigure().getBounds());
        // Absolute coordinates let parts inside different containers be compared; the precise
        // fields keep fractional positions.
        part.getFigure().translateToAbsolute(bounds);
        return bounds;
    }

    protected boolean calculateEnabled() {
        if (!isApplicable()) {
            return false;
        }
        // Enabled when at least three parts remain after filtering; whether each move command can
        // execute is not checked here.
        return !getSelectedParts(new ChangeBoundsRequest(RequestConstants.REQ_MOVE)).isEmpty();
    }

    private Command createCommand() {
        if (command != null) {
            return command;
        }
        List parts = getSelectedParts(new ChangeBoundsRequest(RequestConstants.REQ_MOVE));
        if (parts.isEmpty()) {
            return null;
        }
        // Sorted by left edge, not by center, so first and last are the parts whose left edges are
        // smallest and largest.
        Collections.sort(parts, new CenterXComparator(this));
        int partsCount = parts.size();
        GraphicalEditPart first = (GraphicalEditPart) parts.get(0);
        GraphicalEditPart last = (GraphicalEditPart) parts.get(partsCount - 1);
        PrecisionRectangle firstBounds = getPreciseBounds(first);
        PrecisionRectangle lastBounds = getPreciseBounds(last);
        // With first at x=0 width 20 and last at x=190 width 20, xStart is 20 and totalDifference
        // is 210-20=190, the distance between centers 10 and 200.
        double xStart = firstBounds.preciseX + (firstBounds.preciseWidth / 2) + (lastBounds.preciseWidth / 2);
        // distance between the centers of the first and the last part
        double totalDifference = lastBounds.preciseRight() - xStart;

        // Continuing the example with three parts, the spacing computed next is 190/2=95; a
        // negative center distance gives a spacing of 0.
        command = new CompoundCommand();
        command.setDebugLabel(getText());
        command.setLabel(getText());
        // figure out the spacing.
        double spacing = Math.max(totalDifference / (partsCount - 1), 0.0);

        // updateInts syncs the integer fields of the empty dimension before it is translated, and
        // its translated width is then added to the spacing.
        PrecisionDimension dimensionOffset = new PrecisionDimension();
        dimensionOffset.updateInts();
        first.getFigure().translateToAbsolute(dimensionOffset);
        spacing = spacing + dimensionOffset.preciseWidth;

        // The walk starts from the first part's left edge and width, so each inner center lands
        // one spacing beyond the previous center.
        double xLast = firstBounds.preciseX;
        double widthLast = firstBounds.preciseWidth;
        // The first part is not moved; only a ModelUpdateCommand for its model is added.
        command.add(new ModelUpdateCommand((EObject) first.getModel()));

        // For every part besides first and last, add a command.
        for (int i = 1; i < partsCount - 1; i++) {
            GraphicalEditPart editPart = (GraphicalEditPart) parts.get(i);
            PrecisionRectangle bounds = getPreciseBounds(editPart);
            // Continuing the example, a middle part 40 wide gets x = 0 + 10 + 95 - 20 = 85, which
            // puts its center at 105, halfway between 10 and 200.
            xLast = xLast + (widthLast / 2) + spacing - (bounds.preciseWidth / 2);
            widthLast = bounds.preciseWidth;
            ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
            // Only a horizontal delta is requested, so vertical positions stay as they are.
            request.setMoveDelta(new PrecisionPoint(xLast - bounds.preciseX, 0.0));
            command.add(editPart.getCommand(request));
        }
        // The last part also stays in place and gets only a ModelUpdateCommand.
        command.add(new ModelUpdateCommand((EObject) last.getModel()));
        return command;
    }

    protected List getSelectedParts(Request request) {
        if (!isApplicable()) {
            return Collections.EMPTY_LIST;
        }
        List result = new ArrayList(getSelectedObjects());
        result = ToolUtilities.getSelectionWithoutDependants(result);
        ToolUtilities.filterEditPartsUnderstanding(result, request);
        // Filtering can remove parts, so the count is checked again after isApplicable has checked
        // the raw selection.
        if (result.size() < 3) {
            return Collections.EMPTY_LIST;
        }
        return result;
    }

    private boolean isApplicable() {
        // Checks only the raw selection size and the type of the first selected object.
        return getSelectionSize() >= 3 && getFirstSelected() instanceof GraphicalEditPart;
    }

    protected void performAction() {
        execute(createCommand());
        // Cleared after running so that a later run rebuilds the command from the bounds at that
        // time.
        command = null;
    }

    public void dispose() {
        command = null;
        super.dispose();
    }

}
