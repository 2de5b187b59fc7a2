/*
 * Check-box action that sets or clears the annotation flag on every selected widget. refresh asks
 * calculateEnabled for the enabled state, then shows the box checked when at least one selected
 * widget is already an annotation. performAction writes the current checked state to all selected
 * widgets as one compound command.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.SetValueCommand;
import com.ralnelin.ui.actions.SelectionActionBase;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action for marking widgets as annotations.
 */
public class AnnotationAction extends SelectionActionBase {
  public static final String ANNOTATION_ID = "com.ralnelin.ui.annotation";

  public static final String ANNOTATION_LABEL = "Mark as Annotation";

  public AnnotationAction(IWorkbenchPart part) {
    super(part, AS_CHECK_BOX);
    setText(ANNOTATION_LABEL);
    setId(ANNOTATION_ID);
    setActionDefinitionId(ANNOTATION_ID);
  }

  @Override
  public void performAction() {
    List editParts = getSelectedObjects();
    CompoundCommand cmd = new CompoundCommand();
    // Each widget gets its own SetValueCommand carrying the same flag, so one undo reverts the
    // whole selection; the cast to Widget relies on calculateEnabled having accepted every
    // selected item.
    for (EditPart part : (List<EditPart>) editParts) {
      Widget widget = (Widget) part.getModel();
      cmd.add(new SetValueCommand(widget, ModelPackage.Literals.WIDGET__ANNOTATION,
          isChecked() ? Boolean.TRUE : Boolean.FALSE));
    }
    Command command = cmd;
    command.setLabel("Toggle Annotation");
    execute(command);
  }

  @Override
  protected void refresh() {
    boolean enabled = calculateEnabled();
    setEnabled(enabled);
    if (enabled) {
      // hasAnnotatedSelection casts without checks, so it is only called once the selection is
      // known to hold widgets; for example, two selected widgets with one annotated show as
      // checked.
      setChecked(hasAnnotatedSelection());
    } else
      setChecked(false);
  }

  private boolean hasAnnotatedSelection() {
    List editParts = getSelectedObjects();
    for (int i = 0; i < editParts.size(); i++) {
      EditPart part = (EditPart) editParts.get(i);
      Widget widget = (Widget) part.getModel();
      if (widget.isAnnotation())
        return true;
    }
    return false;
  }

  @Override
  protected boolean calculateEnabled() {
    if (isSelectionEmpty())
      return false;
    for (Object obj : getSelectedObjects()) {
      if (!(obj instanceof EditPart))
        return false;
      if (!(((EditPart) obj).getModel() instanceof Widget))
        return false;
    }
    return true;
  }
}
