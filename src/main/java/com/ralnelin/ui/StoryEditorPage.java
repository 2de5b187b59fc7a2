/*
 * Abstract base for a story editor page that holds its parent StoryEditor and the editor's
 * ScreenLoader. createViewer builds a graphical viewer chosen by operating system and wires it up
 * in a fixed order. It then lets the canvas contents track the viewport width and hands the viewer
 * to the ScreenLoader. The page itself saves nothing.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.editors.story.BaseStoryEditor;
import com.ralnelin.ui.editors.story.StoryEditor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * A page in the story editor.
 */
public abstract class StoryEditorPage extends BaseStoryEditor {

    private final StoryEditor editor;

    private final ScreenLoader editorContext;


    /**
     * Constructs a new editor page.
     * 
     * @param editor the parent editor
     * @param partName the part name for the new editor page
     */
    public StoryEditorPage(StoryEditor editor, String partName)
    {
        super(editor);

        this.editor = editor;
        // Read once from the parent editor and exposed to subclasses through getEditorContext.
        this.editorContext = editor.getSupportHelper();

        setPartName(partName);
    }
    
    /**
     * A page-level save does nothing.
     */
    public void doSave(IProgressMonitor monitor)
    {
    }

    @Override
    protected void createViewer(Composite parent)
    {
        // createViewer2 must run first, because it installs the viewer that getViewer returns
        // here.
        createViewer2(parent);
        ScrollingGraphicalViewer viewer = (ScrollingGraphicalViewer) getViewer();
        ((FigureCanvas) viewer.getControl()).getViewport().setContentsTracksWidth(true);
        // The ScreenLoader receives the viewer only after it is configured and filled.
        editorContext.hookViewer(viewer);
    }


    private void createViewer2(Composite parent)
    {
        // The control must exist before the viewer is installed, configured and registered;
        // contents are loaded last.
        GraphicalViewer viewer = newViewer(parent);
        viewer.createControl(parent);
        setViewer(viewer);
        configureViewer();
        registerViewer();
        initContents();
    }


    private GraphicalViewer newViewer(Composite parent)
    {
        // macOS and Linux get dedicated viewer classes; any other system falls back to
        // CanvasViewer.
        if (ResourceManagers.isMac()) {
            return new CocoaViewer();
        }
        else if (ResourceManagers.isLinux()) {
            return new GtkViewer();
        }
        else {
            return new CanvasViewer();
        }
    }


    public StoryEditor getEditor()
    {
        return editor;
    }


    public ScreenLoader getEditorContext()
    {
        return editorContext;
    }

}
