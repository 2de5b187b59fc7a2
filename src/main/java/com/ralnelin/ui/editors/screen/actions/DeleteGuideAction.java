/*
 * Deletes the ruler guide that currently has focus in a GEF viewer. isEnabled re-evaluates on each
 * query whether the focused part's model is a RulerGuide. runAction finds the parent part's
 * rulerProvider field, asks that provider for a delete-guide command and executes it on the
 * viewer's command stack, so the deletion can be undone.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.RulerGuide;
import com.ralnelin.ui.R;
import com.ralnelin.ui.actions.SafeRunAction;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.rulers.RulerProvider;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class DeleteGuideAction extends SafeRunAction {

    private EditPartViewer viewer;

    public DeleteGuideAction(EditPartViewer viewer) {
        super("Delete Guide");
        this.viewer = viewer;
        ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
        setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
        setDisabledImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE_DISABLED));
    }
    
    /**
     * Enablement is recomputed on every query rather than on focus events, so it always follows
     * the viewer's current focus part.
     */
    @Override
    public boolean isEnabled() {
        setEnabled(isGuideSelected());
        return super.isEnabled();
    }

    private boolean isGuideSelected() {
        return getFocusedPart() != null && getFocusedPart().getModel() instanceof RulerGuide;
    }

    private EditPart getFocusedPart() {
        return viewer.getFocusEditPart();
    }
    
    @Override
    public void runAction() {
        RulerProvider p = getRulerProvider(getFocusedPart());
        // Nothing happens when no ruler provider is found on the focused part's parent.
        if (p != null) {
            viewer.getEditDomain().getCommandStack().execute(p.getDeleteGuideCommand(getFocusedPart().getModel()));
        }
    }

    /**
     * Looks for a field named rulerProvider on the parent part's class; returns null when
     * R.findField finds none or when reading it throws SecurityException.
     */
    private RulerProvider getRulerProvider(EditPart part) {
        String rulerProviderField = "rulerProvider";
        if (R.findField(part.getParent().getClass(), rulerProviderField) == null) {
            return null;
        }
        
        try {
            return (RulerProvider) R.getField(part.getParent(), rulerProviderField);
        }
        catch (SecurityException e) {
            return null;
        }
    }

}
