/*
 * Rename participant that collects one PathMapping per renamed resource, then lets a
 * ReferenceUpdater built from all of them check conditions and produce the change. Further
 * elements of the same rename arrive through addElement, since the participant is sharable. The
 * updater only exists once checkConditions has run, so that call has to come before createChange.
 */
package com.ralnelin.ui.refactoring;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.ISharableParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;
import org.eclipse.ltk.core.refactoring.participants.RenameArguments;
import org.eclipse.ltk.core.refactoring.participants.RenameParticipant;

/**
 * Takes part in renaming screens, storyboards, images and folders: the references to them, and
 * those inside them, are updated to the new name.
 */
public class ResourceRenameParticipant extends RenameParticipant implements ISharableParticipant {

  private final List mappings = new ArrayList();
  private ReferenceUpdater updater;

  protected boolean initialize(Object element) {
    addElement(element, getArguments());
    // False when the element is not a resource, which keeps this participant out of the rename.
    return !mappings.isEmpty();
  }

  public void addElement(Object element, RefactoringArguments arguments) {
    if (element instanceof IResource) {
      IResource resource = (IResource) element;
      String newName = ((RenameArguments) arguments).getNewName();
      // The parent path with a new last segment: renaming /p/a.screen to b.screen gives
      // /p/b.screen, and renaming a folder maps everything below it. The true flag updates
      // references inside the renamed resource as well.
      mappings.add(new PathMapping(resource, resource.getFullPath().removeLastSegments(1).append(newName), true));
    }
  }

  public String getName() {
    return "Update references in screens and storyboards";
  }

  /**
   * The updater is made here, once every renamed element has been added.
   */
  public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context)
      throws OperationCanceledException {
    // Created anew on each call from all mappings gathered so far.
    updater = new ReferenceUpdater(mappings);
    updater.setIncludeUnsaved(true);
    return updater.checkConditions(pm, context);
  }

  /**
   * Runs after the rename, so the renamed files are read at their new place.
   */
  public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
    return updater.createChange(pm);
  }
}
