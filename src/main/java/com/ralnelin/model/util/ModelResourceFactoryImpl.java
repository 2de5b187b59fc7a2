/*
 * Resource factory whose createResource wraps any given URI in a new ModelResource, one per call.
 */
package com.ralnelin.model.util;

import com.ralnelin.model.ModelResource;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;

public class ModelResourceFactoryImpl extends ResourceFactoryImpl {

	@Override
	public Resource createResource(URI uri) {
		return new ModelResource(uri);
	}
}
