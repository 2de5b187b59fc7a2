package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.Widget;
import com.ralnelin.ui.CloneWidgetCommand;
import com.ralnelin.ui.ObjectArrayUtils;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStackEventListener;
import org.eclipse.gef.commands.CompoundCommand;

/**
 * Tracks the widgets of the most recently executed clone command, so that the
 * offset between them can be reused when the same widgets are pasted or
 * duplicated again.
 */
public class WidgetOffsetTracker {

  private final ScreenEditor editor;
  private Widget[] previousWidgets;
  private Widget[] currentWidgets;
  private final CommandStackEventListener stackListener;

  public WidgetOffsetTracker(ScreenEditor editor) {
    // The listener is only attached to the editor's command stack by startListening and detached
    // by stopListening.
    stackListener = new CommandStackListener(this);
    this.editor = editor;
  }

  /**
   * Records the widgets of the given command if it's a clone command or a
   * compound command made only of clone commands.
   */
  void recordCommand(Command command) {
    if (command instanceof CloneWidgetCommand) {
      CloneWidgetCommand widgetCommand = (CloneWidgetCommand) command;
      // The original goes into currentWidgets and the clone into previousWidgets; getOffset
      // subtracts them in that order.
      currentWidgets = new Widget[] { widgetCommand.getOriginalWidget() };
      previousWidgets = new Widget[] { widgetCommand.getClonedWidget() };
    } else if (command instanceof CompoundCommand) {
      Object[] children = ((CompoundCommand) command).getChildren();
      // An empty compound, or one with any child that is not a clone command, leaves the
      // previously recorded widgets unchanged.
      if (children.length > 0) {
        for (int i = 0; i < children.length; i++) {
          if (!(children[i] instanceof CloneWidgetCommand)) {
            return;
          }
        }
        // Index i pairs an original widget with its clone, so both arrays must be filled in the
        // same order.
        currentWidgets = new Widget[children.length];
        previousWidgets = new Widget[children.length];
        for (int i = 0; i < children.length; i++) {
          CloneWidgetCommand widgetCommand = (CloneWidgetCommand) children[i];
          currentWidgets[i] = widgetCommand.getOriginalWidget();
          previousWidgets[i] = widgetCommand.getClonedWidget();
        }
      }
    }
  }

  public void startListening() {
    editor.getCommandStack().addCommandStackEventListener(stackListener);
  }

  public void stopListening() {
    editor.getCommandStack().removeCommandStackEventListener(stackListener);
  }

  /**
   * Returns the current offset.
   * 
   * @param widgets
   *          The widgets to which the returned offset is to be applied.
   * @return The current offset, or a (10, 10) offset value if the given
   *         widgets don't match the tracked widgets.
   */
  public Point getOffset(Widget[] widgets) {
    int x = 10, y = 10;
    if (matchesPreviousWidgets(widgets)) {
      // Only the first pair is measured. For example, an original at (20, 30) with its clone at
      // (35, 30) gives an offset of (15, 0).
      x = previousWidgets[0].getX() - currentWidgets[0].getX();
      y = previousWidgets[0].getY() - currentWidgets[0].getY();
    }
    return new Point(x, y);
  }

  /*
   * Compares the given widgets to the last widgets in the command stack.
   */
  private boolean matchesPreviousWidgets(Widget[] widgets) {
    if (previousWidgets == null) {
      return false;
    }
    // Order is ignored. A match needs the same count and each given widget to be among the
    // recorded clones.
    if (previousWidgets.length != widgets.length) {
      return false;
    }
    for (int i = 0; i < widgets.length; i++) {
      if (!ObjectArrayUtils.contains(previousWidgets, widgets[i])) {
        return false;
      }
    }
    return true;
  }

}
