/*
 * Mutable holder with public fields for a selection flag, a background color and a StyledText2
 * font.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.Color;

public class StyleSettings
{
   public boolean selected;
   public Color background;
   public StyledText2 font;
}
