package com.ralnelin.ui;

import org.eclipse.draw2d.geometry.Rectangle;

public final class FloatBounds2 {
   
   public float minX;
   public float minY;
   public float maxX;
   public float maxY;

   public FloatBounds2(float p_x1, float p_y1, float p_x2, float p_y2) {
      this.minX = p_x1;
      this.minY = p_y1;
      this.maxX = p_x2;
      this.maxY = p_y2;
   }

   private FloatBounds2(FloatBounds2 p_bounds2) {
      this(p_bounds2.minX, p_bounds2.minY, p_bounds2.maxX, p_bounds2.maxY);
   }

   /**
    * The inverted extremes mark "empty". The first includePoint(3, 4) sets both min and max,
    * giving [3,4]-[3,4].
    */
   public FloatBounds2() {
      this(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
   }
   
   public void includePoint(float p_x, float p_y) {
      includeX(p_x);
      includeY(p_y);
   }

   public void includeY(float p_y) {
      if (p_y < minY) {
         minY = p_y;
      }
      if (p_y > maxY) {
         maxY = p_y;
      }
   }

   public void includeX(float p_x) {
      if (p_x < minX) {
         minX = p_x;
      }
      if (p_x > maxX) {
         maxX = p_x;
      }
   }
   
   public void includeBounds(FloatBounds2 p_b) {
      // Skipping empty bounds keeps the sentinel extremes from widening this one.
      if (!p_b.isEmpty()) {
         includePoint(p_b.minX, p_b.minY);
         includePoint(p_b.maxX, p_b.maxY);
      }
   }

   public void expand(float p_x, float p_y) {
      minX -= p_x;
      maxX += p_x;
      minY -= p_y;
      maxY += p_y;
   }
   
   /**
    * A negative factor leaves min greater than max; nothing reorders them.
    */
   public void scale(float p_sx, float p_sy) {
      minX *= p_sx;
      minY *= p_sy;
      maxX *= p_sx;
      maxY *= p_sy;
   }

   public boolean containsPoint(float p_x, float p_y) {
      return containsX(p_x) && containsY(p_y);
   }

   /**
    * True only while all four fields still hold the sentinel values.
    */
   public boolean isEmpty() {
      return minX == Float.MAX_VALUE && maxX == -Float.MAX_VALUE 
            && minY == Float.MAX_VALUE && maxY == -Float.MAX_VALUE;
   }

   public float getWidth() {
      return maxX - minX;
   }

   public float getHeight() {
      return maxY - minY;
   }

   /**
    * Edges count as inside here, unlike in intersects.
    */
   private boolean containsY(float y) {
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
    * Works on a copy, so this instance is unchanged.
    */
   public FloatBounds2 scaled(float p_sx, float p_sy) {
      FloatBounds2 result = copy();
      result.scale(p_sx, p_sy);
      return result;
   }

   /**
    * Strict comparisons mean a rectangle that only touches an edge does not intersect.
    */
   public boolean intersects(Rectangle p_r) {
      return 
         p_r.x < maxX &&
         p_r.y < maxY &&
         p_r.x + p_r.width > minX &&
         p_r.y + p_r.height > minY;
   }
   
   /**
    * Casts truncate toward zero. minX 1.7, maxX 4.2 gives x 1 and width 2, since 2.5 is truncated.
    */
   public void copyTo(Rectangle p_r) {
      p_r.x = (int) minX;
      p_r.width = (int) (maxX - minX);
      p_r.y = (int) minY;
      p_r.height = (int) (maxY - minY);
   }

   public FloatBounds2 copy() {
      return new FloatBounds2(this);
   }

}
