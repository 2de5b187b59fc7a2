/*
 * Turns arrow keys into GEF nudges of the viewer's selection whenever something is selected. A
 * plain arrow moves each selected part by its own move command, and these are gathered into one
 * compound command. With Ctrl or Command held, one command from the first part's parent resizes
 * all the parts. Either command runs on the editor's command stack so it can be undone, the viewer
 * is flushed and the key is consumed. Other keys go to the inherited KeyHandler.
 */
package com.ralnelin.ui.editors.screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.ToolUtilities;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

public class NudgeKeyHandler extends KeyHandler {

  private final ScreenEditor editor;
  private final GraphicalViewer viewer;

  public NudgeKeyHandler(ScreenEditor editor, GraphicalViewer viewer) {
    this.editor = editor;
    this.viewer = viewer;
  }

  @Override
  public boolean keyPressed(KeyEvent e) {
    // The two tests differ only in the Ctrl/Command modifier, so at most one of them matches.
    if (isModifiedArrowKey(e)) {
      executeResize(e);
      return true;
    } else if (isPlainArrowKey(e)) {
      executeMove(e);
      return true;
    }
    return super.keyPressed(e);
  }

  private void executeMove(KeyEvent e) {
    // flush pushes pending viewer updates to the figures right after the command runs.
    getCommandStack().execute(createMoveCommand(e));
    flushViewer();
  }

  private void executeResize(KeyEvent e) {
    getCommandStack().execute(createResizeCommand(e));
    flushViewer();
  }

  private void flushViewer() {
    viewer.flush();
  }

  private Command createMoveCommand(KeyEvent e) {
    List parts = getNudgeParts(new ChangeBoundsRequest("move")); //$NON-NLS-1$
    if (parts.isEmpty()) {
      return null;
    }

    CompoundCommand result = new CompoundCommand();
    result.setLabel("Nudge"); //$NON-NLS-1$
    for (int i = 0; i < parts.size(); i++) {
      GraphicalEditPart child = (GraphicalEditPart) parts.get(i);
      ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
      // The delta is rebuilt for each part because translateToAbsolute changes it in place. It
      // converts the nudge from the part's figure coordinates to absolute ones, so at 200% zoom a
      // 1-unit nudge becomes 2 absolute pixels.
      PrecisionDimension delta = getNudgeDelta(e);
      child.getFigure().translateToAbsolute(delta);
      request.setMoveDelta(new PrecisionPoint(delta.preciseWidth, delta.preciseHeight));
      result.add(child.getCommand(request));
    }
    return result;
  }

  private Command createResizeCommand(KeyEvent e) {
    List parts = getNudgeParts(new ChangeBoundsRequest("resize")); //$NON-NLS-1$
    if (parts.isEmpty()) {
      return null;
    }

    // The resize goes to the first part's parent as one REQ_RESIZE_CHILDREN request that lists
    // every part, with the size delta scaled through that parent's figure.
    GraphicalEditPart parent = (GraphicalEditPart) ((EditPart) parts.get(0)).getParent();
    ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE_CHILDREN);
    request.setEditParts(parts);
    PrecisionDimension delta = getNudgeDelta(e);
    parent.getFigure().translateToAbsolute(delta);
    request.setSizeDelta(delta);
    Command result = parent.getCommand(request);
    result.setLabel("Nudge Resize"); //$NON-NLS-1$
    return result;
  }

  private PrecisionDimension getNudgeDelta(KeyEvent e) {
    // The unit is 1, becomes 2 with MOD3, and is multiplied by 10 with MOD2 (Shift). Shift plus
    // MOD3 with Left gives (-20, 0), and Shift alone with Down gives (0, 10).
    int unit = 1;
    if ((e.stateMask & SWT.MOD3) != 0) {
      unit = 2;
    }
    if ((e.stateMask & SWT.MOD2) != 0) {
      unit *= 10;
    }

    switch (e.keyCode) {
      case SWT.ARROW_UP:
        return new PrecisionDimension(0.0, -unit);
      case SWT.ARROW_DOWN:
        return new PrecisionDimension(0.0, unit);
      case SWT.ARROW_LEFT:
        return new PrecisionDimension(-unit, 0.0);
      case SWT.ARROW_RIGHT:
        return new PrecisionDimension(unit, 0.0);
      // Reached only for non-arrow keys, which keyPressed never routes here.
      default:
        throw new IllegalStateException();
    }
  }

  protected List getNudgeParts(Request request) {
    // The selection is copied so the filtering below leaves the viewer's own list alone. An empty
    // selection, or a first part that is not graphical, yields no parts.
    List toReturn = new ArrayList(viewer.getSelectedEditParts());
    if (toReturn.isEmpty() || !(toReturn.get(0) instanceof GraphicalEditPart)) {
      return Collections.EMPTY_LIST;
    }
    // Drops parts whose ancestor is also selected, so a child is not moved twice, and then removes
    // parts that do not understand the request.
    toReturn = ToolUtilities.getSelectionWithoutDependants(toReturn);
    ToolUtilities.filterEditPartsUnderstanding(toReturn, request);
    return toReturn;
  }

  private boolean isPlainArrowKey(KeyEvent e) {
    if (viewer.getSelection().isEmpty()) {
      return false;
    }
    int keycode = e.keyCode;
    int stateMask = e.stateMask;
    return isArrowKey(keycode) && !hasCommandModifier(stateMask);
  }

  private static boolean hasCommandModifier(int stateMask) {
    // Either Ctrl or the Command key counts as the resize modifier.
    return (stateMask & (SWT.CTRL | SWT.COMMAND)) != 0;
  }

  private static boolean isArrowKey(int keycode) {
    return keycode == SWT.ARROW_DOWN ||
      keycode == SWT.ARROW_RIGHT ||
      keycode == SWT.ARROW_UP ||
      keycode == SWT.ARROW_LEFT;
  }

  private boolean isModifiedArrowKey(KeyEvent e) {
    if (viewer.getSelection().isEmpty()) {
      return false;
    }
    int keycode = e.keyCode;
    int stateMask = e.stateMask;
    return isArrowKey(keycode) && hasCommandModifier(stateMask);
  }

  protected CommandStack getCommandStack() {
    // The stack is obtained through the editor's adapter, so nudges land on the same stack the
    // editor exposes.
    return (CommandStack) editor.getAdapter(CommandStack.class);
  }
}
