/*
 * Builds a project from a zip archive bundled in the plugin. create copies the bundle entry at
 * zipPath to a temporary file, imports the whole archive tree into the project root overwriting
 * every existing resource, then deletes the temporary copy. open afterwards opens each file named
 * in openFileNames in an editor on the active workbench page. Checked failures are wrapped in
 * InvocationTargetException or CoreException and rethrown through Lombok's SneakyThrows without
 * being declared.
 */
package com.ralnelin.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.zip.ZipFile;

import lombok.SneakyThrows;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.datatransfer.ImportOperation;
import org.eclipse.ui.wizards.datatransfer.ZipFileStructureProvider;

/**
 * A template constructed from a ZIP file
 */
public class ZipProjectTemplate extends ProjectTemplate {
  public ZipProjectTemplate(String title, String description, String zipPath,
      String[] openFileNames) {
    super(title, description);

    // zipPath is required; openFileNames may be null, in which case open opens nothing.
    if (zipPath == null)
      throw new NullPointerException();

    this.zipPath = zipPath;
    this.openFileNames = openFileNames;
  }

  @Override
  @SneakyThrows
  public void create(IProject project, IProgressMonitor monitor) {
    String taskLabel = "Creating project";
    monitor.beginTask(taskLabel, 100);
    try {
      monitor.subTask(taskLabel);
      // The one sub-monitor takes all 100 units, so the import's own progress fills the whole
      // task.
      importZipFile(project, new SubProgressMonitor(monitor, 100, SubProgressMonitor.SUPPRESS_SUBTASK_LABEL));
    } catch (IOException e) {
      throw new InvocationTargetException(e);
    } catch (CoreException e) {
      throw new InvocationTargetException(e);
    }

    monitor.done();
  }

  @Override
  public void open(IProject project) {
    try {
      // A PartInitException ends the loop, so files after the one that failed are not opened, and
      // the error is shown rather than thrown.
      if (openFileNames != null)
        for (int i = 0; i < openFileNames.length; ++i)
          openEditor(project, openFileNames[i]);
    } catch (PartInitException e) {
      UIPlugin.showError(e);
    }
  }

  private void openEditor(IProject project, String fileName) throws PartInitException {
    IFile screenFile = project.getFile(fileName);
    // Passing false opens the editor without activating it.
    IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
        screenFile, false);
  }

  private void importZipFile(IProject project, IProgressMonitor monitor) throws IOException, CoreException {
    // ZipFile reads from a file on disk, so the bundled entry is first copied out; the finally
    // removes that copy whether or not the import succeeds.
    File zipFile = copyZipToTempFile();
    try {
      importZipArchive(project, zipFile, monitor);
    } finally {
      zipFile.delete();
    }
  }

  @SneakyThrows
  private void importZipArchive(IProject project, File zipFile, IProgressMonitor monitor) {
    ZipFile zip = new ZipFile(zipFile);
    try {
      ZipFileStructureProvider structure = new ZipFileStructureProvider(zip);
      OverwriteAllQuery overwrite = new OverwriteAllQuery(this);
      // The structure's root covers the whole archive and the project's full path is the
      // destination, so entries land relative to the project root.
      ImportOperation operation = new ImportOperation(
          project.getFullPath(), structure.getRoot(), structure, overwrite);
      runImport(operation, monitor);
    } finally {
      try {
        // Close failures are swallowed so they cannot replace an exception thrown by the import.
        zip.close();
      } catch (IOException e) {
        // Closing errors are ignored
      }
    }
  }

  @SneakyThrows
  private File copyZipToTempFile() {
    URL sourceUrl = UIPlugin.getInstance().getBundle().getEntry(zipPath);
    // The copy goes to a new file in the platform temp directory, named with prefix project and
    // suffix .zip.
    File tempFile = File.createTempFile("project", ".zip");
    InputStream in = sourceUrl.openStream();
    FileOutputStream out = new FileOutputStream(tempFile);
    try {
      IoUtils.copy(in, out);
    } finally {
      // Both streams are closed even when the copy throws.
      IoUtils.closeQuietly(in);
      IoUtils.closeQuietly(out);
    }
    return tempFile;
  }

  private void runImport(ImportOperation operation, IProgressMonitor monitor)
      throws CoreException, InvocationTargetException, InterruptedException {
    operation.setContext(null);
    // Keeps the archive's folder structure and overwrites existing resources; OverwriteAllQuery
    // also answers ALL to any overwrite question.
    operation.setCreateContainerStructure(true);
    operation.setOverwriteResources(true);
    operation.run(monitor);
    IStatus status = operation.getStatus();
    // Any status that is not OK, warnings included, becomes a CoreException, so create reports it
    // instead of finishing quietly.
    if (!status.isOK())
      throw new CoreException(status);
  }

  private final String zipPath;

  private final String[] openFileNames;
}
