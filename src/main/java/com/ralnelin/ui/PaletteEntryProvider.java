/*
 * Supplies palette entries and filter matching; KEYWORDS_KEY is a key string built from this
 * interface's class name.
 */
package com.ralnelin.ui;

import org.eclipse.gef.palette.PaletteEntry;

public interface PaletteEntryProvider
{
   String KEYWORDS_KEY = PaletteEntryProvider.class.getName() + ".keywords";

   boolean matches( String filter );

   PaletteEntry createPaletteEntry();
}
