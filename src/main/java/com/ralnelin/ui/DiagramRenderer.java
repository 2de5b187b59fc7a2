package com.ralnelin.ui;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * Renders a script-backed model into an SvgDocument for given items and a given size.
 */
public interface DiagramRenderer
{
   void setModel( ScriptSource source );

   /**
    * Sets the callback that receives each rendered document.
    * 
    * @param callback the callback object.
    */
   void setCallback( RenderCallback callback );

   SvgDocument getResult();

   void refresh();

   void setSize( int width, final int height );

   void reportError( String string, Throwable e );

   Dimension getPreferredSize();

   void setItems( TextSurface[] items );

   void dispose();
}
