package com.ralnelin.model.provider;

import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;

/**
 * Item providers (labels, children, property descriptors) for the model objects, taken from
 * their EClasses by EMF.Edit's reflective item provider.
 */
public class ModelItemProviderAdapterFactory extends ReflectiveItemProviderAdapterFactory {
}
