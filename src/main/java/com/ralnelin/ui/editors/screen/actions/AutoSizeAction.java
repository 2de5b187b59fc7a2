/*
 * Resizes the selected widgets to automatic dimensions. For each widget, performAction reads a
 * resize mode and calls createResizeCommand, which copies the widget's bounds and sets the width,
 * the height or both to -1 according to bits of the mode. All commands go into one compound
 * command, labeled with the widget's default name when only one widget is selected.
 * calculateEnabled requires edit parts with widget models and at least one unlocked widget whose
 * resize mode is not NONE.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Master;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.ModelUpdateCommand;
import com.ralnelin.ui.ResizeCommand;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.WidgetUtils;
import com.ralnelin.ui.actions.SelectionActionBase;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.editors.screen.WidgetNames;

import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.ui.IWorkbenchPart;

public class AutoSizeAction extends SelectionActionBase {
  public static final String AUTO_SIZE_ID = "com.ralnelin.ui.autoSize";

  public AutoSizeAction(IWorkbenchPart part) {
    super(part);
    ActionIconRegistry iconRegistry = UIPlugin.getInstance().getActionIcons();
    setText("Auto-Size");
    setId(AUTO_SIZE_ID);
    setActionDefinitionId(AUTO_SIZE_ID);
    // Register different images for different action
    iconRegistry.setActionIcons(this, "auto-size");
  }

  @Override
  public void performAction() {
    List editParts = getSelectedObjects();
    CompoundCommand cmd = new CompoundCommand();
    for (EditPart part : (List<EditPart>) editParts) {
      Widget widget = (Widget) part.getModel();
      if (widget.isLocked()) {
        // locked widgets are not resized, they only get a model update command
        cmd.add(new ModelUpdateCommand(widget));
        continue;
      }

      Widget singleWidget = null;
      // WidgetUtils.getSingleWidget decides whether a master gets the two-command treatment below;
      // when it returns null, the master is sized like any other widget.
      if (widget instanceof Master) {
        singleWidget = WidgetUtils.getSingleWidget((Master) widget);
      }

      if (singleWidget != null) {
        ResizeMode resizeMode = singleWidget.getDescriptor().getResizeMode();
        // resize both the inner widget and the master using the inner widget's mode
        cmd.add(createResizeCommand(singleWidget, resizeMode));
        cmd.add(createResizeCommand(widget, resizeMode));
      }
      else {
        ResizeMode resizeMode = widget.getDescriptor().getResizeMode();
        cmd.add(createResizeCommand(widget, resizeMode));
      }
    }
    // unwrap hands back the lone command when the compound holds one, so a single unlocked widget
    // executes its ResizeCommand directly.
    Command command = cmd.unwrap();
    String label = "Auto-Size";
    if (editParts.size() == 1) {
      Widget widget = (Widget) ((EditPart) editParts.get(0)).getModel();
      label = label + " " + WidgetNames.getDefaultName(widget);
    }
    command.setLabel(label);
    execute(command);
  }

  public ResizeCommand createResizeCommand(Widget widget, ResizeMode resizeMode) {
    Rectangle bounds = WidgetUtils.getBounds(widget);
    // a size of -1 marks the dimension for automatic sizing
    if ((resizeMode.getValue() & 1) != 0) {
      bounds.width = -1;
    }
    if ((resizeMode.getValue() & 2) != 0) {
      bounds.height = -1;
    }

    return new ResizeCommand(widget, bounds);
  }

  @Override
  protected boolean calculateEnabled() {
    if (isSelectionEmpty())
      return false;
    List editParts = getSelectedObjects();
    boolean enabled = false;
    ScreenEditor editor = (ScreenEditor) getWorkbenchPart();
    WidgetContainer container = editor.getRootContainer();
    // The loop stops at the first unlocked widget whose getResizeMode2 is not NONE, so entries
    // after it are not type-checked; a non-widget or the root group met before that point disables
    // the action.
    for (Object obj : editParts) {
      if (!(obj instanceof EditPart))
        return false;
      Object model = ((EditPart) obj).getModel();
      if (!(model instanceof Widget)) {
        return false;
      }
      Widget widget = (Widget) model;
      if (widget instanceof WidgetGroup && widget == container) {
        return false;
      }
      if (!widget.isLocked() && WidgetUtils.getResizeMode2(widget) != ResizeMode.NONE_LITERAL) {
        enabled = true;
        break;
      }
    }
    return enabled;
  }
}
