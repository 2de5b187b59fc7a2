/*
 * A GEF EditPart exposing a JFace ResourceManager; figures take one as owner.
 */
package com.ralnelin.ui;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.resource.ResourceManager;

public interface ResourceEditPart extends EditPart {
    public ResourceManager getResourceManager();
}
