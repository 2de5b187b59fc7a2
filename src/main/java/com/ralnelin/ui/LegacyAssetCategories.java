/*
 * Subset of category name constants; each value equals the same-named constant in AssetCategories.
 */
package com.ralnelin.ui;

public interface LegacyAssetCategories {

   String android4Category = "Android4";
   String android44Category = "Android44";
   String android5Category = "Android5";
   String bootstrapCategory = "Bootstrap";
   String foundationCategory = "Foundation";
   String windowsPhoneCategory = "WindowsPhone";
   String ipadCategory = "iPad";
   String iphoneCategory = "iPhone";
}
