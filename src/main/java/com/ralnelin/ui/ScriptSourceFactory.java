package com.ralnelin.ui;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;

/**
 * Static factory. fromURI returns null for a null URI, a workspace URI with no file, or a
 * malformed URL.
 */
public class ScriptSourceFactory {

  private ScriptSourceFactory() {
    // no instances
  }

  /**
   * @param url
   * @return a script source for the specified URL
   */
  public static ScriptSource fromURL(URL url) {
    return new UrlSvgDescriptor(url);
  }

  /**
   * @param file
   * @return a script source for the specified Eclipse file handle
   */
  public static ScriptSource fromFile(IFile file) {
    return new FileScriptSource(file);
  }

  /**
   * @param uri
   * @return a script source for the specified URI
   */
  public static ScriptSource fromURI(URI uri) {
    if (uri == null) {
      return null;
    }
    // Workspace resources are read as files; every other URI goes through a URL.
    if (uri.isPlatformResource()) {
      IFile file = ResourceUris.getFile(uri);
      if (file == null) {
        return null;
      }
      return fromFile(file);
    }

    URL url;
    try {
      url = ResourceUris.toUrl(uri);
    } catch (MalformedURLException ex) {
      // The user sees the error and the caller gets null instead of an exception.
      UIPlugin.showError(ex);
      return null;
    }
    return fromURL(url);
  }
}
