/*
 * Describes a small solid-color square image that is drawn on demand rather than loaded from pixel
 * data. createImage passes a ColorBlockDrawer wrapping this descriptor to the Compatibility layer,
 * which asks the drawer for its size and lets it paint. A null RGB is valid and is painted as a
 * "None" marker. Equality and hashing use both size and color, so two descriptors for the same
 * color and size compare equal.
 */
package com.ralnelin.ui.util.color;

import com.ralnelin.ui.ObjectUtils;
import com.ralnelin.ui.eclipse.Compatibility;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;

public class ColorBlockDescriptor extends ImageDescriptor {

  final RGB rgb;

  final Point size;

  public ColorBlockDescriptor(RGB rgb, Point size) {
    this.rgb = rgb;
    this.size = size;
  }

  /**
   * The size is fixed at 16x16. rgb may be null, which ColorBlockDrawer paints as a white square
   * with a red diagonal.
   */
  public static ImageDescriptor of(RGB rgb) {
    Point size = new Point(16, 16);
    return new ColorBlockDescriptor(rgb, size);
  }

  @Override
  public Image createImage(boolean returnMissingImageOnError, Device device) {
    // Drawing failures that surface as IllegalArgumentException or SWTException are not propagated
    // but handled by the fallback below.
    try {
      return Compatibility.getCompatibility().createImage(device, new ColorBlockDrawer(this));
    } catch (IllegalArgumentException iae) {
      return createFallbackImage(returnMissingImageOnError, device);
    } catch (SWTException se) {
      return createFallbackImage(returnMissingImageOnError, device);
    }
  }

  /**
   * Returns null when returnMissingImageOnError is false, or when even DEFAULT_IMAGE_DATA cannot
   * be turned into an image; otherwise returns the default image.
   */
  private Image createFallbackImage(boolean returnMissingImageOnError, Device device) {
    Image image = null;
    if (returnMissingImageOnError) {
      try {
        image = new Image(device, DEFAULT_IMAGE_DATA);
      } catch (SWTException e) {
        // Ignore
      }
    }
    return image;
  }

  @Override
  public ImageData getImageData() {
    // Images come only from the drawer in createImage, so asking for raw pixel data throws.
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ColorBlockDescriptor)) return false;
    final ColorBlockDescriptor other = (ColorBlockDescriptor) o;
    return ObjectUtils.isEqual(this.size, other.size) && ObjectUtils.isEqual(this.rgb, other.rgb);
  }

  @Override
  public int hashCode() {
    // Combines size first, then color, as result*31 plus each hash, with a null field counting as
    // 0.
    int result = (this.size == null) ? 0 : this.size.hashCode();
    result = 31 * result + ((this.rgb == null) ? 0 : this.rgb.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "ColorBlockImageDescriptor(" + "rgb=" + this.rgb + ", size=" + this.size + ")";
  }

}
