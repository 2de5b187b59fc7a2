/*
 * Toggle action for grid display; PreferenceToggleAction keeps its checked state under the
 * preference key showGrid, and the same id serves as both action id and command definition id.
 */
package com.ralnelin.ui.editors.screen.actions;

/**
 * Action to toggle grid visibility.
 */
public class ShowGridAction extends PreferenceToggleAction {
  public static final String GRID_ID = "com.ralnelin.ui.toggleGrid";
  public static final String GRID_LABEL = "Show Grid";

  public ShowGridAction() {
    super(GRID_LABEL);
    setToolTipText(GRID_LABEL);
    setId(GRID_ID);
    setActionDefinitionId(GRID_ID);
  }

  @Override
  protected String getPreferenceKey() {
    return "showGrid";
  }

}
