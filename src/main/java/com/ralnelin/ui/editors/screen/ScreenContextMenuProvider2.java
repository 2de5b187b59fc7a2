/*
 * Builds a right-click menu from GEF's standard groups. A create-guide action always goes into the
 * add group, and a delete-guide action is added only while it is enabled. Both actions are created
 * once for the viewer and reused. ContextMenuProvider rebuilds the menu each time it is about to
 * show, so the enabled check runs on every showing.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.editors.screen.actions.DeleteGuideAction;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.CreateGuideAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IMenuManager;

public class ScreenContextMenuProvider2 extends ContextMenuProvider
{

  private CreateGuideAction guideAction;
  private DeleteGuideAction widgetAction;

  /**
   * Constructor.
   * 
   * @param viewer
   *          the EditPartViewer
   */
  public ScreenContextMenuProvider2(EditPartViewer viewer) {
    super(viewer);
    this.guideAction = new CreateGuideAction(getViewer());
    this.widgetAction = new DeleteGuideAction(getViewer());
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.gef.ContextMenuProvider#buildContextMenu(org.eclipse.jface.action.IMenuManager)
   */
  public void buildContextMenu(IMenuManager menu) {
    GEFActionConstants.addStandardActionGroups(menu);
    menu.appendToGroup(GEFActionConstants.GROUP_ADD, guideAction);
    if (widgetAction.isEnabled()) {
      menu.appendToGroup(GEFActionConstants.GROUP_ADD, widgetAction);
    }
  }
}
