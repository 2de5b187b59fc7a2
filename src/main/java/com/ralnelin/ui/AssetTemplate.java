/*
 * Palette template that can report the ProjectAsset it came from.
 */
package com.ralnelin.ui;

interface AssetTemplate extends PaletteTemplate
{
   ProjectAsset getAsset();
}
