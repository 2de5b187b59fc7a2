/*
 * Opens a full-screen presentation window for the edited screen, built from the result of
 * ScreenUtils.copyScreen rather than from the editor's screen itself.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.PresentationBuilder;
import com.ralnelin.ui.PresentationWindow;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.actions.SafeRunAction;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.editors.screen.ScreenUtils;

public class PresentationAction extends SafeRunAction {

  /**
   * Used both as the action id and as the command definition id, which ties the action to a
   * command and its key bindings.
   */
  public static final String PRESENTATION_ID = "com.ralnelin.ui.presentation";

  private final ScreenEditor editor;

  public PresentationAction(ScreenEditor editor) {
    this.editor = editor;
    setText("Presentation");
    setToolTipText("Full-Screen Presentation");
    setId(PRESENTATION_ID);
    setActionDefinitionId(PRESENTATION_ID);
    // Icons come from the plugin's action icon registry under the name "presentation".
    UIPlugin.getInstance().getActionIcons().setActionIcons(this, "presentation");
  }

  @Override
  protected void runAction() {
    Screen ss = ScreenUtils.copyScreen(editor.getScreen());
    PresentationWindow window = new PresentationWindow(PresentationBuilder.build(ss));
    window.open();
  }
}
