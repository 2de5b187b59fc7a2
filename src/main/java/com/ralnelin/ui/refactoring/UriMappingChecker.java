/*
 * Matches a file when at least one of its references, compared as URI text, equals or starts with
 * a key of the old-to-new URI map; files without references never match.
 */
package com.ralnelin.ui.refactoring;

import com.ralnelin.ui.ReferenceMatcher;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;

class UriMappingChecker implements ReferenceMatcher {
  // Maps from old URIs to corresponding new URIs
  private final Map uriMap;

  public UriMappingChecker(Map uriMapping) {
    if (uriMapping == null) {
      throw new NullPointerException();
    }
    uriMap = uriMapping;
  }

  /**
   * The exact lookup is a fast path; the loop then tests each key as a plain string prefix, so key
   * "p/img" matches "p/img/a.png" and also "p/img2/b.png".
   */
  private boolean matchesUri(URI uri) {
    String uriText = uri.toString();
    if (uriMap.containsKey(uriText)) {
      return true;
    }

    for (Iterator iter = uriMap.keySet().iterator(); iter.hasNext(); ) {
      String sourceUri = (String) iter.next();
      if (uriText.startsWith(sourceUri)) {
        return true;
      }
    }

    return false;
  }

  public boolean matches(IFile file, List references) {
    if (references.isEmpty()) {
      return false;
    } else {
      for (Iterator iter = references.iterator(); iter.hasNext(); ) {
        URI reference = (URI) iter.next();
        if (matchesUri(reference)) {
          return true;
        }
      }
      return false;
    }
  }

}
