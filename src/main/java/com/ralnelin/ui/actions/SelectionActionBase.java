/*
 * Base for GEF selection actions: the final run method calls performAction and shows any Exception
 * through UIPlugin.showError. The helper methods read the current selection and treat anything
 * that is not an IStructuredSelection as empty, with size 0 and no first element.
 */
package com.ralnelin.ui.actions;

import com.ralnelin.ui.UIPlugin;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public abstract class SelectionActionBase extends SelectionAction {

	public SelectionActionBase(IWorkbenchPart part, int style) {
		super(part, style);
	}

	public SelectionActionBase(IWorkbenchPart part) {
		super(part);
	}

	@Override
	public final void run() {
		try {
			performAction();
		} catch (Exception e) {
			UIPlugin.showError(e);
		}
	}

	protected abstract void performAction();
	
    protected boolean isSelectionEmpty() {
    	ISelection selection = getSelection();
    	if (!(selection instanceof IStructuredSelection)) {
    		return true;
    	}
    	return selection.isEmpty();
    }
    
    protected int getSelectionSize() {
    	ISelection selection = getSelection();
    	if (!(selection instanceof IStructuredSelection)) {
    		return 0;
    	}
    	return ((IStructuredSelection)selection).size();
    }
    
	protected Object getFirstSelected() {
    	ISelection selection = getSelection();
    	if (!(selection instanceof IStructuredSelection)) {
    		return null;
    	}
    	// Returns null both for a non-structured selection and for an empty one.
    	return ((IStructuredSelection)selection).getFirstElement();
	}
	
}
