/*
 * Visits path elements and tallies, in two ten-slot arrays, the first decimal digit of their
 * points and near-axis segments, then reports the most frequent digit for each axis as an offset
 * from -4 to 5. Only active, visible paths are counted; rectangles and groups add nothing.
 * Near-axis line and close segments weigh 4 for a stroked path and 2 otherwise, while move points,
 * curve endpoints and other segment ends add 1 to each axis.
 */
package com.ralnelin.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.PathData;

/**
 * Counts segments.
 */
public class SegmentHistogram implements ElementVisitor {

  /**
   * Counts per first decimal digit of the x-coordinate.
   */
  private final int[] horizontalCounts = new int[10];

  /**
   * Counts per first decimal digit of the y-coordinate.
   */
  private final int[] verticalCounts = new int[10];

  public int getHorizontalDirection() {
    return findDominantDirection(horizontalCounts);
  }

  public int getVerticalDirection() {
    return findDominantDirection(verticalCounts);
  }

  /**
   * The strict comparison keeps the lowest index on ties, and all-zero counts give 0; a peak at
   * index 8 returns -2.
   */
  private int findDominantDirection(int[] directions) {
    int index = 0;
    int max = 0;
    for (int ix = 0; ix < directions.length; ix++) {
      if (directions[ix] > max) {
        max = directions[ix];
        index = ix;
      }
    }
    // Indices above 5 stand for negative offsets
    if (index > 5) {
      return index - 10;
    } else {
      return index;
    }
  }

  @SuppressWarnings("javadoc")
  public void visit(GroupElement group) {
    // Nothing
  }

  @SuppressWarnings("javadoc")
  public void visit(RectElement rect) {
    // Nothing
  }

  private int[] getHorizontalCounts() {
    return horizontalCounts;
  }

  public int[] getVerticalCounts() {
    return verticalCounts;
  }

  private void countSegment(float x1, float y1, float x2, float y2,
      final int count) {
    // This branch takes segments whose x change is under 1% of their y change, which are nearly
    // vertical, and files them under the x digit of the start point; (0.3,0) to (0.301,5) has dx
    // 0.001 < 0.05.
    if (isHorizontalDominant(x1, y1, x2, y2)) {
      int digit = NumericUtils.firstDecimal(x1);
      getHorizontalCounts()[digit] += count;
    } else if (isVerticalDominant(x1, y1, x2, y2)) {
      int digit = NumericUtils.firstDecimal(y1);
      getVerticalCounts()[digit] += count;
    } else {
      // A segment near neither axis counts only its end point, with a weight of 1 per axis.
      countPoint(x2, y2);
    }
  }

  private void countPoint(float x2, float y2) {
    int xDigit = NumericUtils.firstDecimal(x2);
    getHorizontalCounts()[xDigit] += 1;
    int yDigit = NumericUtils.firstDecimal(y2);
    getVerticalCounts()[yDigit] += 1;
  }

  @SuppressWarnings("javadoc")
  public void visit(PathElement path) {
    if (path.isActive() == false) {
      return;
    }
    if (path.isVisible()) {
      countPathSegments(path);
    }
  }

  private void countPathSegments(PathElement path) {
    PathData pathData = path.getPathData();

    byte[] types = pathData.types;
    float[] points = pathData.points;

    float firstX = 0;
    float firstY = 0;
    float lastX = 0;
    float lastY = 0;
    // Stroked paths weigh twice as much
    int globalCount = path.getStrokeColor() != null
        && path.getStrokeAlpha() != 0 ? 4 : 2;

    int index = 0;
    // index advances separately from ix because each type consumes a different number of floats: 2
    // for move and line, 4 for quad, 6 for cubic, none for close.
    for (int ix = 0; ix < types.length; ix++) {
      switch (types[ix]) {
      case SWT.PATH_MOVE_TO:
        lastX = points[index++];
        lastY = points[index++];
        firstX = lastX;
        firstY = lastY;
        countPoint(lastX, lastY);
        break;
      case SWT.PATH_LINE_TO:
        float x2 = points[index++];
        float y2 = points[index++];
        countSegment(lastX, lastY, x2, y2, globalCount);
        lastX = x2;
        lastY = y2;
        break;

      case SWT.PATH_QUAD_TO:
        // The control point is skipped; only the end point, the last pair of the four floats, is
        // counted.
        lastX = points[index + 2];
        lastY = points[index + 3];
        countPoint(lastX, lastY);
        index += 4;
        break;

      case SWT.PATH_CUBIC_TO:
        lastX = points[index + 4];
        lastY = points[index + 5];
        countPoint(lastX, lastY);

        index += 6;
        break;

      case SWT.PATH_CLOSE:
        // A close whose last point already equals the first adds nothing; otherwise the closing
        // segment is counted and the current point returns to the start.
        if (lastX != firstX || lastY != firstY) {
          countSegment(firstX, firstY, lastX, lastY, globalCount);
          lastX = firstX;
          lastY = firstY;
        }
        break;
      }
    }
  }

  private boolean isHorizontalDominant(float x1, float y1, float x2, float y2) {
    return Math.abs(x2 - x1) < Math.abs(y2 - y1) * 0.01f;
  }

  private boolean isVerticalDominant(float x1, float y1, float x2, float y2) {
    return Math.abs(y2 - y1) < Math.abs(x2 - x1) * 0.01f;
  }
}
