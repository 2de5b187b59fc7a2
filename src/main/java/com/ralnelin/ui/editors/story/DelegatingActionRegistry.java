package com.ralnelin.ui.editors.story;

import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.IAction;

/**
 * This {@link ActionRegistry} falls back to another action registry for
 * actions that it does not hold itself.
 */
public class DelegatingActionRegistry extends ActionRegistry {

  private ActionRegistry fallbackRegistry;

  public void setFallbackRegistry(ActionRegistry registry) {
    this.fallbackRegistry = registry;
  }

  @Override
  public IAction getAction(Object key) {
    // Local actions take precedence. The fallback is asked only when this registry has no action
    // for the key, and it may be unset.
    IAction action = super.getAction(key);
    if (action == null && this.fallbackRegistry != null) {
      action = this.fallbackRegistry.getAction(key);
    }
    return action;
  }
}
