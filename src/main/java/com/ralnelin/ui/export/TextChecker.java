/*
 * Walks a screen and its whole containment tree, offering each single-valued string attribute
 * value to the subclass's accepts. The first rejection sets valid to false and stops the walk.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.Screen;

import java.util.Iterator;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * Checks every text of a screen (all string attributes of the screen and its widgets); valid
 * stays true while each text passes.
 */
abstract class TextChecker {
	/**
	 * Never reset, so after one failure a further scan checks nothing.
	 */
	boolean valid = true;

	void scan(Screen screen) {
		check(screen);
		for (Iterator<EObject> it = screen.eAllContents(); valid && it.hasNext();) {
			check(it.next());
		}
	}

	private void check(EObject object) {
		for (EAttribute attribute : object.eClass().getEAllAttributes()) {
			if (!valid) {
				return;
			}
			// Only single-valued EString attributes count; lists and other data types are skipped,
			// and null values never reach accepts.
			if (attribute.getEAttributeType() != EcorePackage.Literals.ESTRING || attribute.isMany()) {
				continue;
			}
			Object value = object.eGet(attribute);
			if (value != null && !accepts((String) value)) {
				valid = false;
			}
		}
	}

	protected abstract boolean accepts(String text);
}
