/*
 * Pastes workspace files copied to the clipboard into the active story editor's storyboard as new
 * panels. The clipboard is read afresh on each refresh, to set the label and the pasteable flag,
 * and again on paste, to build the command. Each .screen file becomes a panel showing that screen,
 * and each .story file becomes a panel referencing that storyboard. All panels are added through
 * one compound command. The paste is all-or-nothing: if any file fails to load, nothing is added.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryFactory;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.actions.SelectionActionBase;
import com.ralnelin.ui.editors.story.PanelUtils;
import com.ralnelin.ui.editors.story.StoryEditor;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ResourceTransfer;

/**
 * Action that pastes IResources onto the .story file.
 */
public class PasteAction extends SelectionActionBase {

    /** The pasteable status */
    private boolean pasteable;

    /**
     * Constructs a new paste action for the given part.
     */
    public PasteAction(IWorkbenchPart part) {
        super(part);

        // Using the workbench paste id lets the editor's global Paste menu entry and key binding
        // reach this action.
        setId(ActionFactory.PASTE.getId());
        setActionDefinitionId("org.eclipse.ui.edit.paste");

        setToolTipText("Paste");
        setText("Paste");
        ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
        setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE));
        setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE_DISABLED));
    }

    private Object getClipboardResources() {
        Object resources = null;
        // The clipboard holds native resources, so it is disposed in finally even if reading
        // fails.
        Clipboard clipboard = new Clipboard(null);
        try {
            resources = readClipboard(clipboard);
        } finally {
            clipboard.dispose();
        }
        return resources;
    }

    /**
     * Returns the array only when every entry is a file ending in .screen or .story. A single
     * folder or other file rejects the whole selection, and an empty array also yields null.
     */
    private Object readClipboard(Clipboard clipboard) {
        Object contents = clipboard.getContents(ResourceTransfer.getInstance());
        if(!(contents instanceof IResource[])) {
            return null;
        }

        IResource[] resources = (IResource[]) contents;
        if(resources.length == 0) {
            return null;
        }

        for(int i = 0; i < resources.length; i++) {
            IResource resource = resources[i];
            if(resource.getType() != IResource.FILE) {
                return null;
            }

            String extension = resource.getFileExtension();
            if(!"screen".equals(extension) && !"story".equals(extension)) {
                return null;
            }
        }

        return resources;
    }

    /**
     * Updates the pasteable state and the label from the clipboard contents.
     */
    @Override
    protected void refresh() {
        super.refresh();

        String name = "Paste";

        Object resources = getClipboardResources();
        // pasteable is updated together with the label and is read through canPaste.
        pasteable = resources != null;
        if(pasteable) {
            IResource[] resourceArray = (IResource[]) resources;

            // Set the name based on the types of the pasted files
            boolean screens = false;
            boolean story = false;
            for(int i = 0; i < resourceArray.length; i++) {
                String extension = resourceArray[i].getFileExtension();
                if("screen".equals(extension)) {
                    screens = true;
                } else if("story".equals(extension)) {
                    story = true;
                }
            }
            // Example: one .story file gives Paste Storyboard, two .screen files give Paste
            // Screens, and a .screen together with a .story gives plain Paste. A single file that
            // is not a screen must be a story, because readClipboard admits only those two kinds.
            if(resourceArray.length == 1) {
                if(screens) {
                    name = "Paste Screen";
                } else {
                    name = "Paste Storyboard";
                }
            } else {
                if(screens && story) {
                    name = "Paste";
                } else if(screens) {
                    name = "Paste Screens";
                } else {
                    name = "Paste Storyboards";
                }
            }
        }

        setText(name);
        setToolTipText(name);
    }

    @Override
    protected boolean calculateEnabled() {
        // The action is always enabled; whether there is anything to paste is exposed separately
        // through canPaste.
        return true;
    }

    public boolean canPaste() {
        return pasteable;
    }

    /**
     * Paste the contents of the clipboard.
     */
    @Override
    public void performAction() {
        // The command is built from the clipboard's current contents, which may differ from those
        // seen at the last refresh, and nothing runs when no command results.
        Command cmd = createPasteCommand();
        if(cmd != null) {
            execute(cmd);
        }
    }

    /**
     * Paste the resource into the current storyboard.
     * 
     * @return command to perform the paste, or null if there is none (for
     * instance, if the clipboard data cannot be pasted here)
     */
    private Command createPasteCommand() {
        Command cmd = null;

        Object resources = getClipboardResources();
        if(resources instanceof IResource[]) {
            cmd = buildCommand((IResource[]) resources);
        }

        return cmd;
    }

    /**
     * Returns the paste command.
     */
    private Command buildCommand(IResource[] resources) {
        final CompoundCommand compoundCmd = new CompoundCommand();

        StoryEditor editor = (StoryEditor) getWorkbenchPart();
        final Storyboard storyboard = editor.getStoryboard();

        // Give up on pasting if any of the resources cannot be loaded
        if(!canLoadAll(resources)) {
            return null;
        }

        // Once the trial load has passed, each file is loaded again through the editor's support
        // helper, and the models it returns are the ones set on the panels.
        ScreenLoader helper = editor.getSupportHelper();
        for(int i = 0; i < resources.length; i++) {
            // The cast holds because readClipboard admits only entries of type FILE.
            IFile resource = (IFile) resources[i];

            Panel newPanel = StoryFactory.eINSTANCE.createPanel();

            EObject model;
            try {
                model = helper.load(resource);
            } catch(IOException e) {
                // A load failure at this point, after the trial load succeeded, surfaces as an
                // unchecked exception.
                throw new RuntimeException(e);
            }

            boolean nested = false;
            if(model instanceof Screen) {
                newPanel.setScreen((Screen) model);
            } else {
                // Anything other than a Screen is cast to Storyboard, since only .screen and
                // .story files get this far.
                Storyboard referencedBoard = (Storyboard) model;
                if(PanelUtils.isNestedIn(storyboard, referencedBoard)) {
                    nested = true;
                }
                newPanel.setStory(referencedBoard);
            }

            // Nested storyboards are not added as panels
            if(!nested) {
                compoundCmd.add(new AddToListCommand(storyboard, newPanel, StoryPackage.Literals.STORYBOARD__PANELS));
            }
        }

        // When only one panel was added, unwrap returns that single command. The label comes from
        // the current action text, such as Paste Screens.
        Command cmd = compoundCmd.unwrap();
        cmd.setLabel(getText());
        return cmd;
    }

    private boolean canLoadAll(IResource[] resources) {
        // Every file is loaded once with a fresh loader. The first failure shows an error naming
        // that file's workspace path and ends the check with false.
        ScreenLoader loader = new ScreenLoader(null);
        for(int i = 0; i < resources.length; i++) {
            IFile resource = (IFile) resources[i];
            try {
                loader.load(resource);
            } catch(IOException e) {
                UIPlugin.showErrorWithMessage("Failed to load contents from "
                        + resource.getFullPath(), e);
                return false;
            }
        }
        return true;
    }
}
