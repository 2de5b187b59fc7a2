/*
 * Configures EMF XML persistence for the model: the constructor fixes the encoding and URI
 * handling, getDefaultURIFragment builds positional ids from the containment path, doLoad guards
 * against partial loads, and createXMLHelper hooks attribute conversion.
 */
package com.ralnelin.model;

import com.ralnelin.model.util.ResourceURIHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.xmi.XMLHelper;
import org.eclipse.emf.ecore.xmi.impl.XMLHelperImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

/**
 * XML resource of .screen and .story files. URI-valued attributes pass through the URI handler
 * like references do, so they are stored relative to the file. A load that fails leaves no
 * contents.
 */
public class ModelResource extends XMLResourceImpl {

	public ModelResource(URI uri) {
		super(uri);
		setEncoding("UTF-8");
		// One handler instance goes into both option maps, so loads and saves map references the
		// same way.
		ResourceURIHandler uriHandler = new ResourceURIHandler();
		getDefaultLoadOptions().put(OPTION_URI_HANDLER, uriHandler);
		getDefaultSaveOptions().put(OPTION_URI_HANDLER, uriHandler);
	}

	/**
	 * The containment path fragment of the object, e.g. "//@widgets.2", which ignores the name
	 * that otherwise serves as its fragment.
	 */
	public String getDefaultURIFragment(EObject eObject) {
		// Written in full because this package declares its own List widget interface, which would
		// otherwise shadow java.util.List.
		java.util.List<String> segments = new ArrayList<String>();
		InternalEObject internalEObject = (InternalEObject)eObject;
		// Climbs from the object to its root, recording at each step the segment its container
		// gives it; the update step reads the container of the object just moved to.
		for (InternalEObject container = internalEObject.eInternalContainer(); container != null; container = internalEObject
				.eInternalContainer()) {
			segments.add(container.eURIFragmentSegment(internalEObject.eContainingFeature(), internalEObject));
			internalEObject = container;
		}
		// Segments were collected child-first, so they are appended in reverse after the root's
		// own segment, in root-down order.
		StringBuilder result = new StringBuilder("/").append(getURIFragmentRootSegment(internalEObject));
		for (int i = segments.size() - 1; i >= 0; i--) {
			result.append('/').append(segments.get(i));
		}
		return result.toString();
	}

	/**
	 * Map here is java.util.Map from the explicit import, which takes precedence over this
	 * package's Map widget interface.
	 */
	@Override
	public void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException {
		try {
			super.doLoad(inputStream, options);
		}
		catch (IOException | RuntimeException e) {
			// Removes whatever was parsed before the failure, then rethrows the same exception
			// unchanged.
			getContents().clear();
			throw e;
		}
	}

	@Override
	protected XMLHelper createXMLHelper() {
		return new XMLHelperImpl(this) {
			@Override
			protected Object createFromString(EFactory eFactory, EDataType eDataType, String value) {
				Object result = super.createFromString(eFactory, eDataType, value);
				// Only non-null values of the URI data type are resolved against resourceURI;
				// every other type passes through as the default conversion made it.
				return eDataType == ModelPackage.Literals.URI_DATA_TYPE && result != null ? resolve((URI)result, resourceURI) : result;
			}

			@Override
			public String convertToString(EFactory factory, EDataType dataType, Object value) {
				// The reverse of the load step: URI values are deresolved first and then converted
				// by the default code.
				return super.convertToString(factory, dataType,
						dataType == ModelPackage.Literals.URI_DATA_TYPE && value != null ? deresolve((URI)value) : value);
			}
		};
	}
}
