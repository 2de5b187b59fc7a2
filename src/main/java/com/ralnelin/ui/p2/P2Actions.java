package com.ralnelin.ui.p2;

/**
 * This class exposes methods which are available to p2 actions.
 */
public final class P2Actions {

  /**
   * Every call returns a new instance; none is shared or cached.
   */
  public static IActionsInterface getInterface() {
    return new ActionsInterface();
  }
  
}
