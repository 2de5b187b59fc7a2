/*
 * Callback that receives a ProjectEvent from a ProjectAsset it is registered with.
 */
package com.ralnelin.ui;

import java.util.EventListener;

public interface AssetChangeListener extends EventListener
{
   void onChanged( ProjectEvent event );
}
