/*
 * Labels each palette entry in the Quick Add table with its description and its large icon.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.ui.PaletteToolEntry;
import com.ralnelin.ui.PaletteUtils;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

class EntryLabelProvider extends LabelProvider {
  private ResourceManager resourceManager = UIPlugin.getInstance()
      .getWrappedResourceManager();

  public String getText(Object element) {
    return ((PaletteToolEntry) element).getDescription();
  }

  public Image getImage(Object element) {
    Image image = null;
    ImageDescriptor descriptor = ((PaletteToolEntry) element).getLargeIcon();
    // A GEF-supplied image is used when there is one; otherwise this provider's own resource
    // manager makes an image from the descriptor.
    image = PaletteUtils.getGefImage(descriptor);
    if( image == null )
    {
      image = resourceManager.createImage(descriptor);
    }
    return image;
  }

  @Override
  public void dispose() {
    // Disposing the manager frees the images it created, so they must not be used after the viewer
    // disposes this provider.
    super.dispose();
    resourceManager.dispose();
  }
}
