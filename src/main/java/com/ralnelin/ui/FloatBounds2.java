/*
 * A mutable float bounding box given by min and max corners. It starts empty and is grown by
 * including points or other boxes. It can be expanded, scaled or tested against points and Draw2D
 * rectangles, and copyTo truncates it into an integer Rectangle.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.geometry.Rectangle;

public final class FloatBounds2 {
   
   public float minX;
   public float minY;
   public float maxX;
   public float maxY;

   public FloatBounds2(float x1, float y1, float x2, float y2) {
      this.minX = x1;
      this.minY = y1;
      this.maxX = x2;
      this.maxY = y2;
   }

   private FloatBounds2(FloatBounds2 other) {
      this(other.minX, other.minY, other.maxX, other.maxY);
   }

   /**
    * Empty sentinel: min at +MAX and max at -MAX, so the first included point replaces both;
    * includePoint(3,4) on an empty box gives min=(3,4) and max=(3,4).
    */
   public FloatBounds2() {
      this(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
   }
   
   public void includePoint(float x, float y) {
      includeX(x);
      includeY(y);
   }

   public void includeY(float y) {
      if (y < minY) {
         minY = y;
      }
      if (y > maxY) {
         maxY = y;
      }
   }

   public void includeX(float x) {
      if (x < minX) {
         minX = x;
      }
      if (x > maxX) {
         maxX = x;
      }
   }
   
   public void includeBounds(FloatBounds2 bounds) {
      // Empty boxes are skipped; including their sentinel corners would stretch this box to
      // ±Float.MAX_VALUE.
      if (!bounds.isEmpty()) {
         includePoint(bounds.minX, bounds.minY);
         includePoint(bounds.maxX, bounds.maxY);
      }
   }

   /**
    * Grows each side by the given margin; x=2 turns [0..10] into [-2..12].
    */
   public void expand(float x, float y) {
      minX -= x;
      maxX += x;
      minY -= y;
      maxY += y;
   }
   
   /**
    * Scales about the origin, not the centre: [1,2..3,4] scaled by 2 becomes [2,4..6,8].
    */
   public void scale(float sx, float sy) {
      minX *= sx;
      minY *= sy;
      maxX *= sx;
      maxY *= sy;
   }

   public boolean containsPoint(float x, float y) {
      return containsX(x) && containsY(y);
   }

   public boolean isEmpty() {
      // Empty only while all four fields still hold their sentinel values.
      return minX == Float.MAX_VALUE && maxX == -Float.MAX_VALUE 
            && minY == Float.MAX_VALUE && maxY == -Float.MAX_VALUE;
   }

   public float getWidth() {
      return maxX - minX;
   }

   public float getHeight() {
      return maxY - minY;
   }

   private boolean containsY(float y) {
      // Bounds are inclusive, so points on an edge count as contained.
      return minY <= y && y <= maxY;
   }

   private boolean containsX(float x) {
      return minX <= x && x <= maxX;
   }

   @Override
   public String toString() {
      return "[x1=" + minX + ",y1=" + minY + ",x2=" + maxX + ",y2=" + maxY + "]";
   }

   /**
    * Leaves this box unchanged and returns a scaled copy.
    */
   public FloatBounds2 scaled(float sx, float sy) {
      FloatBounds2 result = copy();
      result.scale(sx, sy);
      return result;
   }

   /**
    * Comparisons are strict, so a rectangle that only touches an edge does not intersect: r.x=10
    * against maxX=10 yields false.
    */
   public boolean intersects(Rectangle r) {
      return 
         r.x < maxX &&
         r.y < maxY &&
         r.x + r.width > minX &&
         r.y + r.height > minY;
   }
   
   /**
    * The width comes from the float difference before the cast, and the casts truncate toward
    * zero: minX=1.7, maxX=4.2 gives x=1, width=2.
    */
   public void copyTo(Rectangle r) {
      r.x = (int) minX;
      r.width = (int) (maxX - minX);
      r.y = (int) minY;
      r.height = (int) (maxY - minY);
   }

   public FloatBounds2 copy() {
      return new FloatBounds2(this);
   }

}
