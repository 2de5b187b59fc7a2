/*
 * A storyboard exposes its panels as an EMF list.
 */
package com.ralnelin.model.story;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Storyboard extends EObject {

	EList<Panel> getPanels();
}
