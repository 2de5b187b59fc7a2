/*
 * Mix-in giving an EObject a modifiable EList of Item entries.
 */
package com.ralnelin.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ItemSupport extends EObject {

	EList<Item> getItems();
}
