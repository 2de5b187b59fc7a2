/*
 * Hides workspace files whose full paths were already in the storyboard when the filter was built.
 * Non-file resources always pass.
 */
package com.ralnelin.ui;

import java.util.Set;

import org.eclipse.core.resources.IResource;

final class ExistingFileFilter implements ResourceFilter2 {
   private final Set existingPaths;
   final AddScreenAction action;
   public ExistingFileFilter(AddScreenAction action) {
      this.action = action;
      // The path set is taken once here, so later changes to the storyboard do not reach this
      // filter.
      existingPaths = action.collectExistingPaths();
   }
   public boolean accept(IResource resource) {
      if (resource.getType() != IResource.FILE)
         return true;
      return !existingPaths.contains(resource.getFullPath());
   }
}
