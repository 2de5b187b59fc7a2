/*
 * Accepts only files whose names end in .story, rejecting all non-file resources; chosen when
 * stories are the only mapped resource kind found.
 */
package com.ralnelin.ui.refactoring;

import com.ralnelin.ui.ResourceFilter;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceProxy;

class StoryFilter implements ResourceFilter {

  public boolean accept(IResourceProxy proxy) {
    if (proxy.getType() == IResource.FILE) {
      return proxy.getName().endsWith(".story");
    } else {
      return false;
    }
  }

}
