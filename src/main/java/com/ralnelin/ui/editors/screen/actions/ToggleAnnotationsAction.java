/*
 * Toggles whether annotations are shown, storing the state under the showAnnotations preference,
 * and also listens to the editor's command stack. Before a command runs while annotations are
 * hidden, it looks at the objects the command adds and switches the preference on if any of them
 * is an annotated widget. The listener is attached in the constructor and removed only by dispose.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Widget;
import com.ralnelin.ui.CommandUtil;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.Disposable;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackEvent;
import org.eclipse.gef.commands.CommandStackEventListener;

/**
 * Action for toggling visibility of annotations.
 */
public class ToggleAnnotationsAction extends PreferenceToggleAction implements Disposable,
    CommandStackEventListener {
  public static final String ANNOTATIONS_ID = "com.ralnelin.ui.toggleAnnotations";

  public static final String ANNOTATIONS_LABEL = "Show Annotations";

  private final CommandStack commandStack;

  public ToggleAnnotationsAction(CommandStack commandStack) {
    super(ANNOTATIONS_LABEL);
    setToolTipText(ANNOTATIONS_LABEL);
    setId(ANNOTATIONS_ID);
    setActionDefinitionId(ANNOTATIONS_ID);
    this.commandStack = commandStack;
    this.commandStack.addCommandStackEventListener(this);
  }

  @Override
  protected String getPreferenceKey() {
    return "showAnnotations";
  }

  public void dispose() {
    // Without this call the command stack keeps a reference to the action and keeps notifying it.
    commandStack.removeCommandStackEventListener(this);
  }

  public void stackChanged(CommandStackEvent event) {
    if (event.isPreChangeEvent()) {
      if (isChecked()) // ignore if already checked
        return;

      Command command = event.getCommand();
      List<EObject> addedWidgets = CommandUtil.getAddedObjects(command);
      boolean newAnnotationAdded = false;
      for (EObject obj : addedWidgets) {
        if (obj instanceof Widget && ((Widget) obj).isAnnotation()) {
          newAnnotationAdded = true;
          break;
        }
      }

      // Example: pasting an annotated widget while the toggle is off saves true and calls update,
      // so the pasted widget is visible.
      if (newAnnotationAdded) {
        savePreference(true);
        update();
      }
    }
  }
}
