/*
 * Static helpers that create a ViewerComposite as the editor canvas and attach a scrolling viewer
 * to it. attachViewer casts its argument, so the canvas must be a ViewerComposite, such as one
 * returned by createCanvas.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.ViewerComposite;

import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

class ViewerCompositeFactory {

  private ViewerCompositeFactory() {}

  public static Composite createCanvas(Composite parent, int style) {
    return new ViewerComposite(parent, SWT.NONE);
  }

  public static void attachViewer(Composite canvas, ScrollingGraphicalViewer viewer) {
    ((ViewerComposite) canvas).attachViewer(viewer);
  }
}
