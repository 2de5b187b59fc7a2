/*
 * Supplies GEF creation requests with new Master model objects that wrap a screen loaded from a
 * file given beforehand. setFile must be called first; until then getNewObject returns null. Each
 * new Master is marked dimmed, and getObjectType reports the Master model class.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.Master;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Screen;
import com.ralnelin.ui.ScreenLoader;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.gef.requests.CreationFactory;

public class MasterCreationFactory implements CreationFactory {

    private final ScreenLoader loader;
    private IFile file;

    public MasterCreationFactory(ScreenLoader loader) {
        this.loader = loader;
    }

    public void setFile(IFile file) {
        this.file = file;
    }

    public Object getNewObject() {
        if (file == null)
            return null;
        Master newMaster = ModelFactory.eINSTANCE.createMaster();
        try {
            // The screen is loaded again on every call; an IOException is rethrown unchecked, and
            // no Master is returned.
            newMaster.setScreen((Screen) loader.load(file));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        newMaster.setDimmed(true);
        return newMaster;
    }

    public Object getObjectType() {
        return ModelPackage.Literals.MASTER;
    }

}
