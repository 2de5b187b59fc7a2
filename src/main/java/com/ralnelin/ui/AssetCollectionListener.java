/*
 * Passes every change event from a member asset to its owning collection, which then drops its
 * caches.
 */
package com.ralnelin.ui;

class AssetCollectionListener implements AssetChangeListener
{
   final ProjectAssetCollection owner;

   AssetCollectionListener( ProjectAssetCollection owner )
   {
      this.owner = owner;
   }

   public void onChanged( ProjectEvent event )
   {
      this.owner.invalidateCache();
   }
}
