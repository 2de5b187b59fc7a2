/*
 * Tracks the selected node of a WidgetPalette and looks nodes up by id.
 */
package com.ralnelin.ui;

public interface SelectionModel
{
   WidgetPalette getModel();

   PaletteModel getSelection();

   PaletteModel findNode( String id );

   void setSelection( PaletteModel node );
}
