/*
 * Applies an affine transform to drawing elements in place: rectangles get their corners
 * transformed, paths their points, and any element with a set line width gets that width scaled. A
 * four-float scratch array is allocated lazily and reused across calls, so an instance keeps
 * mutable state between visits.
 */
package com.ralnelin.ui;

import java.awt.geom.AffineTransform;

import org.eclipse.swt.graphics.PathData;

/**
 * Scales paths.
 */
public class ScaledPathVisitor implements ElementVisitor {

  private final AffineTransform transform;

  private float[] scratch;

  public ScaledPathVisitor(AffineTransform transform) {
    this.transform = transform;
  }

  private void scaleIfEnabled(StyledElement element) {
    if (element.isLineWidthSet()) {
      transformLength(element);
    }
  }

  @SuppressWarnings("javadoc")
  public void visit(RectElement rect) {
    // Scale the border
    scaleIfEnabled(rect);
    // The border is scaled first because transformLength also fills the scratch array; the corner
    // values below then overwrite it.
    if (this.scratch == null) {
      this.scratch = new float[4];
    }
    float[] src = this.scratch;
    src[0] = rect.getX();
    src[1] = rect.getY();
    src[2] = rect.getX() + rect.getWidth();
    src[3] = rect.getY() + rect.getHeight();
    float[] dst = this.scratch;
    this.transform.transform(src, 0, dst, 0, 2);
    rect.setFromCorners(dst[0], dst[1], dst[2], dst[3]);
  }

  /**
   * Transforms the {@link StyledElement#getLineWidth() line width}.
   */
  protected void transformLength(StyledElement styled) {
    if (this.scratch == null) {
      this.scratch = new float[4];
    }
    float[] src = this.scratch;
    src[0] = 0;
    src[1] = 0;
    src[2] = styled.getLineWidth();
    src[3] = 0;
    float[] dst = this.scratch;
    // Mapping (0,0) and (w,0) and measuring their distance gives the width's length under the
    // transform; a scale of 2 turns a width of 1.5 into 3.
    this.transform.transform(src, 0, dst, 0, 2);
    float dx = dst[2] - dst[0];
    float dy = dst[3] - dst[1];
    float length = (float) Math.sqrt(dx * dx + dy * dy);
    styled.setLineWidth(NumericUtils.roundTo2(length));
  }

  public void visit(GroupElement group) {
    scaleIfEnabled(group);
  }

  public void visit(PathElement path) {
    scaleIfEnabled(path);

    PathData pathData = path.getPathData();
    float[] data = pathData.points;

    int newSize = data.length;
    float[] newData = new float[newSize];
    // The points hold x,y pairs, so half the array length is the point count; a new PathData
    // replaces the old one rather than editing it.
    transform.transform(data, 0, newData, 0, newSize / 2);

    PathData newPath = new PathData();
    newPath.types = pathData.types;
    newPath.points = newData;
    path.setPathData(newPath);
  }
}
