/*
 * Static helpers that keep a ScreenFigureMapper in an EditPartViewer's property map, under a key
 * built from this class's name. setFactory must be called on a viewer before getFactory; otherwise
 * getFactory throws IllegalStateException.
 */
package com.ralnelin.ui;

import org.eclipse.gef.EditPartViewer;

/**
 * Stores a viewer's {@link ScreenFigureMapper} as a property of that viewer.
 */
public class ScreenFigureFactoryHolder {

	private final static String FACTORY_PROPERTY = ScreenFigureFactoryHolder.class.getName() + ".factory";

	/**
	 * No instances are made; all access is static.
	 */
	private ScreenFigureFactoryHolder() {
	}

	public static ScreenFigureMapper getFactory(EditPartViewer viewer) {
		ScreenFigureMapper result = (ScreenFigureMapper) viewer.getProperty(FACTORY_PROPERTY);
		if (result == null) {
			throw new IllegalStateException();
		}
		return result;
	}

	public static void setFactory(EditPartViewer viewer, ScreenFigureMapper factory) {
		viewer.setProperty(FACTORY_PROPERTY, factory);
	}

}
