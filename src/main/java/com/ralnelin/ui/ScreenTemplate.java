/*
 * Creates a project holding an empty assets folder and one default screen, saved as
 * NewScreen.screen and reported as a single unit of progress. open then opens that same file,
 * found through getScreenFile.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import lombok.SneakyThrows;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class ScreenTemplate extends ProjectTemplate {
  public ScreenTemplate(String title, String description) {
    super(title, description);
  }

  @Override
  @SneakyThrows
  public void create(final IProject project, IProgressMonitor monitor) {
    String taskLabel = "Creating template";
    monitor.beginTask(taskLabel, 1);
    monitor.subTask(taskLabel);

    IFolder folder = AssetsFolders.getAssetsFolder(project);
    try {
      // A CoreException here is wrapped in InvocationTargetException and leaves through
      // SneakyThrows without being declared.
      folder.create(true, true, null);
    } catch (CoreException e) {
      throw new InvocationTargetException(e);
    }

    IFile file = getScreenFile(project);
    Screen screen = ScreenUtils.createScreen();
    try {
      new ScreenLoader(null).saveAs(screen, file);
    } catch (IOException e) {
      throw new InvocationTargetException(e);
    }

    monitor.worked(1);

    monitor.done();
  }

  /**
   * Shared by create and open so both agree on the screen's file name.
   */
  private IFile getScreenFile(IProject project) {
    return project.getFile("NewScreen.screen");
  }

  @Override
  public void open(IProject project) {
    IFile file = getScreenFile(project);
    openFile(file);
  }
}
