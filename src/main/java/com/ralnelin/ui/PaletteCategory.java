/*
 * Palette category that lists subcategory labels and decides which templates it accepts.
 */
package com.ralnelin.ui;

public interface PaletteCategory
{
   String getName();

   TemplateLabel[] getSubcategories();

   boolean accepts( PaletteTemplate part, TemplateLabel partLabel );
}
