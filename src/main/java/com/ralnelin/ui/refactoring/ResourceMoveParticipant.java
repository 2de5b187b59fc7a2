/*
 * Move participant that collects one PathMapping per moved resource, then lets a ReferenceUpdater
 * built from all of them check conditions and produce the change. initialize handles the first
 * element. Because the participant is sharable, further elements of the same move arrive through
 * addElement. checkConditions has to run before createChange, because the updater only exists from
 * then on.
 */
package com.ralnelin.ui.refactoring;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.ISharableParticipant;
import org.eclipse.ltk.core.refactoring.participants.MoveArguments;
import org.eclipse.ltk.core.refactoring.participants.MoveParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;

/**
 * Takes part in moving screens, storyboards, images and folders: the references to them, and
 * those inside them, are updated to the new location.
 */
public class ResourceMoveParticipant extends MoveParticipant implements ISharableParticipant {

  private final List mappings = new ArrayList();
  private ReferenceUpdater updater;

  protected boolean initialize(Object element) {
    addElement(element, getArguments());
    // No mapping means the element was not a resource moved into a container, and returning false
    // keeps this participant out of the move.
    return !mappings.isEmpty();
  }

  public void addElement(Object element, RefactoringArguments arguments) {
    Object destination = ((MoveArguments) arguments).getDestination();
    // Other elements or destinations are passed over without any error.
    if (element instanceof IResource && destination instanceof IContainer) {
      IResource resource = (IResource) element;
      // The target is the destination folder plus the unchanged name: moving /p/a.screen into /q
      // gives /q/a.screen. The true flag has references inside the moved resource updated too.
      mappings.add(new PathMapping(resource,
          ((IContainer) destination).getFullPath().append(resource.getName()), true));
    }
  }

  public String getName() {
    return "Update references in screens and storyboards";
  }

  /**
   * The updater is made here, once every moved element has been added.
   */
  public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context)
      throws OperationCanceledException {
    // Created anew on each call from all mappings gathered so far.
    updater = new ReferenceUpdater(mappings);
    updater.setIncludeUnsaved(true);
    return updater.checkConditions(pm, context);
  }

  /**
   * Runs after the move, so the moved files are read at their new place.
   */
  public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
    return updater.createChange(pm);
  }
}
