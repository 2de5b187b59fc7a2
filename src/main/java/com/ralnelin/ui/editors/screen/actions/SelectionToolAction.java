/*
 * Switches the screen editor to the GesturePanningTool, registered under one id as both the action
 * and its command definition.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.ui.GesturePanningTool;
import com.ralnelin.ui.editors.screen.ScreenEditor;

public class SelectionToolAction extends SetToolAction {

  public static final String selectionToolId = "com.ralnelin.ui.selectionTool";
  
  public SelectionToolAction(ScreenEditor editor) {
    super(editor, GesturePanningTool.class);
    setId(selectionToolId);
    setActionDefinitionId(selectionToolId);
    setText("Selection Tool");
  }
}
