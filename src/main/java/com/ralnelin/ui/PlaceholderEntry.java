/*
 * Single palette entry owned by a PlaceholderProject that shows a hint text. It matches every
 * filter, has order 0 and no keywords, and builds a text-only entry tagged "empty".
 */
package com.ralnelin.ui;

import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteTemplateEntry;

class PlaceholderEntry implements EntryProvider
{
   final PlaceholderProject project;

   PlaceholderEntry( PlaceholderProject project )
   {
      this.project = project;
   }

   @Override
   public String getKeywords()
   {
      return null;
   }

   @Override
   public ProjectAsset getAsset()
   {
      return this.project;
   }

   public PaletteEntry createPaletteEntry()
   {
      // The description doubles as the label, and the other slots are null.
      // PlaceholderProject.isEmptyEntry tests for the id "empty".
      PaletteTemplateEntry entry = new PaletteTemplateEntry( getDescription(), null, null, null, null );
      entry.setId( "empty" );
      return entry;
   }

   public String getDescription()
   {
      return "Place images and screens in 'assets' directory under your project to make them appear here";
   }

   @Override
   public boolean matches( String keyword )
   {
      return true;
   }

   @Override
   public int getOrder()
   {
      return 0;
   }
}
