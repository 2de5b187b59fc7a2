/*
 * Vets edit commands before they run and chains group updates onto the ones it accepts.
 * chainNestedGroups first walks the command tree with isNestingAllowed, which asks
 * WidgetNames.canNest about each widget a leaf command would place. A single refusal makes it
 * queue the error dialog and return null. Otherwise collectGroups gathers every WidgetGroup around
 * the touched widgets, plus their enclosing groups, and GroupContainerCommands are chained for
 * them from the deepest outward.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.Master;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.ui.AddToListCommand;
import com.ralnelin.ui.CloneWidgetCommand;
import com.ralnelin.ui.CommandHandler;
import com.ralnelin.ui.DetachMasterCommand;
import com.ralnelin.ui.GroupContainerCommand;
import com.ralnelin.ui.GroupWidgetsCommand;
import com.ralnelin.ui.PalettePageBase;
import com.ralnelin.ui.RemoveElementCommand;
import com.ralnelin.ui.ResizeCommand;
import com.ralnelin.ui.SetLocationCommand;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.UngroupCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.widgets.Display;

class NestingCommandHandler extends CommandHandler {

  /**
   * Sorts the collected groups deepest first; the comparator holds no state, so one instance is
   * shared.
   */
  private static final Comparator GROUP_ORDER = new GroupNestingComparator();

  public NestingCommandHandler(PalettePageBase paletteUI) {
    super(paletteUI);
  }

  @Override
  protected Command chainNestedGroups(Command command) {
    if (!isNestingAllowed(command)) {
      showNestingError(command);
      return null;
    }

    Set groups = new HashSet();
    collectGroups(command, groups);
    if (!groups.isEmpty()) {
      // Copied into a list because a HashSet has no order that could be sorted.
      ArrayList ordered = new ArrayList(groups);
      Collections.sort(ordered, GROUP_ORDER);

      // Each collected group chains itself and then every enclosing group up to the first
      // non-group container. An outer group reached from several collected groups is therefore
      // chained once per path: with B inside A, the set {A, B} sorts to B, A and chains B, A, A.
      for (Iterator iter = ordered.iterator(); iter.hasNext();) {
        WidgetContainer container = (WidgetContainer) iter.next();
        while (container instanceof WidgetGroup) {
          WidgetGroup group = (WidgetGroup) container;
          command = command.chain(new GroupContainerCommand(group));
          container = group.getContainer();
        }
      }
    }
    // When no command touches a group, the original command comes back unchanged.
    return command;
  }

  private void showNestingError(Command command) {
    // asyncExec queues the dialog for a later pass of the UI event loop, so the caller gets its
    // null result at once instead of waiting on a modal dialog.
    Display display = UIPlugin.getDisplay2();
    display.asyncExec(new NestingErrorRunnable(this, command));
  }

  /**
   * Only add, remove, resize, move and clone commands supply a starting point: the add's owner,
   * the removed element's container, or the target widget's container. Other leaf commands add
   * nothing.
   */
  private void collectGroups(Command command, Set groups) {
    if (command instanceof CompoundCommand) {
      List commands = ((CompoundCommand) command).getCommands();
      for (int i = 0; i < commands.size(); i++) {
        collectGroups((Command) commands.get(i), groups);
      }
    } else if (command instanceof AddToListCommand) {
      AddToListCommand addCommand = (AddToListCommand) command;
      addContainingGroups(groups, addCommand.getOwner());
    } else if (command instanceof RemoveElementCommand) {
      RemoveElementCommand removeCommand = (RemoveElementCommand) command;
      addContainingGroups(groups, removeCommand.getElement().eContainer());
    } else if (command instanceof ResizeCommand) {
      addContainingGroups(groups, ((ResizeCommand) command).getTarget().getContainer());
    } else if (command instanceof SetLocationCommand) {
      addContainingGroups(groups, ((SetLocationCommand) command).getTarget().getContainer());
    } else if (command instanceof CloneWidgetCommand) {
      addContainingGroups(groups, ((CloneWidgetCommand) command).getTarget().getContainer());
    }
  }

  /**
   * Climbs while the object is a WidgetGroup and stops at the first non-group, such as a screen.
   * Every group added here has its enclosing groups added after it, so meeting a group that is
   * already in the set means the rest of its chain is there too, and the walk can stop.
   */
  private void addContainingGroups(Set groups, EObject owner) {
    while (owner instanceof WidgetGroup) {
      if (!groups.add(owner)) {
        break;
      }
      owner = ((WidgetGroup) owner).eContainer();
    }
  }

  /**
   * Returns false as soon as any leaf refuses, and command kinds not listed here are always
   * allowed. Each check pairs a widget with the container it would end up in.
   */
  private boolean isNestingAllowed(Command command) {
    if (command instanceof CompoundCommand) {
      List commands = ((CompoundCommand) command).getCommands();
      for (int i = 0; i < commands.size(); i++) {
        if (!isNestingAllowed((Command) commands.get(i))) {
          return false;
        }
      }
    } else if (command instanceof AddToListCommand) {
      // Checked only when a Widget is added to a WidgetContainer; any other value or owner passes.
      AddToListCommand addCommand = (AddToListCommand) command;
      Object value = addCommand.getValue();
      if (value instanceof Widget) {
        Widget widget = (Widget) value;
        Object owner = addCommand.getOwner();
        if (owner instanceof WidgetContainer) {
          if (!WidgetNames.canNest(widget, (WidgetContainer) owner)) {
            return false;
          }
        }
      }
    } else if (command instanceof CloneWidgetCommand) {
      Widget target = ((CloneWidgetCommand) command).getTarget();
      if (!WidgetNames.canNest(target, target.getContainer())) {
        return false;
      }
    } else if (command instanceof GroupWidgetsCommand) {
      // Each widget to be grouped is tested against the container it sits in now.
      GroupWidgetsCommand groupCommand = (GroupWidgetsCommand) command;
      Widget[] widgets = groupCommand.getWidgets();
      for (int i = 0; i < widgets.length; i++) {
        Widget widget = widgets[i];
        if (!WidgetNames.canNest(widget, widget.getContainer())) {
          return false;
        }
      }
    } else if (command instanceof UngroupCommand) {
      // Ungrouping moves the group's widgets into the group's own container, so each one is tested
      // against that container rather than against the group.
      UngroupCommand ungroupCommand = (UngroupCommand) command;
      WidgetGroup group = ungroupCommand.getGroup();
      WidgetContainer container = group.getContainer();
      EList widgets = group.getWidgets();
      for (int i = 0, len = widgets.size(); i < len; i++) {
        if (!WidgetNames.canNest((Widget) widgets.get(i), container)) {
          return false;
        }
      }
    } else if (command instanceof DetachMasterCommand) {
      DetachMasterCommand detachCommand = (DetachMasterCommand) command;
      Master master = detachCommand.getMaster();
      if (!WidgetNames.canNest(master, master.getContainer())) {
        return false;
      }
    }

    return true;
  }
}
