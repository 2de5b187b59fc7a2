/*
 * GEF editor action that lays out two or more selected parts left to right with equal gaps,
 * keeping the leftmost and rightmost edges in place when the parts fit. getSelectedEditParts
 * filters the selection, DistributeHorizontallyComparator sorts it by left edge, and each part
 * becomes one move request inside a CompoundCommand. performAction executes that command and then
 * clears the pendingCommand cache.
 */
package com.ralnelin.ui.actions;

import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.UIPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.ToolUtilities;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Distributes the selected EditParts horizontally with equal gaps between the leftmost and the rightmost one.
 */
public final class DistributeHorizontallyAction extends SelectionActionBase {

    public static final String ACTION_ID = "com.ralnelin.ui.distributeHorizontally";
    
    /** Cached distribute command. Set to <code>null</code> once the command is executed or the action is disposed. */
    private Command pendingCommand;
    
    public DistributeHorizontallyAction(IWorkbenchPart part) {
        super(part);

        ActionIconRegistry iconRegistry = UIPlugin.getInstance().getActionIcons();
        
        setId(ACTION_ID);
        setActionDefinitionId(ACTION_ID);
        setText("Distribute Horizontally");
        setToolTipText("Distribute Horizontally");
        iconRegistry.setActionIcons(this, "distribute-horizontally");
    }

    protected PrecisionRectangle getAbsoluteBounds(GraphicalEditPart part) {
    	PrecisionRectangle bounds = new PrecisionRectangle(part.getFigure().getBounds());
    	part.getFigure().translateToAbsolute(bounds);
    	return bounds;
    }
    
    @Override
    protected boolean calculateEnabled() {
    	if (!isDistributable()) {
    		return false;
    	}
    	// Enabled only when at least two parts are left after the filtering in
    	// getSelectedEditParts.
    	return !getSelectedEditParts(new ChangeBoundsRequest(RequestConstants.REQ_MOVE)).isEmpty();
    }

    /**
     * Returns the cached command if there is one, otherwise builds a new one
     * from the current selection.
     */
    private Command buildDistributeCommand() {
    	if (pendingCommand != null) {
    		// reuse the current command 
    		return pendingCommand;
    	}
    	
    	List editParts = getSelectedEditParts(new ChangeBoundsRequest(RequestConstants.REQ_MOVE));
    	if (editParts.isEmpty()) {
    		return null;
    	}

    	Collections.sort(editParts, new DistributeHorizontallyComparator(this));
    	
    	// get leftmost
    	PrecisionRectangle left = getAbsoluteBounds((GraphicalEditPart)editParts.get(0));
    	// get rightmost
    	PrecisionRectangle right = getAbsoluteBounds((GraphicalEditPart)editParts.get(editParts.size() - 1));
    	
    	// Free width between the right edge of the leftmost part and the left edge of the
    	// rightmost part.
    	double totalSpace = right.preciseX - (left.preciseX + left.preciseWidth);
    	double totalSize = 0;
    	
    	// Sums the widths of the middle parts only, because the two end parts lie outside
    	// totalSpace.
    	for (int i = 1; i < editParts.size() - 1; i++) {
    		PrecisionRectangle part = getAbsoluteBounds((GraphicalEditPart)editParts.get(i));
    		totalSize += part.preciseWidth;
    	}
    	
    	pendingCommand = new CompoundCommand();
    	
    	pendingCommand.setDebugLabel(getText());
    	pendingCommand.setLabel(getText());
    	// One equal gap for each of the n-1 gaps. Example: left x=0 w=10, one middle part w=20,
    	// right x=100 gives (90 - 20) / 2 = 35. If the middle parts are wider than the free space,
    	// the gap is clamped to 0 and the parts end up packed edge to edge.
    	double spaceBetweenEach = Math.max((totalSpace - totalSize)/(editParts.size() - 1), 0);

    	PrecisionDimension originalSize = new PrecisionDimension();
    	originalSize.updateInts();
    	((GraphicalEditPart)editParts.get(0)).getFigure().translateToAbsolute(originalSize);
    	
    	spaceBetweenEach += originalSize.preciseWidth;

    	double horizontalCenter = left.preciseX;
    	
    	// Every part gets a move, the ends included: the first moves by 0, and the last lands back
    	// on its own x unless the gap was clamped. The example gives the positions 0, 0 + 10 + 35
    	// = 45 and 45 + 20 + 35 = 100.
    	for (int i = 0; i < editParts.size(); i++) {
    		GraphicalEditPart part = (GraphicalEditPart)editParts.get(i);
    			PrecisionRectangle bounds = getAbsoluteBounds(part);
    		
    		ChangeBoundsRequest req = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
    		req.setMoveDelta(new PrecisionPoint(horizontalCenter - bounds.preciseX, 0));
    		((CompoundCommand)pendingCommand).add(part.getCommand(req));
    			
    		// The next left edge comes after this part's width plus the gap.
    		horizontalCenter += bounds.preciseWidth + spaceBetweenEach;
    	}
    			
    	return pendingCommand;
    }
    
    protected List getSelectedEditParts(Request request) {
        if (!isDistributable()) {
            return Collections.EMPTY_LIST;
        }
        
        List result = ToolUtilities.getSelectionWithoutDependants(new ArrayList(getSelectedObjects()));
        ToolUtilities.filterEditPartsUnderstanding(result, request);
        // Dependent children of selected parts, and parts that do not understand the request, are
        // removed before counting.
        if (result.size() < 2) {
            return Collections.EMPTY_LIST;
        }

        return result;
    }

    private boolean isDistributable() {
    	return getSelectionSize() >= 2 && getFirstSelected() instanceof GraphicalEditPart;
    }
    
    @Override
    protected void performAction() {
    	execute(buildDistributeCommand());
    	// Drops the cached command so the next run uses the selection and bounds current at that
    	// time.
    	pendingCommand = null;
    }
    
    @Override
    public void dispose() {
        pendingCommand = null;
    	super.dispose();
    }
}
