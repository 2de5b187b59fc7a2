/*
 * Wraps a storyboard as an editor input that has no image, no persistable element and no adapters;
 * its name and tooltip both come from the storyboard's resource URI.
 */
package com.ralnelin.ui.editors.story;

import com.ralnelin.model.story.Storyboard;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Input of the story editor's pages: the storyboard the multi-page editor has loaded.
 */
public class StoryEditorInput implements IEditorInput {

  private final Storyboard storyboard;

  public StoryEditorInput(Storyboard storyboard) {
    this.storyboard = storyboard;
  }

  public Storyboard getStoryboard() {
    return storyboard;
  }

  @Override
  public boolean exists() {
    // Returning false keeps this input out of the workbench's list of recently opened editors.
    return false;
  }

  @Override
  public ImageDescriptor getImageDescriptor() {
    return null;
  }

  /**
   * The last segment of the storyboard's file, or an empty name for a storyboard without one.
   */
  @Override
  public String getName() {
    // Any link in the chain may be null (no storyboard, no resource, no URI), and each such case
    // gives "" rather than null; for example, a URI ending in home.story gives "home.story".
    if (storyboard != null && storyboard.eResource() != null && storyboard.eResource().getURI() != null) {
      String name = storyboard.eResource().getURI().lastSegment();
      return name != null ? name : "";
    }
    return "";
  }

  @Override
  public IPersistableElement getPersistable() {
    return null;
  }

  @Override
  public String getToolTipText() {
    return getName();
  }

  @Override
  public <T> T getAdapter(Class<T> adapter) {
    return null;
  }
}
