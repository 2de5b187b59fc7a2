/*
 * GEF editor action that spaces the vertical centers of three or more selected parts evenly
 * between the topmost and bottommost part. calculateEnabled and buildDistributeCommand both rely
 * on getSelectedEditParts to filter the selection down to movable parts. The builder sorts those
 * parts by top edge and adds a move request for each middle part to a CompoundCommand.
 * performAction executes that command and then clears pendingCommand.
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

/**
 * Distributes the vertical centers of the selected EditParts evenly between the topmost and the bottommost one.
 */
public final class DistributeCentersVerticallyAction extends SelectionActionBase {

    public static final String ACTION_ID = "com.ralnelin.ui.distributeCentersVertically";
    
    /** Cached distribute command. Set to <code>null</code> once the command is executed or the action is disposed. */
    private Command pendingCommand;
    
    public DistributeCentersVerticallyAction(IWorkbenchPart part) {
        super(part);

        ActionIconRegistry iconRegistry = UIPlugin.getInstance().getActionIcons();
        
        setId(ACTION_ID);
        setActionDefinitionId(ACTION_ID);
        setText("Distribute Centers Vertically");
        setToolTipText("Distribute Centers Vertically");
        iconRegistry.setActionIcons(this, "distribute-centers-vertically");
    }

    /**
     * Figure bounds translated to absolute coordinates, so parts in different containers compare
     * on one scale; the comparator sorts with these bounds too.
     */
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
    	// Enabled only when at least three parts that understand a move request are left after
    	// filtering.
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

    	Collections.sort(editParts, new DistributeCentersVerticallyComparator(this));
    	int num = editParts.size();
    	GraphicalEditPart topmostPart = (GraphicalEditPart)editParts.get(0);
    	GraphicalEditPart bottommostPart = (GraphicalEditPart)editParts.get(num-1);
    	PrecisionRectangle top = getAbsoluteBounds(topmostPart);
    	PrecisionRectangle bottom = getAbsoluteBounds(bottommostPart);
    	// Distance from the top part's center to the bottom part's center. Example: a top part at
    	// y=0 with h=20 and a bottom part at y=100 with h=40 give 140 - 0 - 10 - 20 = 110.
    	double totalSpace = bottom.preciseBottom() - top.preciseY - top.preciseHeight/2 - bottom.preciseHeight/2;
    	pendingCommand = new CompoundCommand();
    	
    	pendingCommand.setDebugLabel(getText());
    	pendingCommand.setLabel(getText());
    	// Equal center-to-center step: with 3 parts and 110 of space, each step is 55. It is
    	// clamped to 0 when the bottom center sits above the top center.
    	double spaceBetweenEach = Math.max(totalSpace/(num - 1), 0);

    	PrecisionDimension originalSize = new PrecisionDimension();
    	originalSize.updateInts();
    	topmostPart.getFigure().translateToAbsolute(originalSize);
    	spaceBetweenEach += originalSize.preciseHeight;

    	// Tracks the new top edge of the previously placed part, starting at the top part's own
    	// edge.
    	double verticalCenter = top.preciseY;
    	
    	((CompoundCommand)pendingCommand).add(new ModelUpdateCommand((EObject) topmostPart.getModel()));
    	
    	PrecisionRectangle lastBounds = top;
    	// Only the middle parts are moved; the two end parts get ModelUpdateCommands instead of
    	// moves.
    	for (int i = 1; i < num - 1; i++) {
    		GraphicalEditPart part = (GraphicalEditPart)editParts.get(i);
    		PrecisionRectangle bounds = getAbsoluteBounds(part);
    		// Puts this part's center one step below the previous center. In the example, a middle
    		// part of height 10 gets the new y 0 + 10 + 55 - 5 = 60, which makes its center 65.
    		verticalCenter += (lastBounds.preciseHeight/2) + spaceBetweenEach - (bounds.preciseHeight/2);
    		
    		ChangeBoundsRequest req = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
    		req.setMoveDelta(new PrecisionPoint(0, verticalCenter - bounds.preciseY));
    		((CompoundCommand)pendingCommand).add(part.getCommand(req));
    			
    		lastBounds = bounds;
    	}
    	
		((CompoundCommand)pendingCommand).add(new ModelUpdateCommand((EObject) bottommostPart.getModel()));
    			
    	return pendingCommand;
    }
    
    protected List getSelectedEditParts(Request request) {
        if (!isDistributable()) {
            return Collections.EMPTY_LIST;
        }
        
        List result = ToolUtilities.getSelectionWithoutDependants(new ArrayList(getSelectedObjects()));
        ToolUtilities.filterEditPartsUnderstanding(result, request);
        // Dependent children of selected parts, and parts that refuse the request, are dropped
        // before the count of three is checked.
        if (result.size() < 3) {
            return Collections.EMPTY_LIST;
        }

        return result;
    }

    private boolean isDistributable() {
    	return getSelectionSize() >= 3 && getFirstSelected() instanceof GraphicalEditPart;
    }
    
    @Override
    protected void performAction() {
    	execute(buildDistributeCommand());
    	// Clears the cache so the next run is rebuilt from the selection and positions at that
    	// time.
    	pendingCommand = null;
    }
    
    @Override
    public void dispose() {
        pendingCommand = null;
    	super.dispose();
    }
    
}
