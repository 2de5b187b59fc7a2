/*
 * Builds a new story Panel for a drop. The file given to setFile is loaded through the
 * ScreenLoader, and the loaded object becomes the panel's screen or its story, depending on its
 * type. The file stays set after each call, so one factory can be reused by calling setFile again
 * before the next getNewObject.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryFactory;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.requests.CreationFactory;

/**
 * Creates panels that wrap a dropped screen or storyboard file.
 */
public class PanelCreationFactory implements CreationFactory {

    private final ScreenLoader editorContext;

    private IFile file;


    public PanelCreationFactory(ScreenLoader editorContext)
    {
        this.editorContext = editorContext;
    }


    /**
     * Sets the file to be wrapped by a panel.
     * 
     * @param file the file
     */
    public void setFile(IFile file)
    {
        this.file = file;
    }


    public Object getNewObject()
    {
        // With no file set there is nothing to wrap, so no panel is created at all.
        if (file == null) {
            return null;
        }

        Panel panel = StoryFactory.eINSTANCE.createPanel();

        try {
            EObject storyOrScreen = editorContext.load(file);

            // Any other loaded type still yields a panel, with neither a screen nor a story set.
            if (storyOrScreen instanceof Screen) {
                panel.setScreen((Screen) storyOrScreen);
            }
            else if (storyOrScreen instanceof Storyboard) {
                panel.setStory((Storyboard) storyOrScreen);
            }
        }
        catch (IOException e) {
            // getNewObject declares no checked exceptions, so a load failure is rethrown
            // unchecked, with the file's workspace path in the message.
            throw new RuntimeException("Failed to load file " + file.getFullPath(), e);
        }

        return panel;
    }


    public Object getObjectType()
    {
        return StoryPackage.Literals.PANEL;
    }
}
