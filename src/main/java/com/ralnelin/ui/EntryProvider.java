/*
 * Palette entry provider that also carries its asset, keywords, description and sort order.
 */
package com.ralnelin.ui;

interface EntryProvider extends PaletteEntryProvider
{
   ProjectAsset getAsset();

   String getKeywords();

   String getDescription();

   int getOrder();
}
