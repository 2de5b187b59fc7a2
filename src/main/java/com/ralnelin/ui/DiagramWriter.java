/*
 * Contract for objects that write a sized model, with its text items, into a DOM Document.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.geometry.Dimension;
import org.w3c.dom.Document;

public interface DiagramWriter 
{
   void setItems( TextSurface[] items );

   void write( Document doc );

   void setModel( Object model );

   Dimension computeSize( Dimension size );

   void setSize( int width, int height );
}
