package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.editors.screen.ScreenEditor;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.Tool;
import org.eclipse.jface.action.Action;

/**
 * An action that sets an active tool for an instance of ScreenEditor.
 */
public class SetToolAction extends Action {
  private final ScreenEditor editor;
  private final Class toolClass;

  /**
   * Constructs this action for the given editor and tool class.
   */
  public SetToolAction(ScreenEditor editor, Class toolClass) {
    this.editor = editor;
    this.toolClass = toolClass;
  }

  /**
   * Creates an instance of the tool class, makes it the active tool
   * and sets its viewer.
   */
  public void run() {
    DefaultEditDomain domain = editor.getEditDomain();
    try {
      // toolClass needs an accessible no-argument constructor. If it fails, an error is shown and
      // the active tool stays as it was.
      Tool tool = (Tool) toolClass.newInstance();
      domain.setActiveTool(tool);
      tool.setViewer(editor.getGraphicalViewer());
    }
    catch (InstantiationException x) {
      UIPlugin.showError(x);
    }
    catch (IllegalAccessException x) {
      UIPlugin.showError(x);
    }
  }
}
