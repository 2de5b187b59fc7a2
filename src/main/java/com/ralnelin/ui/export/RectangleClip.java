/*
 * Keeps a clip as float edges that can be intersected, scaled and translated. Rounding happens
 * only when it is turned into an integer Rectangle or applied to a PdfGraphics.
 */
package com.ralnelin.ui.export;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Rectangular clip region with float bounds.
 */
class RectangleClip implements ClipRegion {

  private float top, left, bottom, right;
  
  RectangleClip(float left, float top, float right, float bottom) {
    this.left = left;
    this.right = right;
    this.bottom = bottom;
    this.top = top;
  }
  
  RectangleClip(Rectangle r) {
    left = r.x;
    top = r.y;
    right = r.right();
    bottom = r.bottom();
  }

  public Rectangle toRectangle(Rectangle result) {
    result.x = (int) left;
    result.y = (int) top;
    // Left and top are truncated and right and bottom are rounded up: left 1.5 and right 4.2 give
    // x 1 and width 5 - 1 = 4.
    result.width = (int) Math.ceil(right) - result.x;
    result.height = (int) Math.ceil(bottom) - result.y;
    return result;
  }

  public ClipRegion copy() {
    return new RectangleClip(left, top, right, bottom);
  }

  public void clipTo(int x, int y, int right, int bottom) {
    this.left = Math.max(this.left, x);
    this.right = Math.min(this.right, right);
    this.top = Math.max(this.top, y);
    this.bottom = Math.min(this.bottom, bottom);
    // An empty intersection collapses to an inverted box one unit before its left and top edges.
    if (this.right < this.left || this.bottom < this.top) {
      this.right = left - 1;
      this.bottom = top - 1;
    }    
  }

  public void scale(float scaleX, float scaleY) {
    // The edges are divided, not multiplied, so scale(2, 2) halves each edge.
    this.left = this.left / scaleX;
    this.right = this.right / scaleX;
    this.top = this.top / scaleY;
    this.bottom = this.bottom / scaleY;
  }

  public void translate(float tx, float ty) {
    this.left = this.left + tx;
    this.right = this.right + tx;
    this.top = this.top + ty;
    this.bottom = this.bottom + ty;    
  }

  public void applyTo(PdfGraphics pdf) {
    int x = (int) Math.floor(this.left);
    int y = (int) Math.floor(this.top);
    // The origin is floored and the size is taken as the ceiling of the float extent: left 1.5 and
    // right 4.2 give x 1 and w ceil(2.7) = 3.
    int w = (int) Math.ceil(this.right - this.left);
    int h = (int) Math.ceil(this.bottom - this.top);
    pdf.clipToRect(x, y, w, h);
  }

  @Override
  public String toString() {
    return "[" + left + "," + top + "," + right + "," +bottom + "]";
  }
  
}
