package com.ralnelin.model.util;

import org.eclipse.emf.ecore.xmi.impl.URIHandlerImpl;

/**
 * The URI handler of model files: a URI is stored relative to the file when both are platform
 * URIs of the same kind (platform:/resource, platform:/plugin) or share a scheme otherwise, and
 * absolute when not.
 */
public class ResourceURIHandler extends URIHandlerImpl.PlatformSchemeAware {
}
