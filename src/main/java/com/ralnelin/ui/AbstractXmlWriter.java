/*
 * Supplies DOM helpers for DiagramWriter implementations. They set string and integer attributes,
 * and empty a node of all children. One helper sets an "id" attribute and registers it as the
 * element's ID, so Document.getElementById can find it.
 */
package com.ralnelin.ui;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class AbstractXmlWriter implements DiagramWriter
{
   protected static void setIntAttribute( Element e, String name, int value )
   {
      e.setAttribute( name, Integer.toString( value ) );
   }

   protected static void setAttribute( Element e, String name, String value )
   {
      e.setAttribute( name, value );
   }

   protected static void setId( Element e, String id )
   {
      e.setAttribute( "id", id );
      e.setIdAttribute( "id", true );
   }

   protected static void removeChildren( Node parent )
   {
      while (parent.getFirstChild() != null)
      {
         parent.removeChild( parent.getFirstChild() );
      }
   }
}
