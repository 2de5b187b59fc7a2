package com.ralnelin.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A template for a new project. Gives templates a name and a description as
 * well as defining the steps that create and open the project content.
 */
public interface ProjectTemplate2 {
  /**
   * Returns the name of this template.
   */
  public String getTitle();

  /**
   * Returns the description of this template.
   */
  public String getDescription();

  /**
   * Creates the content for the given project from this template using the
   * provided progress monitor.
   */
  public void create(IProject project, IProgressMonitor monitor);

  /**
   * Opens the created content of the given project.
   */
  public void open(IProject project);
}
