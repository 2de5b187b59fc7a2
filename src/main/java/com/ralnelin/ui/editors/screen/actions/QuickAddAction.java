/*
 * Opens the Quick Add dialog over the active shell for the given screen editor.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.actions.SafeRunAction;
import com.ralnelin.ui.editors.screen.ScreenEditor;

/**
 * This action shows Quick Add dialog which allows to quickly add new wireframe
 * elements to a screen.
 */
public class QuickAddAction extends SafeRunAction {

  /**
   * Used both as the action id and as the command definition id.
   */
  public static final String QUICK_ADD_ID = "com.ralnelin.ui.quickAdd";

  private final ScreenEditor editor;

  public QuickAddAction(ScreenEditor editor) {
    this.editor = editor;
    ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
    setText("Quick Add...");
    icons.setActionIcons(this, "quick-add");
    setId(QUICK_ADD_ID);
    setActionDefinitionId(QUICK_ADD_ID);
  }

  @Override
  protected void runAction() {
    // The dialog reads the palette's entries with no null check, so it is opened only when a
    // palette exists; otherwise running does nothing.
    if (editor.getPaletteManager().getPalette() != null) {
      new QuickAddDialog(UIPlugin.getActiveShell2(), editor).open();
    }
  }

}
