/*
 * Abstract ProjectTemplate2 that stores a fixed title and description and gives subclasses
 * openFile for the files they create.
 */
package com.ralnelin.ui;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Base of the project templates: holds the title and description and opens created files.
 */
public abstract class ProjectTemplate implements ProjectTemplate2 {

  private final String title;

  private final String description;

  protected ProjectTemplate(String title, String description) {
    this.title = title;
    this.description = description;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  /**
   * Opens the file in its editor on the active page; a failure is shown to the user.
   */
  protected void openFile(IFile file) {
    // Must run on the UI thread with an active workbench window; otherwise
    // getActiveWorkbenchWindow returns null.
    IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    try {
      // The true argument activates the opened editor.
      IDE.openEditor(page, file, true);
    } catch (PartInitException e) {
      UIPlugin.showError(e);
    }
  }
}
