/*
 * Lays out a composite whose first child is a canvas and whose optional second child is a bar
 * docked along the bottom edge. computeSize and layout both branch on exactly two children. With
 * any other count only the first child is sized and placed, and at least one child must exist or
 * children[0] throws. In layout the bar keeps its preferred height and the canvas takes the rest:
 * a client area 500 tall with a 16-pixel bar gives a 484-tall canvas and puts the bar at y + 484.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

class BottomPanelLayout extends Layout {

  @Override
  protected Point computeSize(Composite parent, int wHint, int hHint, boolean force) {
    Control[] children = parent.getChildren();
    Control canvas = children[0];

    // With two children the heights stack and the wider width wins: canvas 300 plus bar 16 gives
    // 316. A hint other than SWT.DEFAULT replaces its axis.
    if (children.length == 2) {
      Control hbar = children[1];
      Point hbarSize = hbar.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
      Point canvasSize = canvas.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
      int y = hbarSize.y + canvasSize.y;
      int x = Math.max(hbarSize.x, canvasSize.x);
      x = (wHint != SWT.DEFAULT) ? wHint : x;
      y = (hHint != SWT.DEFAULT) ? hHint : y;
      return new Point(x, y);
    } else {
      // Without the bar the canvas alone decides, and both hints pass straight to it.
      return canvas.computeSize(wHint, hHint, force);
    }
  }

  @Override
  protected void layout(Composite parent, boolean flush) {
    Control[] children = parent.getChildren();
    Control canvas = children[0];
    Rectangle bounds = parent.getClientArea();

    if (children.length == 2) {
      Control hbar = children[1];
      int hScrollHeight = hbar.computeSize(SWT.DEFAULT, SWT.DEFAULT, flush).y;
      canvas.setBounds(bounds.x, bounds.y, bounds.width, bounds.height - hScrollHeight);
      hbar.setBounds(bounds.x, bounds.y + bounds.height - hScrollHeight, bounds.width, hScrollHeight);
    } else {
      canvas.setBounds(bounds);
    }
  }

}
