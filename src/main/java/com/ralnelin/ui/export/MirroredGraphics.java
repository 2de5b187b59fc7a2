/*
 * Wraps a PdfExportGraphics and reflects x coordinates across the vertical centre line of the
 * target's clip, captured at construction; y values pass through unchanged. A shape given by left
 * x and width is placed by mirroring its right edge, so the new left edge is mirrorX(x + width).
 * Points, polylines, polygons and path data are mirrored point by point on copies. Translations
 * negate dx so that later drawing moves the mirrored way, and getClip reports the delegate's clip
 * back in mirrored coordinates.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.ExportRenderer;
import com.ralnelin.ui.DelegatingGraphics;
import com.ralnelin.ui.TextMeasurer;

import java.net.URL;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.PathData;
import org.eclipse.swt.graphics.TextLayout;

/**
 * Mirrors horizontal coordinates based on clip bounds.
 */
public class MirroredGraphics extends DelegatingGraphics implements
    ExportRenderer, FigureTargetVisitor {

  private final PdfExportGraphics target;
  /**
   * Clip left edge and width, read once in the constructor; later clip changes on the target do
   * not move the mirror axis.
   */
  private final int clipX;
  private final int clipWidth;
  
  public MirroredGraphics(PdfExportGraphics target) {
    super(target);
    this.target = target;
    // Rectangle.SINGLETON is draw2d's shared scratch rectangle, so its x and width are copied out
    // at once before anything else can reuse it.
    final Rectangle clip = target.getClip(Rectangle.SINGLETON);
    clipX = clip.x;
    clipWidth = clip.width;
  }

  @Override
  public void visitTarget(final Rectangle boundary, final FigureTarget caller) {
    // The target receives the boundary in mirrored coordinates.
    target.visitTarget(mirrorRectangle(boundary), caller);
  }

  @Override
  public void drawImageFromUrl(Image image, int x, int y, URL imageUrl) {
    // The image's right edge is mirrored to give its new left edge; the pixels themselves are not
    // flipped.
    target.drawImageFromUrl(image, mirrorX(x + image.getBounds().width), y, imageUrl);
  }

  public void drawPdfImage(com.lowagie.text.Image image, int x, int y) {
    // The PDF image's plain width, truncated to int, supplies the right edge that is mirrored.
    target.drawPdfImage(image, mirrorX(x + (int) image.getPlainWidth()), y);
  }

  public void drawPdfImageScaled(com.lowagie.text.Image image, int x, int y, int width, int height) {
    target.drawPdfImage(image, mirrorX(x + width), y, width, height);
  }

  @Override
  public void drawImage(Image image, int sx, int sy, int sw, int sh, int dx,
      int dy, int dw, int dh) {
    // Only the destination rectangle is reflected; source coordinates and the image content keep
    // their orientation.
    super
        .drawImage(image, sx, sy, sw, sh, mirrorX(dx + dw), dy, dw, dh);
  }
  
  @Override
  public void drawImage(Image image, int x, int y) {
    super.drawImage(image, mirrorX(x + image.getBounds().width), y);
  }
  
  @Override
  public void fillRectangle(int x, int y, int width, int height) {
    // With clip x 10 and width 100, mirrorX(v) is 120 - v. A rectangle at x 20 with width 30 has
    // its right edge at 50 and moves to x 70, spanning 70..100, the reflection of 20..50.
    super.fillRectangle(mirrorX(x + width), y, width, height);    
  }
  
  @Override
  public void drawRectangle(int x, int y, int width, int height) {
    super.drawRectangle(mirrorX(x + width), y, width, height);
  }

  @Override
  public void drawPath(Path path) {
    // The mirrored copy is a new SWT Path, so it is disposed right after drawing to free its
    // native resources.
    final Path mirroredPath = mirrorPath(path);
    super.drawPath(mirroredPath);
    mirroredPath.dispose();
  }

  @Override
  public void fillPath(Path path) {
    final Path mirroredPath = mirrorPath(path);
    super.fillPath(mirroredPath);
    mirroredPath.dispose();
  }
  
  @Override
  public void drawLine(int x1, int y1, int x2, int y2) {
    // Lines need no width term because each endpoint is mirrored on its own.
    super.drawLine(mirrorX(x1), y1, mirrorX(x2), y2);
  }

  @Override
  public void drawPoint(int x, int y) {
    super.drawPoint(mirrorX(x), y);
  }

  @Override
  public void drawPolyline(int[] points) {
    // A mirrored copy is drawn, which leaves the caller's array unchanged.
    super.drawPolyline(mirrorXs(points));
  }
  
  @Override
  public void drawPolyline(PointList points) {
    super.drawPolyline(mirrorPointList(points));
  }
  
  @Override
  public void drawPolygon(int[] points) {
    super.drawPolygon(mirrorXs(points));
  }
  
  @Override
  public void drawPolygon(PointList points) {
    super.drawPolygon(mirrorPointList(points));
  }

  @Override
  public void fillPolygon(int[] points) {
    super.fillPolygon(mirrorXs(points));
  }
  
  @Override
  public void fillPolygon(PointList points) {
    super.fillPolygon(mirrorPointList(points));
  }

  @Override
  public void clipRect(Rectangle r) {
    super.clipRect(mirrorRectangle(r));
  }
  
  @Override
  public Rectangle getClip(Rectangle rect) {
    final Rectangle clip = super.getClip(rect);
    // Mirroring is its own inverse, so applying it to the delegate's right edge maps the clip back
    // into the caller's coordinates.
    clip.x = mirrorX(clip.right());
    return clip;
  }
  
  @Override
  public void drawString(String s, int x, int y) {
    // Text is placed from its extent measured in the current font, so the mirrored left edge is
    // where the string's right end falls; the glyphs are not reversed.
    super.drawString(s, mirrorX(x + TextMeasurer.getStringExtent(s, getFont()).width),
        y);
  }

  @Override
  public void drawText(String s, int x, int y) {
    // drawText and fillText measure with getTextExtent, while drawString and fillString use
    // getStringExtent.
    super.drawText(s, mirrorX(x + TextMeasurer.getTextExtent(s, getFont()).width),
        y);
  }
  @Override
  public void drawText(String s, int x, int y, int style) {
    super.drawText(s, mirrorX(x + TextMeasurer.getTextExtent(s, getFont()).width),
        y, style);
  }

  @Override
  public void fillString(String s, int x, int y) {
    super.fillString(s, mirrorX(x + TextMeasurer.getStringExtent(s, getFont()).width),
        y);
  }

  @Override
  public void fillText(String s, int x, int y) {
    super.fillText(s, mirrorX(x + TextMeasurer.getTextExtent(s, getFont()).width),
        y);
  }
  
  @Override
  public void drawTextLayout(TextLayout layout, int x, int y, int selectionStart,
      int selectionEnd, Color selectionForeground, Color selectionBackground) {
    // The layout's bounds width supplies the right edge that is mirrored.
    super.drawTextLayout(layout, mirrorX(x + layout.getBounds().width), y, 
        selectionStart, selectionEnd, 
        selectionForeground, selectionBackground);
  }
  
  @Override
  public void fillRoundRectangle(Rectangle rect, int arcWidth, int arcHeight) {
    // The arc sizes are kept and only the rectangle is reflected.
    super.fillRoundRectangle(mirrorRectangle(rect), arcWidth, arcHeight);
  }
  
  @Override
  public void drawRoundRectangle(Rectangle rect, int arcWidth, int arcHeight) {
    super.drawRoundRectangle(mirrorRectangle(rect), arcWidth, arcHeight);
  }
  
  @Override
  public void drawOval(int x, int y, int width, int height) {
    super.drawOval(mirrorX(x + width), y, width, height);
  }
  
  @Override
  public void fillOval(int x, int y, int width, int height) {
    super.fillOval(mirrorX(x + width), y, width, height);
  }
  
  @Override
  public void drawFocus(int x, int y, int w, int h) {
    super.drawFocus(mirrorX(x + w), y, w, h);
  }
  
  @Override
  public void drawArc(int x, int y, int width, int height, int startAngle,
      int arcAngle) {
    // Angles pass through unchanged, so only the bounding box moves; the arc is not reflected
    // inside it.
    super.drawArc(mirrorX(x + width), y, width, height, startAngle, arcAngle);
  }
  
  @Override
  public void fillArc(int x, int y, int width, int height, int startAngle,
      int arcAngle) {
    super.fillArc(mirrorX(x + width), y, width, height, startAngle, arcAngle);
  }

  /**
   * Negating dx makes later coordinates shift the opposite way in the delegate, in keeping with
   * the reflection; dy is kept.
   */
  @Override
  public void translate(float dx, float dy) {
    // Translate into graphics mirrored
    super.translate(-dx, dy);
  }

  @Override
  public void translate(int dx, int dy) {
    super.translate(-dx, dy);
  };

  /**
   * Walks the segment types with pi stepping two per point (x, then y), mirroring only x entries:
   * one point for move and line, two for quadratic, three for cubic. Close segments take no points
   * and match no case. The fetched PathData is modified in place, then a new Path is built on the
   * delegate's device.
   */
  private Path mirrorPath(Path path) {
    final PathData pathData = path.getPathData();
    final byte[] segments = pathData.types;
    final float[] points = pathData.points;
    final int ne = segments.length;
    int pi = 0;
    for (int si = 0; si < ne; ++si) {
      switch (segments[si]) {
        case SWT.PATH_MOVE_TO:
        case SWT.PATH_LINE_TO:
          points[pi] = mirrorX(points[pi]);
          pi++;
          pi++;
          break;
        case SWT.PATH_QUAD_TO:
          points[pi] = mirrorX(points[pi]);
          pi++;
          pi++;
          points[pi] = mirrorX(points[pi]);
          pi++;
          pi++;
          break;
        case SWT.PATH_CUBIC_TO:
          points[pi] = mirrorX(points[pi]);
          pi++;
          pi++;
          points[pi] = mirrorX(points[pi]);
          pi++;
          pi++;
          points[pi] = mirrorX(points[pi]);
          pi++;
          pi++;
          break;
      }
    }
    return new Path(TextMeasurer.getDevice(getDelegate()), pathData);
  }
  
  private int[] mirrorXs(int[] points) {
    // The clone supplies the y values; mirrorInto then overwrites only the x values at even
    // indices.
    final int[] result = points.clone();
    mirrorInto(points, result);
    return result;
  }
  
  protected void mirrorInto(int[] points, int[] target) {
    final int n = points.length;
    // Even indices hold x and odd indices hold y. Only x entries are written, so the target must
    // already hold the y values.
    for (int i = 0; i < n; i += 2) {
      target[i] = mirrorX(points[i]);
    }
  }
  
  private PointList mirrorPointList(PointList points) {
    final PointList pl = points.getCopy();
    // draw2d's toIntArray returns the list's backing array, so mirroring that array in place
    // updates the copy that is returned.
    final int[] array = pl.toIntArray();
    // Uses same array
    mirrorInto(array, array);
    return pl;
  }
  
  private Rectangle mirrorRectangle(Rectangle r) {
    // The mirrored right edge becomes the new left edge; width and height are kept.
    return new Rectangle(mirrorX(r.right()), r.y, r.width, r.height);
  }
  
  private int mirrorX(int x) {
    // Reflects about clipX + clipWidth / 2 as 2 * clipX + clipWidth - x, which needs no halving.
    // Applying it twice returns x.
    return clipX + clipX + clipWidth - x;    
  }
  
  private float mirrorX(float x) {
    return clipX + clipX + clipWidth - x;    
  }
  
}
