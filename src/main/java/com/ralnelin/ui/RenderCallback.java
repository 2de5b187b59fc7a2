package com.ralnelin.ui;

/**
 * Receives the documents produced by a {@link DiagramRenderer}.
 * 
 * @see DiagramRenderer#setCallback(RenderCallback)
 */
public interface RenderCallback
{
   /**
    * Called after a document has been rendered.
    * 
    * @param rendered the rendered document
    */
   void onRendered( Drawable rendered );
}
