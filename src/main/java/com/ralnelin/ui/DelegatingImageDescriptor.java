/*
 * Wraps an ImageDescriptor so that its image is created and destroyed through a JFace
 * ResourceManager rather than by the descriptor itself. Image data still comes straight from the
 * wrapped descriptor. Both constructor arguments must be non-null.
 */
package com.ralnelin.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

class DelegatingImageDescriptor extends ImageDescriptor
{
   private final ResourceManager manager;
   private final ImageDescriptor descriptor;

   public DelegatingImageDescriptor( ResourceManager manager, ImageDescriptor descriptor )
   {
      if (manager == null)
      {
         throw new NullPointerException();
      }
      if (descriptor == null)
      {
         throw new NullPointerException();
      }
      this.manager = manager;
      this.descriptor = descriptor;
   }

   @Override
   public ImageData getImageData()
   {
      return this.descriptor.getImageData();
   }

   @Override
   public Image createImage( boolean returnMissingImageOnError, Device device )
   {
      // The flag and device arguments are ignored, and the manager decides how the image is
      // allocated.
      return this.manager.createImage( this.descriptor );
   }

   @Override
   public void destroyResource( Object previouslyCreatedObject )
   {
      // Releases by descriptor, not by the passed object, in the same way createImage obtained the
      // image.
      this.manager.destroyImage( this.descriptor );
   }

   @Override
   public int hashCode()
   {
      return this.descriptor.hashCode();
   }

   @Override
   public boolean equals( Object obj )
   {
      if (obj == this)
      {
         return true;
      }
      if (!( obj instanceof DelegatingImageDescriptor ))
      {
         return false;
      }
      DelegatingImageDescriptor other = (DelegatingImageDescriptor)obj;
      // Managers are compared by identity. hashCode uses only the descriptor, which equal
      // instances share.
      return ( this.manager == other.manager ) && ( this.descriptor.equals( other.descriptor ) );
   }

   @Override
   public String toString()
   {
      return "DelegatingImageDescriptor(" + this.descriptor.toString() + ")";
   }
}
