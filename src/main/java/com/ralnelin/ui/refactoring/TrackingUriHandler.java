package com.ralnelin.ui.refactoring;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.XMLResource.URIHandler;

/**
 * A {@link URIHandler} which intercepts URIs which are currently being loaded
 * and saved so it can make a determination as to whether or not the resource
 * has changed.
 * 
 * <p>A real {@link URIHandler} must be provided during construction which is then
 * proxied.
 */
class TrackingUriHandler extends ForwardingUriHandler {
  /**
   * These are sets, so repeats and ordering do not count. Only which URIs were seen matters.
   */
  private final Set/*<URI>*/ loadedUris = new HashSet();
  private final Set/*<URI>*/ savedUris = new HashSet();

  public TrackingUriHandler(URIHandler handler) {
    super(handler);
  }

  @Override
  protected URI mapLoadUri(URI uri) {
    loadedUris.add(uri);
    return super.mapLoadUri(uri);
  }

  @Override
  protected URI mapSaveUri(URI uri) {
    savedUris.add(uri);
    return super.mapSaveUri(uri);
  }

  /**
   * @return True if any loaded URIs were not re-saved (or vice versa)
   */
  public boolean hasChanges() {
    // Loading {a, b} and saving {a, c} is a change. Saving {b, a} is not.
    return !savedUris.equals(loadedUris);
  }
}
