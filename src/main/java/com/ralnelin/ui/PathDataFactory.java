/*
 * Builds SWT PathData for shapes. Lines, ellipses, rectangles and rounded rectangles overwrite one
 * preallocated path each, so a second call to the same method changes the path returned by the
 * first. Polylines and polygons get a fresh path per call. Curved parts are cubic Béziers whose
 * control points sit BEZIER_CIRCLE_FACTOR of the radius from the arc's end.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.PathData;

/**
 * Factory for various PathData objects, reusing the same instance across
 * calls for the same object types.
 * </p>
 * It's no good for clients that keep references to the returned PathData
 * objects.
 */
public class PathDataFactory {

	private final PathData roundedRectPath;
	private final PathData rectPath;
	private final PathData ellipsePath;
	private final PathData linePath;

	/**
	 * The known value 4(√2−1)/3 ≈ 0.5523: control points this fraction of the radius along the
	 * tangents make a cubic closely match a quarter circle.
	 */
	private static final float BEZIER_CIRCLE_FACTOR = 0.5522848f;

	/**
	 * Scratch point filled by the PointList overloads, so no object is allocated per vertex.
	 */
	private final Point point;

	public PathDataFactory() {
		// Sizes match what each builder writes. The rounded rectangle has a move, four cubics,
		// three lines and a close over 16 points. The ellipse has a move and four cubics over 13
		// points, the rectangle a move, three lines and a close over 4 points.
		roundedRectPath = createPathData(9, 32);
		rectPath = createPathData(5, 8);
		ellipsePath = createPathData(5, 26);
		linePath = createPathData(2, 4);
		point = new Point();
	}

	private static PathData createPathData(int types, int points) {
		PathData path = new PathData();
		path.types = new byte[types];
		path.points = new float[points];
		return path;
	}

	public PathData line(int sx, int sy, int ex, int ey) {
		return line((float) sx, (float) sy, (float) ex, (float) ey);
	}

	public PathData line(float sx, float sy, float ex, float ey) {
		PathData path = linePath;
		path.types[0] = SWT.PATH_MOVE_TO;
		path.types[1] = SWT.PATH_LINE_TO;
		path.points[0] = sx;
		path.points[1] = sy;
		path.points[2] = ex;
		path.points[3] = ey;
		return path;
	}

	/**
	 * Starts at the left midpoint and passes the top, right and bottom midpoints back to the start
	 * in four arcs. For x=0, y=0, width=100 and height=50, hw≈27.6 and hh≈13.8, so the first arc
	 * runs from (0,25) via (0,11.2) and (22.4,0) to (50,0).
	 */
	public PathData ellipse(int x, int y, int width, int height) {
		PathData path = ellipsePath;
		final float hw = width / 2f * BEZIER_CIRCLE_FACTOR;
		final float hh = height / 2f * BEZIER_CIRCLE_FACTOR;
		final float r = x + width;
		final float b = y + height;
		final float cx = x + width / 2f;
		final float cy = y + height / 2f;
		float[] points = path.points;
		path.types[0] = SWT.PATH_MOVE_TO;
		points[0] = x;
		points[1] = cy;
		path.types[1] = SWT.PATH_CUBIC_TO;
		points[2] = x;
		points[3] = cy - hh;
		points[4] = cx - hw;
		points[5] = y;
		points[6] = cx;
		points[7] = y;
		path.types[2] = SWT.PATH_CUBIC_TO;
		points[8] = cx + hw;
		points[9] = y;
		points[10] = r;
		points[11] = cy - hh;
		points[12] = r;
		points[13] = cy;
		path.types[3] = SWT.PATH_CUBIC_TO;
		points[14] = r;
		points[15] = cy + hh;
		points[16] = cx + hw;
		points[17] = b;
		points[18] = cx;
		points[19] = b;
		path.types[4] = SWT.PATH_CUBIC_TO;
		points[20] = cx - hw;
		points[21] = b;
		points[22] = x;
		points[23] = cy + hh;
		points[24] = x;
		points[25] = cy;
		return path;
	}

	/**
	 * The close segment draws the last edge back to the top-left corner, so only four points are
	 * stored.
	 */
	public PathData rectangle(int x, int y, int width, int height) {
		PathData path = rectPath;
		float[] points = path.points;
		path.types[0] = SWT.PATH_MOVE_TO;
		points[0] = x;
		points[1] = y;
		path.types[1] = SWT.PATH_LINE_TO;
		points[2] = x + width;
		points[3] = y;
		path.types[2] = SWT.PATH_LINE_TO;
		points[4] = x + width;
		points[5] = y + height;
		path.types[3] = SWT.PATH_LINE_TO;
		points[6] = x;
		points[7] = y + height;
		path.types[4] = SWT.PATH_CLOSE;
		return path;
	}

	/**
	 * roundWidth and roundHeight are the corner diameters, so the radii are half of them; hwf and
	 * hhf are the control points' distances from the corner. With 20 for both, hw=10 and hwf≈4.48,
	 * so the top-left arc runs from (l, t+10) via (l, t+4.48) and (l+4.48, t) to (l+10, t).
	 */
	public PathData roundedRectangle(Rectangle rect, int roundWidth, int roundHeight) {
		PathData path = roundedRectPath;
		final float hw = roundWidth / 2f;
		final float hh = roundHeight / 2f;
		final float hwf = hw * (1 - BEZIER_CIRCLE_FACTOR);
		final float hhf = hh * (1 - BEZIER_CIRCLE_FACTOR);
		final int l = rect.x;
		final int r = rect.x + rect.width;
		final int t = rect.y;
		final int b = rect.y + rect.height;
		float[] points = path.points;
		path.types[0] = SWT.PATH_MOVE_TO;
		points[0] = l;
		points[1] = t + hh;
		path.types[1] = SWT.PATH_CUBIC_TO;
		points[2] = l;
		points[3] = t + hhf;
		points[4] = l + hwf;
		points[5] = t;
		points[6] = l + hw;
		points[7] = t;
		path.types[2] = SWT.PATH_LINE_TO;
		points[8] = r - hw;
		points[9] = t;
		path.types[3] = SWT.PATH_CUBIC_TO;
		points[10] = r - hwf;
		points[11] = t;
		points[12] = r;
		points[13] = t + hhf;
		points[14] = r;
		points[15] = t + hh;
		path.types[4] = SWT.PATH_LINE_TO;
		points[16] = r;
		points[17] = b - hh;
		path.types[5] = SWT.PATH_CUBIC_TO;
		points[18] = r;
		points[19] = b - hhf;
		points[20] = r - hwf;
		points[21] = b;
		points[22] = r - hw;
		points[23] = b;
		path.types[6] = SWT.PATH_LINE_TO;
		points[24] = l + hw;
		points[25] = b;
		path.types[7] = SWT.PATH_CUBIC_TO;
		points[26] = l + hwf;
		points[27] = b;
		points[28] = l;
		points[29] = b - hhf;
		points[30] = l;
		points[31] = b - hh;
		path.types[8] = SWT.PATH_CLOSE;
		return path;
	}

	/**
	 * Takes flat x,y pairs. Every vertex is written as a line, and the first is then turned into
	 * the move. An empty array throws ArrayIndexOutOfBoundsException at types[0].
	 */
	public PathData polyline(int[] points) {
		int pointNum = points.length / 2;
		PathData path = createPathData(pointNum, points.length);
		float[] pathPoints = path.points;
		for (int i = 0, p = 0; i < pointNum; i++, p += 2) {
			path.types[i] = SWT.PATH_LINE_TO;
			pathPoints[p] = points[p];
			pathPoints[p + 1] = points[p + 1];
		}
		path.types[0] = SWT.PATH_MOVE_TO;
		return path;
	}

	public PathData polyline(PointList list) {
		int pointNum = list.size();
		PathData path = createPathData(pointNum, pointNum * 2);
		float[] points = path.points;
		for (int i = 0, p = 0; i < pointNum; i++, p += 2) {
			path.types[i] = SWT.PATH_LINE_TO;
			list.getPoint(point, i);
			points[p] = point.x;
			points[p + 1] = point.y;
		}
		path.types[0] = SWT.PATH_MOVE_TO;
		return path;
	}

	/**
	 * One extra type slot holds the close after the last vertex; [0,0, 10,0, 10,10] gives move,
	 * line, line and close over three points.
	 */
	public PathData polygon(int[] points) {
		int pointNum = points.length / 2;
		PathData path = createPathData(pointNum + 1, points.length);
		float[] pathPoints = path.points;
		for (int i = 0, p = 0; i < pointNum; i++, p += 2) {
			path.types[i] = SWT.PATH_LINE_TO;
			pathPoints[p] = points[p];
			pathPoints[p + 1] = points[p + 1];
		}
		path.types[0] = SWT.PATH_MOVE_TO;
		path.types[pointNum] = SWT.PATH_CLOSE;
		return path;
	}

	public PathData polygon(PointList list) {
		int pointNum = list.size();
		PathData path = createPathData(pointNum + 1, pointNum * 2);
		float[] points = path.points;
		for (int i = 0, p = 0; i < pointNum; i++, p += 2) {
			path.types[i] = SWT.PATH_LINE_TO;
			list.getPoint(point, i);
			points[p] = point.x;
			points[p + 1] = point.y;
		}
		path.types[0] = SWT.PATH_MOVE_TO;
		path.types[pointNum] = SWT.PATH_CLOSE;
		return path;
	}

}
