/*
 * Finds screen and story files that refer to resources moved by a list of PathMappings and builds
 * one ReferenceUpdateChange per such file. The constructor turns each mapping into entries of an
 * old-to-new and a new-to-old URI map, and every file change receives both so it can be undone.
 * collectFiles computes the file list once and it is cached, so checkConditions and createChange
 * share one scan whichever runs first. A cheap type scan of the mapped roots runs first and ends
 * the search when they hold no image, screen or story.
 */
package com.ralnelin.ui.refactoring;

import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.ReferenceScanner;
import com.ralnelin.ui.ResourceFilter;
import com.ralnelin.ui.UIPlugin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.mapping.IResourceChangeDescriptionFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.ResourceChangeChecker;
import org.eclipse.ltk.core.refactoring.participants.ValidateEditChecker;

class ReferenceUpdater {

  /**
   * Mapping order matters: createFileChange uses the first mapping that matches a file's path.
   */
  private final List mappings;
  /**
   * Null until the first scan, then the cached result; hasNoFiles relies on null to tell "not
   * scanned" from "nothing found".
   */
  private List files; // IFile's
  private boolean includeUnsaved;

  private final Map oldToNew;
  private final Map newToOld;

  public ReferenceUpdater(List mappings) {
    if (mappings == null) {
      throw new NullPointerException();
    }
    this.mappings = mappings;

    // If two mappings share a source URI the later target wins here, and likewise a shared target
    // keeps the later source in newToOld.
    oldToNew = new HashMap(mappings.size());
    newToOld = new HashMap(mappings.size());
    for (int i = 0, size = mappings.size(); i < size; i++) {
      PathMapping pathMapping = (PathMapping) mappings.get(i);
      String oldUri = pathMapping.getSource();
      String newUri = pathMapping.getTarget();
      oldToNew.put(oldUri, newUri);
      newToOld.put(newUri, oldUri);
    }
  }

  /**
   * Only takes effect before the first scan, since scanFiles reuses its cached result afterwards.
   */
  public void setIncludeUnsaved(boolean includeUnsaved) {
    this.includeUnsaved = includeUnsaved;
  }

  /**
   * Later calls still open and finish a one-unit task so the caller's SubProgressMonitor is used
   * up.
   */
  private List scanFiles(IProgressMonitor monitor) throws CoreException {
    if (files == null) {
      files = collectFiles(monitor);
    } else {
      // Already scanned previously
      monitor.beginTask("Scanning files", 1);
      monitor.worked(1);
      monitor.done();
    }
    return files;
  }

  private List collectFiles(IProgressMonitor monitor) throws CoreException {
    if (monitor == null) {
      monitor = new NullProgressMonitor();
    }

    try {
      // One unit per mapping for the type scan, one per mapping for the referer scan and one for
      // the workspace scan; e.g. 3 mappings give 7 units.
      monitor.beginTask("Scanning files", 2*mappings.size()+1);

      ReferenceScanner scanner = new ReferenceScanner();

      // Check whether the mapped resources contain any images, screens
      // or stories
      ResourceTypeScanner resourceTypeScanner = new ResourceTypeScanner();
      int i = 0;
      // Stops as soon as any image, screen or story has been seen; the type scanner accepts
      // nothing and only records which kinds exist.
      for (int size = mappings.size(); i < size && !resourceTypeScanner.hasResources(); i++) {
        PathMapping pathMapping = (PathMapping) mappings.get(i);
        scanner.scan(pathMapping.getRoot(), resourceTypeScanner,
            null, null, new SubProgressMonitor(monitor, 1));
      }
      // Credit the units of mappings left unscanned; e.g. with 3 mappings and a hit in the first,
      // i is 1 and 2 units are reported.
      if (i < mappings.size()) {
        monitor.worked(mappings.size()-i);
      }
      // The empty list returned here is cached in files, so hasNoFiles becomes true.
      if (!resourceTypeScanner.hasResources()) {
        // None of the mapped resources can be referenced, so we can abort now
        return Collections.emptyList();
      }

      FileCollector refererCollector = new FileCollector();
      // When only images are mapped this scan is skipped; referers of images can still be found by
      // the workspace scan below.
      if (resourceTypeScanner.hasScreens || resourceTypeScanner.hasStories) {
        // We'll only need to scan screens/stories if they are among the
        // mapped resources
        ScreenAndStoryFilter screenFilter = new ScreenAndStoryFilter();
        ReferencedFileFilter references = new ReferencedFileFilter();
        for (int j = 0, size = mappings.size(); j < size; j++) {
          PathMapping pathMapping = (PathMapping) mappings.get(j);
          // Disabled mappings are still type-scanned above but are not searched for referers here.
          if (pathMapping.isEnabled()) {
            scanner.scan(pathMapping.getRoot(), screenFilter, references,
                refererCollector, new SubProgressMonitor(monitor, 1));
          }
        }
      } else {
        // There are no screens or stories among the mapped resources, so
        // we can skip the scanning steps
        monitor.worked(mappings.size());
      }

      // Optionally scan the whole workspace for referers
      if (includeUnsaved && resourceTypeScanner.hasResources()) {
        // Narrow the workspace scan to files that can refer to what was found: images only gives
        // screens, stories only gives stories, and any other mix, such as images with stories,
        // scans both.
        ResourceFilter refererFilter;
        if (resourceTypeScanner.hasImages && 
            !resourceTypeScanner.hasScreens && !resourceTypeScanner.hasStories) {
          // Only images were found, so only screens are scanned
          refererFilter = new ScreenFilter();
        } else if (!resourceTypeScanner.hasImages &&
            !resourceTypeScanner.hasScreens && resourceTypeScanner.hasStories) {
          // Only stories were found, so only stories are scanned
          refererFilter = new StoryFilter();
        } else {
          refererFilter = new ScreenAndStoryFilter();
        }
        UriMappingChecker referenceChecker = new UriMappingChecker(oldToNew);

        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        // The same collector is used as above, so a file found by both scans is listed once.
        scanner.scan(root, refererFilter, referenceChecker, refererCollector,
            new SubProgressMonitor(monitor, 1));
      } else {
        monitor.worked(1);
      }

      return refererCollector.getFiles();
    } finally {
      monitor.done();
    }
  }

  /**
   * Returns null rather than an empty composite when no file refers to the mapped resources.
   */
  public Change createChange(IProgressMonitor monitor) throws CoreException {
    if (monitor == null) {
      monitor = new NullProgressMonitor();
    }

    try {
      monitor.beginTask("Creating change", 2);

      List files = scanFiles(new SubProgressMonitor(monitor, 1));
      monitor.subTask("Assembling");
      CompositeChange composite;
      if (!files.isEmpty()) {
        composite = new CompositeChange("RalneLin: update references in screens and storyboards");
        for (Iterator iter = files.iterator(); iter.hasNext(); ) {
          IFile file = (IFile) iter.next();
          Change fileChange = createFileChange(file.getFullPath());
          composite.add(fileChange);
        }
      } else {
        composite = null;
      }

      monitor.worked(1);

      return composite;
    } finally {
      monitor.done();
    }
  }

  /**
   * The first matching mapping gives the file's new path, so a referer that is itself moved is
   * rewritten at its new location; unmatched files keep their path.
   */
  private Change createFileChange(IPath filePath) {
    // Map the file path
    IPath targetFilePath = filePath;
    for (int i = 0, size = mappings.size(); i < size; i++) {
      PathMapping pathMapping = (PathMapping) mappings.get(i);
      if (pathMapping.matches(filePath)) {
        targetFilePath = pathMapping.mapPath(filePath);
        break;
      }
    }

    // The reverse map is used by the undo change
    Change change = ReferenceUpdateChange.create(filePath, targetFilePath,
        oldToNew, newToOld);
    return change;
  }

  /**
   * Registers each file to be changed with the ResourceChangeChecker, or with the
   * ValidateEditChecker when there is none, then asks about unsaved files; a CoreException is
   * logged and becomes a fatal status.
   */
  public RefactoringStatus checkConditions(IProgressMonitor monitor, CheckConditionsContext context) {
    if (monitor == null) {
      monitor = new NullProgressMonitor();
    }
    RefactoringStatus status = new RefactoringStatus();
    try {
      monitor.beginTask("Checking conditions", 2);

      List files = scanFiles(new SubProgressMonitor(monitor, 1));
      if (!files.isEmpty()) {
        // Register the files that will be changed with the checker
        ResourceChangeChecker checker = (ResourceChangeChecker)
          context.getChecker(ResourceChangeChecker.class);
        if (checker != null) {
          IResourceChangeDescriptionFactory deltaFactory =
            checker.getDeltaFactory();
          for (Iterator iter = files.iterator(); iter.hasNext(); ) {
            IFile file = (IFile) iter.next();
            deltaFactory.change(file);
          }
        } else {
          // Fall back to the ValidateEditChecker
          ValidateEditChecker editChecker = (ValidateEditChecker)
            context.getChecker(ValidateEditChecker.class);
          if (editChecker != null) {
            for (Iterator iter = files.iterator(); iter.hasNext(); ) {
              IFile file = (IFile) iter.next();
              editChecker.addFile(file);
            }
          }
        }
      }

      monitor.worked(1);

      if (!files.isEmpty() && !confirmSaveUnsaved(files)) {
        status.addFatalError("Cannot proceed with unsaved files");
      }
    } catch (CoreException ex) {
      UIPlugin.logError(ex);
      status = RefactoringStatus.createFatalErrorStatus(ex.getLocalizedMessage());
    } finally {
      monitor.done();
    }
    return status;
  }

  public boolean hasNoFiles() {
    return files != null && files.isEmpty();
  }

  /**
   * The one-element array lets the runnable hand back its answer; result[0] stays false if the
   * runnable never runs.
   */
  private boolean confirmSaveUnsaved(List unsavedFiles) {
    final boolean[] result = new boolean[1];
    Runnable runnable = new UnsavedFilesCheck(this, result, unsavedFiles);

    // Ask the user about unsaved files
    ResourceManagers.syncExec(runnable);

    return result[0];
  }
}
