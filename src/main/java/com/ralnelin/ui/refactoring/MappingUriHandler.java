/*
 * Maps each URI after the wrapped handler has resolved it, so lookups use absolute URI text.
 * Saving passes through unchanged.
 */
package com.ralnelin.ui.refactoring;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.XMLResource.URIHandler;

/**
 * Rewrites the references of a loaded file to the new locations of moved or renamed resources.
 * The map takes old absolute URI text to new: an exact entry applies to that URI, with or without
 * its fragment, and an entry of a folder to everything below it.
 */
class MappingUriHandler extends ForwardingUriHandler {

	private final Map uriMap;

	public MappingUriHandler(Map uriMap, URIHandler handler) {
		super(handler);
		this.uriMap = uriMap;
	}

	@Override
	public URI resolve(URI uri) {
		// Resolving first means a relative reference is compared with the map as the absolute URI
		// it stands for.
		return map(super.resolve(uri));
	}

	private URI map(URI uri) {
		// An exact entry including the fragment wins and is used as it stands, without adding the
		// fragment again.
		String mapped = (String) uriMap.get(uri.toString());
		if (mapped != null) {
			return URI.createURI(mapped);
		}
		URI base = uri.trimFragment();
		String text = base.toString();
		mapped = (String) uriMap.get(text);
		if (mapped == null) {
			for (Iterator iter = uriMap.entrySet().iterator(); iter.hasNext();) {
				Entry entry = (Entry) iter.next();
				String source = (String) entry.getKey();
				// The added slash keeps a folder entry from matching a sibling: "X/old" matches
				// "X/old/a.screen", giving the entry's value plus "/a.screen", but not
				// "X/older.screen". The first matching entry found ends the search.
				if (text.startsWith(source + '/')) {
					mapped = entry.getValue() + text.substring(source.length());
					break;
				}
			}
		}
		if (mapped == null) {
			return uri;
		}
		URI result = URI.createURI(mapped);
		// The fragment is put back after a whole-file or folder match, so references still point
		// at the same object inside the file.
		return uri.hasFragment() ? result.appendFragment(uri.fragment()) : result;
	}
}
