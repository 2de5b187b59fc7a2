/*
 * Runnable that hands a parsed asset to its listener's openAsset, so the listener can queue that
 * work through asyncExec.
 */
package com.ralnelin.ui;

class OpenAssetTask implements Runnable {
   
   final GalleryAsset asset;
   final GalleryLocationListener handler;

   OpenAssetTask(GalleryLocationListener handler, GalleryAsset asset) {
      this.handler = handler;
      this.asset = asset;
   }

   public void run() {
      handler.openAsset(asset);
   }

}
