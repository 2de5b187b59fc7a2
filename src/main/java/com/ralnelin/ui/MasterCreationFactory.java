/*
 * Creates Master model objects for GEF creation requests, referencing either a whole screen stored
 * in a file or one container inside it named by an EMF URI fragment. getNewObject loads the file
 * with the active ScreenEditor's loader. It returns null when there is no file, when the fragment
 * resolves to nothing, or when the loaded screen contains the screen being edited.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Master;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.ui.PlatformUI;

public class MasterCreationFactory implements CreationFactory {

    private final IFile   file;
    private final String  fragment;

    public MasterCreationFactory(IFile file, String fragment) {
        this.file = file;
        this.fragment = fragment;
    }

    /**
     * Assumes the active editor of the active page is a ScreenEditor; any other editor makes the
     * cast throw.
     */
    private ScreenEditor getActiveEditor2() {
        return (ScreenEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
    }

    public Object getNewObject() {
        if (file == null) {
            return null;
        }

        ScreenEditor editor = getActiveEditor2();

        ScreenLoader loader = editor.getLoader();
        Screen screen;
        try {
            screen = (Screen) loader.load(file);
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (ScreenUtils.containsScreen(screen, editor.getScreen())) {
            return null;
        }

        Master m = null;
        if (fragment == null) {
            m = ModelFactory.eINSTANCE.createMaster();
            m.setScreen(screen);
        }
        else {
            // The fragment is looked up in the loaded screen's resource; a result that is not a
            // WidgetContainer makes the cast throw.
            final WidgetContainer c = (WidgetContainer) screen.eResource().getEObject(fragment);
            if (c != null) {
                m = ModelFactory.eINSTANCE.createMaster();
                m.setScreen(c);
                if (c instanceof Widget && ((Widget) c).isAnnotation()) {
                    m.setAnnotation(true);
                }
            }
        }

        return m;
    }

    public Object getObjectType() {
        return ModelPackage.Literals.MASTER;
    }

}
