/*
 * Accepts only files whose names end in .screen, rejecting all non-file resources;
 * ReferenceUpdater uses it when only images are among the mapped resources.
 */
package com.ralnelin.ui.refactoring;

import com.ralnelin.ui.ResourceFilter;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceProxy;

class ScreenFilter implements ResourceFilter {

  public boolean accept(IResourceProxy proxy) {
    if (proxy.getType() == IResource.FILE) {
      return proxy.getName().endsWith(".screen");
    } else {
      return false;
    }
  }

}
