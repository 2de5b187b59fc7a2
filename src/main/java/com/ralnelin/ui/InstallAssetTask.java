package com.ralnelin.ui;

import org.eclipse.core.resources.IResource;

/**
 * Runs once the import wizard has completed with a resource.
 */
class InstallAssetTask implements Runnable {

   final GalleryAsset asset;
   final IResource resource;
   final GalleryLocationListener handler;

   InstallAssetTask(GalleryLocationListener handler, GalleryAsset asset, IResource resource) {
      this.handler = handler;
      this.asset = asset;
      this.resource = resource;
   }

   /**
    * Runs installAsset with the resource returned by the import wizard.
    */
   public void run() {
      handler.installAsset(asset, resource);
   }

}
