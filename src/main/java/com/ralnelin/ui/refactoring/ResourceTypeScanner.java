package com.ralnelin.ui.refactoring;

import com.ralnelin.ui.ResourceFilter;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceProxy;

/**
 * A {@link ResourceFilter} which accepts no resources (controlling the
 * {@link ReferenceScanner}) but scanning those files for the existence
 * of different file types. Useful for upfront checking such that we
 * may short circuit potentially large scans of resources for which no
 * references will be found anyway.
 */
class ResourceTypeScanner implements ResourceFilter {

  /**
   * These flags only ever change from false to true, so one instance accumulates results over
   * several scans.
   */
  public boolean hasImages;
  public boolean hasStories;
  public boolean hasScreens;

  public boolean accept(IResourceProxy proxy) {
    if (proxy.getType() == IResource.FILE) {
      String name = proxy.getName();
      // The checks run in order, so each name counts as one type only. ".svg" counts as an image,
      // along with the extensions ScreenUtils accepts.
      if (name.endsWith(".screen")) {
        hasScreens = true;
      } else if (name.endsWith(".story")) {
        hasStories = true;
      } else if (ScreenUtils.hasImageExtension(name) || name.endsWith(".svg")) {
        hasImages = true;
      }
    }

    // Never accepting anything keeps the scanner from collecting files while the flags are
    // gathered.
    return false;
  }

  public boolean hasResources() {
    return hasImages || hasStories || hasScreens;
  }
}
