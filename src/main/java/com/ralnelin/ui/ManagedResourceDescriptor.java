package com.ralnelin.ui;

import org.eclipse.jface.resource.DeviceResourceException;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Device;

/**
 * A simple descriptor of an SVG object.
 */
abstract class ManagedResourceDescriptor extends ResourceDescriptor {

  /**
   * {@inheritDoc}
   */
  @Override
  public Object createResource(Device device) {
    // Each image gets its own manager. On failure that manager is disposed and the cause is
    // wrapped in DeviceResourceException.
    ResourceManager manager = createManager();
    try {
      SvgDocument image = createSvgImage(manager);
      // The image keeps its manager so that it can be disposed later
      image.setResourceManager(manager);
      initializeImage(image);
      return image;
    } catch (Exception ex) {
      manager.dispose();
      throw new DeviceResourceException(this, ex);
    }
  }

  /**
   * @param manager
   *          the manager to be used for the new image
   * @return the new image
   */
  protected abstract SvgDocument createSvgImage(ResourceManager manager);

  /**
   * @param image
   *          the new image
   */
  protected void initializeImage(SvgDocument image) {
    // A subclass overriding this skips the default colors unless it calls super.
    FigureTransforms.applyDefaultColors(image);
  }

  /**
   * @return the manager to be used
   */
  protected ResourceManager createManager() {
    // Subclasses may supply a different manager; disposeManager releases it.
    return UIPlugin.getInstance().getWrappedResourceManager();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void destroyResource(Object previouslyCreatedObject) {
    // Disposal uses the manager stored on the image; a null one is skipped.
    ResourceManager srcManager = ((SvgDocument) previouslyCreatedObject)
        .getResourceManager();
    disposeManager(srcManager);
  }

  /**
   * @param manager
   *          the manager
   */
  protected void disposeManager(ResourceManager manager) {
    if (manager != null) {
      manager.dispose();
    }
  }
}
