/*
 * Toggle action for ruler display; PreferenceToggleAction keeps its checked state under the
 * preference key showRulers, its id doubles as the command definition id and its label serves as
 * the tooltip.
 */
package com.ralnelin.ui.editors.screen.actions;

/**
 * Action to toggle ruler visibility.
 */
public class ShowRulersAction extends PreferenceToggleAction {
  public static final String RULERS_ID = "com.ralnelin.ui.toggleRulers";
  public static final String RULERS_LABEL = "Show Rulers";

  public ShowRulersAction() {
    super(RULERS_LABEL);
    setToolTipText(RULERS_LABEL);
    setId(RULERS_ID);
    setActionDefinitionId(RULERS_ID);
  }

  @Override
  protected String getPreferenceKey() {
    return "showRulers";
  }

}
