/*
 * Returns the license data that the plugin's product info holds, for callers that go through
 * IActionsInterface.
 */
package com.ralnelin.ui.p2;

import com.ralnelin.ui.UIPlugin;

import java.util.Map;

/**
 * <code>P2Actions</code> implementation.
 */
class ActionsInterface implements IActionsInterface {

  public Map getLicenseData() {
    return UIPlugin.getInstance().getProductInfo().getLicenseData();
  }
  
}
