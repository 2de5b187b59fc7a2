/*
 * Named node of the asset tree, tagged with KIND_ASSET or KIND_GROUP.
 */
package com.ralnelin.ui;

public interface AssetNode
{
   public static final int KIND_ASSET = 0;
   public static final int KIND_GROUP = 1;


   String getName();

   int getKind();
}
