/*
 * A single shared instance is reached through INSTANCE, and the private constructor allows no
 * other. isFactoryForType accepts only the PanelConnectionIndex class, compared by identity.
 * createAdapter returns a fresh PanelConnectionIndex whatever notifier or type it is given.
 */
package com.ralnelin.ui;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;

/**
 * Hands out the adapters the UI keeps on model objects: an object gets at most one adapter of a
 * type, created on first request.
 */
public class AdapterRegistry extends AdapterFactoryImpl {

	public static final AdapterRegistry INSTANCE = new AdapterRegistry();

	private AdapterRegistry() {
	}

	@Override
	public boolean isFactoryForType(Object type) {
		return type == PanelConnectionIndex.class;
	}

	@Override
	protected Adapter createAdapter(Notifier target, Object type) {
		return new PanelConnectionIndex();
	}
}
