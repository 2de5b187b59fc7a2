/*
 * Forwards the class and optional initial text unchanged to ModelCreationFactory; the superclass
 * does all of the object creation.
 */
package com.ralnelin.ui;

import com.ralnelin.model.util.ModelCreationFactory;

import org.eclipse.emf.ecore.EClass;

/**
 * Creates a new model object of one class, with the given text when not null.
 */
public class EClassCreationFactory extends ModelCreationFactory {

	public EClassCreationFactory(EClass eClass, String initialText) {
		super(eClass, initialText);
	}

}
