/*
 * GEF creation factory that, on each request, builds a fresh instance of one fixed EClass through
 * ModelFactory.eINSTANCE and reports that EClass as the object type.
 */
package com.ralnelin.model.util;

import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.Widget;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.requests.CreationFactory;

/**
 * Creates a new model object of one class, a widget with the given text (none when null).
 */
public class ModelCreationFactory implements CreationFactory {
	private final EClass eClass;
	private final String initialText;

	public ModelCreationFactory(EClass eClass, String initialText) {
		this.eClass = eClass;
		this.initialText = initialText;
	}

	public Object getNewObject() {
		EObject object = ModelFactory.eINSTANCE.create(eClass);
		// A null text, or a class that does not produce a Widget, leaves the new object's text at
		// its default.
		if (initialText != null && object instanceof Widget) {
			((Widget)object).setText(initialText);
		}
		return object;
	}

	public Object getObjectType() {
		return eClass;
	}
}
