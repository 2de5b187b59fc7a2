/*
 * Implements Cut in the screen editor by running the inherited CopyAction behaviour first and then
 * deleting the same selection through a single compound command. configure supplies the workbench
 * cut identifiers, the label and the shared cut icons, so the global Cut binding reaches this
 * action.
 */
package com.ralnelin.ui.editors.screen.actions;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class CutAction extends CopyAction {

    public CutAction(IWorkbenchPart part) {
        super(part);
    }

    /**
     * Binds the action to the workbench's standard cut ID and edit-cut command definition, so the
     * global Cut key and menu entry route here.
     */
    @Override
    protected void configure() {
        setId(ActionFactory.CUT.getId());
        setActionDefinitionId(IWorkbenchCommandConstants.EDIT_CUT);
        
        setToolTipText("Cut");
        setText("Cut");

        ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
        setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_CUT));
        setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_CUT_DISABLED));
    }

    @Override
    public void performAction() {
        // The superclass step runs before the deletion, while the selected parts still exist.
        super.performAction();

        GroupRequest deleteReq = new GroupRequest(RequestConstants.REQ_DELETE);

        CompoundCommand command = new CompoundCommand();
        command.setLabel("Cut");
        List<?> selectedObjects = getSelectedObjects();
        // Each selected object is cast to EditPart and asked for its delete command; GEF's
        // CompoundCommand.add ignores null, so a part that returns no delete command adds nothing.
        for (int i = 0; i < selectedObjects.size(); i++) {
            EditPart object = (EditPart) selectedObjects.get(i);
            command.add(object.getCommand(deleteReq));
        }
        
        execute(command);
    }

}
