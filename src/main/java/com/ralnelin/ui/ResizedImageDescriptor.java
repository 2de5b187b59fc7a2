/*
 * Describes another SVG image descriptor's image redrawn at a new size. Creating it takes the
 * inner image from the shared manager, fills a width or height of -1 from that image, and passes
 * both sizes to FigureTransforms.transform; destroying it releases the inner image once. Equal
 * descriptors have the same inner descriptor and target size, so the manager can share the result.
 */
package com.ralnelin.ui;

import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Device;

/**
 * An adaptable descriptor for resizing an SVG image.
 */
class ResizedImageDescriptor extends ResourceDescriptor {

  private final ResourceManager resourceManager;
  private final ResourceDescriptor descriptor;
  private final int newWidth;
  private final int newHeight;

  public ResizedImageDescriptor(ResourceManager resourceManager,
      ResourceDescriptor descriptor, int newWidth, int newHeight) {
    this.resourceManager = resourceManager;
    this.descriptor = descriptor;
    this.newWidth = newWidth;
    this.newHeight = newHeight;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object createResource(Device device) {
    SvgDocument original = (SvgDocument) resourceManager.create(descriptor);
    // For a 32 by 16 original with newWidth -1 and newHeight 48, the result is 32 by 48.
    int resizedWidth = this.newWidth == -1 ? original.getWidth()
        : this.newWidth;
    int resizedHeight = this.newHeight == -1 ? original.getHeight()
        : this.newHeight;
    return FigureTransforms.transform(original, resizedWidth, resizedHeight);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void destroyResource(Object previouslyCreatedObject) {
    resourceManager.destroy(descriptor);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof ResizedImageDescriptor == false) {
      return false;
    }
    ResizedImageDescriptor o = (ResizedImageDescriptor) obj;
    return (this.newWidth == o.newWidth) && (this.newHeight == o.newHeight)
        && (this.descriptor.equals(o.descriptor));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    // Folds width and then height into the inner hash; inner 1, width 2 and height 3 give
    // (1*37+2)*37+3 = 1446.
    return (this.descriptor.hashCode() * 37 + this.newWidth) * 37
        + this.newHeight;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ResourceDescriptor resize(int newWidth, int newHeight) {
    // Delegates to the inner descriptor, so this descriptor's own size is not carried into the
    // result.
    return descriptor.resize(newWidth, newHeight);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    StringBuilder buffer = new StringBuilder();
    buffer.append("ResizedSVGImageDescriptor"); //$NON-NLS-1$
    buffer.append("("); //$NON-NLS-1$
    buffer.append(descriptor);
    buffer.append(", newWidth=").append(newWidth); //$NON-NLS-1$
    buffer.append(", newHeight=").append(newHeight); //$NON-NLS-1$
    buffer.append(")"); //$NON-NLS-1$
    return buffer.toString();
  }
}
