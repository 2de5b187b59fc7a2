/*
 * Describes a mirrored copy of another SVG image descriptor. Creating it gets the inner image
 * through the shared resource manager and returns a flipped copy; destroying it releases that
 * inner image once, so each create is matched by one destroy. Equality uses the inner descriptor
 * and the direction, which lets the manager reuse a mirrored image.
 */
package com.ralnelin.ui;

import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Device;

/**
 * An adaptable descriptor for flipping an SVG image.
 */
class MirroredSvgImageDescriptor extends ResourceDescriptor {

  private final ResourceManager resourceManager;
  private final ResourceDescriptor descriptor;
  private final boolean horizontal;

  public MirroredSvgImageDescriptor(ResourceManager resourceManager,
      ResourceDescriptor descriptor, boolean horizontal) {
    this.resourceManager = resourceManager;
    this.descriptor = descriptor;
    this.horizontal = horizontal;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object createResource(Device device) {
    SvgDocument original = (SvgDocument) resourceManager.create(descriptor);
    return FigureTransforms.flip(original, horizontal);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void destroyResource(Object previouslyCreatedObject) {
    // Releases the reference that createResource took on the inner descriptor; the flipped object
    // itself is not disposed here.
    resourceManager.destroy(descriptor);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof MirroredSvgImageDescriptor == false) {
      return false;
    }
    MirroredSvgImageDescriptor o = (MirroredSvgImageDescriptor) obj;
    return (this.horizontal == o.horizontal)
        && (this.descriptor.equals(o.descriptor));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    // For example, an inner hash of 10 gives 371 for a horizontal flip and 370 for a vertical one.
    return descriptor.hashCode() * 37 + (horizontal ? 1 : 0);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    StringBuilder buffer = new StringBuilder();
    buffer.append("MirroredSVGImageDescriptor"); //$NON-NLS-1$
    buffer.append("("); //$NON-NLS-1$
    buffer.append(descriptor);
    buffer.append(", horizontal=").append(horizontal); //$NON-NLS-1$
    buffer.append(")"); //$NON-NLS-1$
    return buffer.toString();
  }
}
