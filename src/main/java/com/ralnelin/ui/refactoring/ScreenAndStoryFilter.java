/*
 * Accepts only files whose names end in .screen or .story; folders and other non-file resources
 * are always rejected, whatever their name.
 */
package com.ralnelin.ui.refactoring;

import com.ralnelin.ui.ResourceFilter;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceProxy;

class ScreenAndStoryFilter implements ResourceFilter {

  public boolean accept(IResourceProxy proxy) {
    if (proxy.getType() == IResource.FILE) {
      String name = proxy.getName();
      return name.endsWith(".screen") || name.endsWith(".story");
    } else {
      return false;
    }
  }

}
