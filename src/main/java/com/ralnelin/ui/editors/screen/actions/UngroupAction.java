/*
 * Ungroups the selected widget groups. calculateEnabled allows the action only when every selected
 * edit part's model is a WidgetGroup other than the editor's root container. performAction then
 * wraps one UngroupCommand per group into a single compound command labeled Ungroup, so one undo
 * restores all groups.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.UngroupCommand;
import com.ralnelin.ui.actions.SelectionActionBase;
import com.ralnelin.ui.editors.screen.ScreenEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action for ungrouping widgets.
 */
public class UngroupAction extends SelectionActionBase {

  public static final String UNGROUP_ID = "com.ralnelin.ui.ungroup";

  public UngroupAction(IWorkbenchPart part) {
    super(part);
    ActionIconRegistry iconRegistry = UIPlugin.getInstance().getActionIcons();
    setText("Ungroup");
    setId(UNGROUP_ID);
    setActionDefinitionId(UNGROUP_ID);
    // Register different images for different action
    iconRegistry.setActionIcons(this, "ungroup");
  }

  @Override
  public void performAction() {
    List editParts = getSelectedObjects();
    CompoundCommand cmd = new CompoundCommand();
    cmd.setLabel("Ungroup");

    for (EditPart part : (List<EditPart>) editParts) {
      // only enabled for widget groups
      WidgetGroup group = (WidgetGroup) part.getModel();
      Command redoCmd = new UngroupCommand(group);
      cmd.add(redoCmd);
    }

    // The compound is executed without unwrapping, so even a single group keeps the Ungroup label
    // on its undo entry.
    execute(cmd);
  }

  @Override
  protected boolean calculateEnabled() {
    if (isSelectionEmpty())
      return false;
    List editParts = getSelectedObjects();
    ScreenEditor editor = (ScreenEditor) getWorkbenchPart();
    WidgetContainer container = editor.getRootContainer();
    for (Object obj : editParts) {
      if (!(obj instanceof EditPart)) {
        return false;
      }
      EditPart part = (EditPart) obj;
      Object model = part.getModel();
      if (!(model instanceof WidgetGroup)) {
        return false;
      }
      // The root container is compared by identity, so selecting a root that is itself a
      // WidgetGroup keeps the action disabled even when other groups are selected too.
      if (model == container) {
        return false;
      }
    }
    return true;
  }
}
