/*
 * ProjectAsset that can say whether a node, template, category or entry belongs to it, and can
 * refresh.
 */
package com.ralnelin.ui;

interface AssetFilter extends ProjectAsset
{
   boolean contains( AssetNode group );

   boolean containsTemplate( PaletteTemplate part );

   boolean containsCategory( PaletteCategory group );

   boolean containsEntry( PaletteEntryProvider entry );

   void refresh();
}
