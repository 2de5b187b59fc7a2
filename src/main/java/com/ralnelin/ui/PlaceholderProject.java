/*
 * Acts as a ProjectAsset with nothing in it. Its tree is a lone "Assets" root, its only entry is a
 * PlaceholderEntry carrying the hint text, and it reports no templates or categories and no parent
 * for any node. Drops are accepted everywhere, while adds are refused.
 */
package com.ralnelin.ui;

import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteTemplateEntry;

public class PlaceholderProject extends AbstractRegistry
{
   private final PaletteEntryProvider placeholderEntry;
   private final PaletteEntryProvider[] entries;
   private final AssetNode assetsNode;

   public PlaceholderProject()
   {
      super();
      this.placeholderEntry = new PlaceholderEntry( this );
      // The same one-element array is returned by every getEntries call.
      this.entries = new PaletteEntryProvider[] { this.placeholderEntry };
      this.assetsNode = new PaletteCategoryItem( this, "Assets" );
   }

   public PaletteEntryProvider[] getEntries()
   {
      return this.entries;
   }

   public AssetNode getParent( AssetNode group )
   {
      return null;
   }

   public AssetNode getRootNode()
   {
      return this.assetsNode;
   }

   public AssetNode[] getChildren( AssetNode group )
   {
      // Returns null rather than an empty array; ProjectAssetCollection.computeRootChildren counts
      // null as zero children.
      return null;
   }

   public boolean canDrop( PaletteEntryProvider part, AssetNode group )
   {
      return true;
   }

   public static boolean isEmptyEntry( PaletteEntry entry )
   {
      // Recognizes the entry built by PlaceholderEntry.createPaletteEntry by its type and the
      // "empty" id.
      return ( entry instanceof PaletteTemplateEntry ) && "empty".equals( entry.getId() );
   }

   public PaletteTemplate[] getTemplates()
   {
      return emptyParts;
   }

   public PaletteTemplate findTemplate( String id )
   {
      return null;
   }

   public PaletteCategory[] getCategories()
   {
      return emptyGroups;
   }

   public boolean canAdd( PaletteTemplate part, PaletteCategory group )
   {
      return false;
   }
}
