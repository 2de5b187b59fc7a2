/*
 * Lets workspace screen and story files be dropped onto a storyboard viewer, always as a copy.
 * Each dropped file gets its own CreateRequest and PanelCreationFactory. Story files are loaded
 * first so that a drop nesting the target storyboard inside itself is refused. The target edit
 * part's commands for all requests are combined and executed on the viewer's command stack as one
 * undoable step.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.editors.story.PanelUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.dnd.AbstractTransferDropTargetListener;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.ui.part.ResourceTransfer;

/**
 * Adds panels for screen and storyboard files dropped onto a storyboard.
 */
public class StoryDropTargetListener extends AbstractTransferDropTargetListener {

    private final ScreenLoader editorContext;

    /**
     * Backs the shared target request used to find the target edit part during the drag; at drop
     * time it is given only the first file.
     */
    private final PanelCreationFactory factory;


    public StoryDropTargetListener(EditPartViewer viewer, ScreenLoader editorContext)
    {
        super(viewer, ResourceTransfer.getInstance());
        this.editorContext = editorContext;
        this.factory = new PanelCreationFactory(editorContext);
    }


    @Override
    public boolean isEnabled(DropTargetEvent event)
    {
        if (!super.isEnabled(event)) {
            return false;
        }

        // Checked on every enablement query, so a drop containing any unsupported resource is
        // never enabled.
        return isValidDrop(event);
    }


    protected Request createTargetRequest()
    {
        CreateRequest request = new CreateRequest();
        request.setFactory(factory);
        return request;
    }


    protected final CreateRequest getCreateRequest()
    {
        return (CreateRequest) getTargetRequest();
    }


    @Override
    protected void handleDragOperationChanged()
    {
        // Copy is forced so the dropped resources are never moved.
        getCurrentEvent().detail = DND.DROP_COPY;
        super.handleDragOperationChanged();
    }


    @Override
    protected void handleDragOver()
    {
        getCurrentEvent().detail = DND.DROP_COPY;
        getCurrentEvent().feedback = DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND;

        super.handleDragOver();
    }


    @Override
    protected void handleDrop()
    {
        // The first file primes the shared request, so the target edit part is located before
        // per-file requests are built.
        IResource[] files = (IResource[]) getCurrentEvent().data;
        IFile file = (IFile) files[0];
        factory.setFile(file);
        updateTargetRequest();
        updateTargetEditPart();
        // The drop reports no operation unless the command below actually runs.
        getCurrentEvent().detail = DND.DROP_NONE;

        if (getTargetEditPart() != null) {
            CreateRequest targetRequest = (CreateRequest) getTargetRequest();
            CompoundCommand compositeCommand = new CompoundCommand("Add Screens");
            CreateRequest[] requests = new CreateRequest[files.length];

            // check for cycles
            Storyboard thisStory = (Storyboard) getTargetEditPart().getModel();

            // Requests are built last file first. One story file whose storyboard would contain
            // this storyboard aborts the whole drop, and no command runs.
            for (int i = files.length - 1; i >= 0; i--) {
                IFile nextFile = (IFile) files[i];

                CreateRequest nextRequest = new CreateRequest();
                PanelCreationFactory nextFactory = new PanelCreationFactory(editorContext);
                nextFactory.setFile(nextFile);
                nextRequest.setFactory(nextFactory);
                // Every new panel gets the same drop location.
                nextRequest.setLocation(targetRequest.getLocation());

                if ("story".equals(nextFile.getFileExtension())) {
                    // getNewObject loads the file here already, so a load failure throws during
                    // the drop.
                    Panel newPanel = (Panel) nextRequest.getNewObject();

                    if (PanelUtils.isNestedIn(thisStory, newPanel.getStory())) {
                        getCurrentEvent().detail = DND.DROP_NONE;
                        return;
                    }
                }

                requests[i] = nextRequest;
            }

            // The same reverse order applies here, so the last file's command is added to the
            // compound first.
            for (int i = files.length - 1; i >= 0; i--) {
                CreateRequest nextRequest = requests[i];
                Command addCommand = getTargetEditPart().getCommand(nextRequest);
                compositeCommand.add(addCommand);
            }

            // For a single file, unwrap yields that file's command itself instead of the wrapper.
            Command ultimateCommand = compositeCommand.unwrap();

            if (ultimateCommand != null && ultimateCommand.canExecute()) {
                EditPartViewer currentViewer = getViewer();
                currentViewer.getControl().forceFocus();
                currentViewer.getEditDomain().getCommandStack().execute(ultimateCommand);
                // Only an executed command reports the drop as a copy back to the drag source.
                getCurrentEvent().detail = DND.DROP_COPY;
            }
        }
    }


    protected void updateTargetRequest()
    {
        // Keeps the shared request's location in step with the pointer, so targeting follows the
        // mouse.
        getCreateRequest().setLocation(getDropLocation());
    }


    private boolean isValidDrop(DropTargetEvent event)
    {
        IResource[] resources = (IResource[]) event.data;

        // Data not yet available (null) is accepted provisionally.
        if (resources == null) {
            return true;
        }

        for (int i = 0; i < resources.length; i++) {
            IResource resource = resources[i];

            // Folders and projects are refused, and one file of another extension rejects the
            // whole set; one text file among five screen files blocks the drop.
            if (!(resource instanceof IFile)) {
                return false;
            }

            IFile file = (IFile) resource;
            String extension = file.getFileExtension();

            if (!"screen".equals(extension) && !"story".equals(extension)) {
                return false;
            }
        }

        return true;
    }
}
