/*
 * Builds one EMF resource set in which the model, story and overrides packages are known and both
 * file extensions go through the model resource factory.
 */
package com.ralnelin.model.util;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.overrides.OverridesPackage;
import com.ralnelin.model.story.StoryPackage;

import java.util.Map;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

/**
 * A resource set that reads and writes .screen and .story files.
 */
public class Persister {
	private final ResourceSet resourceSet = new ResourceSetImpl();

	public Persister() {
		// Registering the packages by namespace URI in this set's own registry lets loaded
		// documents resolve those namespaces.
		resourceSet.getPackageRegistry().put(ModelPackage.eNS_URI, ModelPackage.eINSTANCE);
		resourceSet.getPackageRegistry().put(StoryPackage.eNS_URI, StoryPackage.eINSTANCE);
		resourceSet.getPackageRegistry().put(OverridesPackage.eNS_URI, OverridesPackage.eINSTANCE);
		Map<String, Object> factories = resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap();
		// Resources are matched to a factory by file extension, so a URI ending in .screen or
		// .story is created by a ModelResourceFactoryImpl.
		factories.put("screen", new ModelResourceFactoryImpl());
		factories.put("story", new ModelResourceFactoryImpl());
	}

	public ResourceSet getResourceSet() {
		return resourceSet;
	}
}
