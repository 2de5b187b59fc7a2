package com.ralnelin.ui.refactoring;

import com.ralnelin.model.util.ResourceURIHandler;
import com.ralnelin.ui.IoUtils;
import com.ralnelin.ui.ResourceUris;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.UIPlugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.XMLResource.URIHandler;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.NullChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * A {@link Change} which updates references from screens and storyboards
 * which have target references in them.
 * 
 */
class ReferenceUpdateChange extends Change {

  /**
   * filePath is where perform finds the file. sourcePath and targetPath are the URIs it is loaded
   * from and saved to.
   */
  private final IPath filePath;
  private final IPath sourcePath;
  private final IPath targetPath;
  // URI map used for this change and its reverse, which is used for the
  // undo change
  private final Map forwardMap;
  private final Map reverseMap;
  /**
   * Set only on undo changes, which restore modificationStamp after writing.
   */
  private final boolean stampGiven;
  private final long modificationStamp;

  /**
   * Creates a change that rewrites the references in the file at the given
   * path.
   */
  private ReferenceUpdateChange(IPath filePath, IPath sourcePath, IPath targetPath,
      Map forwardMap, Map reverseMap,
      boolean stampGiven, long modificationStamp) {
    this.filePath = filePath;
    this.sourcePath = sourcePath;
    this.targetPath = targetPath;

    this.forwardMap = forwardMap;
    this.reverseMap = reverseMap;
    this.modificationStamp = modificationStamp;
    this.stampGiven = stampGiven;
  }

  public String getName() {
    return "Update references in '" + PathFormatter.format(sourcePath) + '\'';
  }

  /**
   * Loads the file under the old URI and saves it under the new one. It writes back only if the
   * tracked URIs differ, and returns the opposite change.
   */
  public Change perform(IProgressMonitor monitor) throws CoreException {
    try {
      if (monitor == null) {
        monitor = new NullProgressMonitor();
      }
      monitor.beginTask(getName(), 1);
      IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
      IFile file = (IFile) root.findMember(filePath);
      if (file == null) {
        throw new CoreException(UIPlugin.createStatus("Resource not found for: " + filePath));
      }

      // URIs of the file before and after the move
      URI sourceUri = ResourceUris.forPath(sourcePath);
      URI targetUri = ResourceUris.forPath(targetPath);

      // Load and save the resource while tracking the URIs; if the saved
      // URIs differ from the loaded ones, the file has changes
      XMLResource.URIHandler uriHandler = new ResourceURIHandler();
      // Only do reference mapping if mapping is non-empty
      if (forwardMap != null && !forwardMap.isEmpty()) {
        // The mapping handler wraps the base handler, so mapped URIs still pass through it.
        uriHandler = new MappingUriHandler(forwardMap, uriHandler);
      }
      TrackingUriHandler trackingUriHandler = new TrackingUriHandler(uriHandler);
      URIHandler uriHandler2 = trackingUriHandler;
      
      ScreenLoader loader = new ScreenLoader(null);
      // The same tracker must serve both load and save, because hasChanges compares what it saw in
      // each.
      loader.getLoadOptions().put("URI_HANDLER", uriHandler2);
      loader.getSaveOptions().put("URI_HANDLER", uriHandler2);

      // Remember the current stamp so that the undo change can restore it
      long saveStamp = -1;
      // Only a forward change records the stamp, so that its undo can put it back.
      if (!stampGiven) {
        saveStamp = file.getModificationStamp();
      }

      InputStream inputStream = null;
      EObject sourceScreen;
      try {
        inputStream = file.getContents();
        sourceScreen = loader.load(inputStream, sourceUri);
      } catch (IOException e) {
        throw new CoreException(UIPlugin.toStatus(e));
      } finally {
        IoUtils.closeQuietly(inputStream);
      }

      boolean changed = false;
      try {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Saving to memory first means the file is only touched when something changed.
        loader.save(sourceScreen, outputStream, targetUri);
        changed = trackingUriHandler.hasChanges();
        if (changed) {
          ByteArrayInputStream replacementStream = new ByteArrayInputStream(outputStream.toByteArray());
          file.setContents(replacementStream, IResource.FORCE, null);
        }
      } catch (IOException e) {
        throw new CoreException(UIPlugin.toStatus(e));
      }

      // Runs even when nothing was written, so the file's stamp always ends at the recorded value.
      if (stampGiven) {
        file.revertModificationStamp(modificationStamp);
      }

      monitor.worked(1);

      // With no change, there is nothing to undo.
      if (!changed) {
        return new NullChange();
      } else {
        if (!stampGiven) {
          // The undo reads the file at its new location, reverses the paths and carries the saved
          // stamp.
          return createReverted(targetPath, sourcePath,
              forwardMap, reverseMap,
              saveStamp);
        } else {
          // The undo change was performed; the redo change carries no stamp
          return create(targetPath, sourcePath, reverseMap, forwardMap);
        }
      }
    } finally {
      monitor.done();
    }
  }

  public Object getModifiedElement() {
    IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
    // findMember returns null if the file no longer exists
    return root.findMember(filePath);
  }

  public void initializeValidationData(IProgressMonitor monitor) {
    // Nothing to initialize
  }

  /**
   * The monitor must not be null here, unlike in perform. Validity depends only on a file existing
   * at sourcePath.
   */
  public RefactoringStatus isValid(IProgressMonitor monitor) {
    // Check that the source file exists
    monitor.beginTask("", 2);

    try {
      RefactoringStatus status = new RefactoringStatus();
      IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

      IFile file = (IFile) root.findMember(sourcePath);
      checkFile(status, file);

      if (!status.hasFatalError()) {
        return status;
      }

      return status;
    } finally {
      monitor.done();
    }
  }

  private static void checkFile(RefactoringStatus status, IFile file) {
    // A null file and a missing file are both fatal.
    if (file == null) {
      status.addFatalError("No file");
    } else if (!file.exists()) {
      status.addFatalError("File does not exist: "
          + PathFormatter.format(file.getFullPath()));
    }
  }

  /**
   * The file is read at toPath. Moving a/x.screen to b/x.screen reads b/x.screen, loads it as
   * a/x.screen and saves it as b/x.screen.
   */
  public static ReferenceUpdateChange create(IPath fromPath, IPath toPath,
      Map forwardMap, Map reverseMap) {
    // Create a ReferenceUpdateChange which performs the updates using
    // the given mapping
    return new ReferenceUpdateChange(toPath,
        fromPath, toPath, 
        forwardMap, reverseMap, false, -1);
  }

  /**
   * Reads the file at fromPath with the maps swapped. The stamp flag makes perform restore the
   * stamp and return a stamp-free redo.
   */
  public static ReferenceUpdateChange createReverted(IPath fromPath, IPath toPath,
      Map forwardMap, Map reverseMap, 
      long modificationStamp) {
    // Undo change: applies to the file at fromPath with the maps swapped
    // and restores the given modification stamp
    return new ReferenceUpdateChange(fromPath,
        fromPath, toPath, reverseMap, forwardMap, true, modificationStamp);
  }
}
