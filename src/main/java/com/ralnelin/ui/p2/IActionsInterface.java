package com.ralnelin.ui.p2;

import java.util.Map;

/**
 * Methods available to p2 actions.
 */
public interface IActionsInterface {

  /**
   * Returns the current license data as an untyped map.
   */
  Map getLicenseData();
  
}
