/*
 * Loads the renderer's content into its viewer and flushes it, so figures exist before drawing.
 */
package com.ralnelin.ui;

class ViewerFlushTask implements Runnable {
    
    final ScreenRenderer owner;

    ViewerFlushTask(ScreenRenderer renderer) {
        this.owner = renderer;
    }
    
    public void run() {
        owner.viewer.setContents(owner.content);
        owner.viewer.flush();

    }
}
