/*
 * Describes another SVG image descriptor's image rotated by a fixed number of degrees. Creating it
 * takes the inner image from the shared manager and returns FigureTransforms.rotate of it;
 * destroying it releases that inner image once. Equality and the hash both use the angle and the
 * inner descriptor.
 */
package com.ralnelin.ui;

import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Device;

/**
 * An adaptable descriptor for rotating an SVG image.
 */
class RotatedImageDescriptor extends ResourceDescriptor {

  private final ResourceManager resourceManager;
  private final ResourceDescriptor descriptor;
  private final int degrees;

  public RotatedImageDescriptor(ResourceManager resourceManager,
      ResourceDescriptor descriptor, int degrees) {
    this.resourceManager = resourceManager;
    this.descriptor = descriptor;
    this.degrees = degrees;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object createResource(Device device) {
    SvgDocument original = (SvgDocument) resourceManager.create(descriptor);
    // The angle is passed through unchanged, with no range check or normalisation here, so 90 and
    // 450 make distinct descriptors.
    return FigureTransforms.rotate(original, degrees);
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
    if (obj instanceof RotatedImageDescriptor == false) {
      return false;
    }
    RotatedImageDescriptor o = (RotatedImageDescriptor) obj;
    return (this.degrees == o.degrees)
        && (this.descriptor.equals(o.descriptor));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    return descriptor.hashCode() * 37 + degrees;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ResourceDescriptor rotate(int degrees) {
    // Hands the new angle to the inner descriptor, so this descriptor's own angle is not added to
    // it.
    return descriptor.rotate(degrees);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    StringBuilder buffer = new StringBuilder();
    buffer.append("RotatedSVGImageDescriptor"); //$NON-NLS-1$
    buffer.append("("); //$NON-NLS-1$
    buffer.append(descriptor);
    buffer.append(", degrees=").append(degrees); //$NON-NLS-1$
    buffer.append(")"); //$NON-NLS-1$
    return buffer.toString();
  }
}
