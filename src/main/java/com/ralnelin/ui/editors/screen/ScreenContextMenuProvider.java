/*
 * Builds the screen editor's right-click menu from actions in the given registry, placing each one
 * into named groups. An action appears only when the registry holds it and it is enabled, so the
 * menu follows the current selection each time it is built. Align, Distribute, Order and Size
 * actions are gathered into submenus under the "object" group. Export actions appear only when at
 * most one part is selected, and the properties action is left out while the property sheet is
 * open.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.EditorMenuContributions;
import com.ralnelin.ui.actions.PropertiesAction;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Contextmenu content of the Screen Editor
 *
 */
public class ScreenContextMenuProvider extends ContextMenuProvider {

  /**
   * Source of every action shown; it is set once by the constructor.
   */
  private ActionRegistry actionRegistry;

  /**
   * Constructor
   * @param viewer
   * @param registry action registry
   */
  public ScreenContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
    super(viewer);
    setActionRegistry(registry);
  }

  /**
   * @see org.eclipse.gef.ContextMenuProvider#buildContextMenu(org.eclipse.jface.action.IMenuManager)
   */
  @Override
  public void buildContextMenu(IMenuManager menu) {
    // appendToGroup throws for an unknown group name, so the groups have to be created before any
    // action is added.
    EditorMenuContributions.contributeGroups(menu);

    // Common actions
    addToGroup(menu, GEFActionConstants.GROUP_UNDO, getActionRegistry().getAction(ActionFactory.UNDO.getId()));
    addToGroup(menu, GEFActionConstants.GROUP_UNDO, getActionRegistry().getAction(ActionFactory.REDO.getId()));
    addToGroup(menu, GEFActionConstants.GROUP_EDIT, getActionRegistry().getAction(ActionFactory.CUT.getId()));
    addToGroup(menu, GEFActionConstants.GROUP_EDIT, getActionRegistry().getAction(ActionFactory.COPY.getId()));
    addToGroup(menu, GEFActionConstants.GROUP_EDIT, getActionRegistry().getAction(ActionFactory.PASTE.getId()));
    addToGroup(menu, GEFActionConstants.GROUP_EDIT, getActionRegistry().getAction(ActionFactory.DELETE.getId()));
    addToGroup(menu, GEFActionConstants.GROUP_EDIT, getActionRegistry().getAction("com.ralnelin.ui.duplicate"));

    addToGroup(menu, "object", this.getActionRegistry().getAction("com.ralnelin.ui.group"));
    addToGroup(menu, "object", this.getActionRegistry().getAction("com.ralnelin.ui.ungroup"));
    addToGroup(menu, "object", this.getActionRegistry().getAction("com.ralnelin.ui.groupExit"));
    // Entering a group and direct edit are never offered together; direct edit is added only when
    // entering is not available.
    IAction enterAction = this.getActionRegistry().getAction("com.ralnelin.ui.groupEnter");
    if (enterAction != null && enterAction.isEnabled()) {
      addToGroup(menu, "object", enterAction);
    } else {
      addToGroup(menu, GEFActionConstants.GROUP_EDIT, getActionRegistry().getAction(GEFActionConstants.DIRECT_EDIT));
    }

    addToGroup(menu, "object", this.getActionRegistry().getAction("com.ralnelin.ui.masterDetach"));
    addToGroup(menu, "object", this.getActionRegistry().getAction("com.ralnelin.ui.masterEditSource"));
    addToGroup(menu, "object", this.getActionRegistry().getAction("com.ralnelin.ui.masterCreate"));
    addToGroup(menu, "group.add", this.getActionRegistry().getAction("com.ralnelin.ui.quickAdd"));

    // Align menu
    MenuManager submenu = new MenuManager("Align");
    // Two separators give horizontal and vertical alignment their own groups inside the submenu.
    submenu.add(new Separator("h"));
    submenu.add(new Separator("v"));
    addToGroup(submenu, "h", getActionRegistry().getAction("com.ralnelin.ui.alignLeft"));
    addToGroup(submenu, "h", getActionRegistry().getAction("com.ralnelin.ui.alignCenter"));
    addToGroup(submenu, "h", getActionRegistry().getAction("com.ralnelin.ui.alignRight"));
    addToGroup(submenu, "v", getActionRegistry().getAction("com.ralnelin.ui.alignTop"));
    addToGroup(submenu, "v", getActionRegistry().getAction("com.ralnelin.ui.alignMiddle"));
    addToGroup(submenu, "v", getActionRegistry().getAction("com.ralnelin.ui.alignBottom"));
    if (!submenu.isEmpty()) {
      // The two separators always make the submenu non-empty, so the count decides. Example: with
      // only alignLeft enabled the items are h, v and alignLeft, 3 > 2, so the submenu is shown.
      if (submenu.getItems().length > 2)
        menu.appendToGroup("object", submenu);
    }

    // Distribute Submenu
    submenu = new MenuManager("Distribute");
    addToMenu(submenu, getActionRegistry().getAction("com.ralnelin.ui.distributeHorizontally"));
    addToMenu(submenu, getActionRegistry().getAction("com.ralnelin.ui.distributeVertically"));
    addToMenu(submenu, getActionRegistry().getAction("com.ralnelin.ui.distributeCentersHorizontally"));
    addToMenu(submenu, getActionRegistry().getAction("com.ralnelin.ui.distributeCentersVertically"));
    if (!submenu.isEmpty()) {
      menu.appendToGroup("object", submenu);
    }

    // Order Submenu
    submenu = new MenuManager("Order");
    addToMenu(submenu, getActionRegistry().getAction("com.ralnelin.ui.bringToFront"));
    addToMenu(submenu, getActionRegistry().getAction("com.ralnelin.ui.sendToBack"));
    addToMenu(submenu, getActionRegistry().getAction("com.ralnelin.ui.bringForward"));
    addToMenu(submenu, getActionRegistry().getAction("com.ralnelin.ui.sendBackward"));
    if (!submenu.isEmpty()) {
      menu.appendToGroup("object", submenu);
    }

    // Size Submenu
    submenu = new MenuManager("Size");
    addToMenu(submenu, getActionRegistry().getAction("com.ralnelin.ui.matchWidth"));
    addToMenu(submenu, getActionRegistry().getAction("com.ralnelin.ui.matchHeight"));
    addToMenu(submenu, getActionRegistry().getAction("com.ralnelin.ui.autoSize"));
    addToMenu(submenu, getActionRegistry().getAction("com.ralnelin.ui.layoutParams"));
    if (!submenu.isEmpty()) {
      menu.appendToGroup("object", submenu);
    }

    addToGroup(menu, "object", getActionRegistry().getAction("com.ralnelin.ui.annotation"));

    // Export
    if (this.isSingleSelection()) {
      addToGroup(menu, GEFActionConstants.GROUP_SAVE, getActionRegistry().getAction("com.ralnelin.ui.presentation"));
      addToGroup(menu, GEFActionConstants.GROUP_SAVE, getActionRegistry().getAction("com.ralnelin.ui.saveAsImage"));
      addToGroup(menu, GEFActionConstants.GROUP_SAVE, getActionRegistry().getAction("com.ralnelin.ui.exportToPdf"));
      addToGroup(menu, GEFActionConstants.GROUP_SAVE, getActionRegistry().getAction("com.ralnelin.ui.exportToHtml"));
    }

    // Add the properties action unless the property sheet is already open.
    PropertiesAction propertiesAction = (PropertiesAction) getActionRegistry().getAction(PropertiesAction.PROPERTIES_ACTION_ID);
    if (propertiesAction.isPropertySheetOpen() == false) {
      addToGroup(menu, GEFActionConstants.GROUP_VIEW, propertiesAction);
    }

    // Custom Props
    addToGroup(menu, GEFActionConstants.GROUP_VIEW, getActionRegistry().getAction("com.ralnelin.ui.customProperties"));

    // Hyperlinks
    addToGroup(menu, GEFActionConstants.GROUP_VIEW, getActionRegistry().getAction("com.ralnelin.ui.links"));

    // Notes
    addToGroup(menu, GEFActionConstants.GROUP_VIEW, getActionRegistry().getAction("com.ralnelin.ui.notes"));
  }

  private boolean isSingleSelection() {
    // The cast requires the viewer's selection to be a StructuredSelection.
    StructuredSelection selection = (StructuredSelection) getViewer().getSelection();
    return selection.size() <= 1;
  }

  private void addToGroup(IMenuManager menu, String group, IAction action) {
    // Missing or disabled actions are skipped without error; the group must already exist in the
    // menu.
    if (action != null && action.isEnabled()) {
      menu.appendToGroup(group, action);
    }
  }

  private void addToMenu(IMenuManager menu, IAction action) {
    // Appends at the end of the submenu rather than into a named group, so items appear in call
    // order.
    if (action != null && action.isEnabled()) {
      menu.add(action);
    }
  }

  private ActionRegistry getActionRegistry() {
    return actionRegistry;
  }

  private void setActionRegistry(ActionRegistry actionRegistry) {
    this.actionRegistry = actionRegistry;
  }
}
