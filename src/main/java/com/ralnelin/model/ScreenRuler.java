/*
 * Ruler whose guides are changed through the returned list, since it has no setter.
 */
package com.ralnelin.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ScreenRuler extends EObject {

	EList<RulerGuide> getGuides();
}
