/*
 * Base for script sources that resolve resources by URI: relative names resolve against the
 * subclass's base URI, absolute names are accepted only as platform URIs, and the stream comes
 * from the source that ScriptSourceFactory builds.
 */
package com.ralnelin.ui;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.emf.common.util.URI;

/**
 * A read-only script source originating from a URI.
 */
abstract class UriScriptSource implements ScriptSource {

  /**
   * {@inheritDoc}
   */
  public final InputStream openResource(String name) {
    try {
      URI uri = URI.createURI(name);
      if (uri.isRelative()) {
        uri = uri.resolve(getBaseURI());
      } else if (uri.isPlatform() == false) {
        throw new IOException("Cannot load script from absolute url: " + uri);
      }
      ScriptSource script = ScriptSourceFactory.fromURI(uri);
      return script.openStream();
    } catch (Throwable ex) {
      // Any failure, including the IOException above, leaves unwrapped even though openResource
      // declares no checked exception.
      throw UriScriptSource.<RuntimeException>rethrow(ex);
    }
  }

  protected abstract URI getBaseURI();

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(
      Throwable thrown) throws T {
    throw (T) thrown;
  }
}
