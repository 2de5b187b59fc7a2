/*
 * Describes a palette template by its name, factory descriptor, icon as descriptor and image, and
 * search keywords.
 */
package com.ralnelin.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public interface PaletteTemplate
{
   String getName();

   ResourceDescriptor getFactory();

   ImageDescriptor getIcon();

   Image getImage();

   String[] getKeywords();
}
