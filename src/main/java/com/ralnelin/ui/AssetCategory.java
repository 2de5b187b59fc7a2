/*
 * Palette category that can report the ProjectAsset it belongs to.
 */
package com.ralnelin.ui;

interface AssetCategory extends PaletteCategory
{
   ProjectAsset getAsset();
}
