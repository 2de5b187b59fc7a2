/*
 * Asset tree node that can report the ProjectAsset holding it.
 */
package com.ralnelin.ui;

interface AssetChildNode extends AssetNode
{
   public ProjectAsset getAsset();
}
