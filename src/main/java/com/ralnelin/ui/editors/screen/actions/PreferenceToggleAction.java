/*
 * Base for check-box actions whose checked state mirrors a boolean in the plugin's preference
 * store: running writes the state out, and update reads it back.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.actions.SafeRunAction;

import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceStore;

public abstract class PreferenceToggleAction extends SafeRunAction implements
    UpdateAction {
  
  private final String preferenceKey;

  public PreferenceToggleAction(String label) {
    super(label, IAction.AS_CHECK_BOX);
    // The key is taken once, from the subclass override, before any subclass constructor body
    // runs, so the override must not depend on subclass fields.
    this.preferenceKey = getPreferenceKey();
  }
  
  protected abstract String getPreferenceKey();

  protected void runAction() {
    savePreference(isChecked());
  }

  protected void savePreference(boolean checked) {
    IPreferenceStore store = UIPlugin.getInstance().getPreferenceStore();
    store.setValue(preferenceKey,  checked);
    UIPlugin.getInstance().savePluginPreferences();
  }

  public void update() {
    IPreferenceStore store = UIPlugin.getInstance().getPreferenceStore();
    boolean checked = store.getBoolean(preferenceKey);
    setChecked(checked);
  }

}
