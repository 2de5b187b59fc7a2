package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.UIPlugin;

import org.eclipse.jface.resource.ResourceManager;

/**
 * Limits number of actual images created.
 */
class ImageQuota
{
  final ResourceManager resources = UIPlugin.getInstance().getWrappedResourceManager();
  public int count;
  
  // allows at most 100 images
  public boolean isUnderLimit()
  {
    // Counts every call, so the 101st and later checks return false.
    return count++ < 100;
  }
}
