/*
 * Translates draw2d drawing calls into PDF content-stream operators on a PdfContentByte, so a
 * figure tree can be painted straight into a PDF page. Two state objects work together:
 * graphicsState holds what callers have set (colors, font, line attributes, transform, clip), and
 * pdfState mirrors what has already been written to the stream. The apply* methods compare the two
 * and emit only what differs. Every coordinate is mapped through graphicsState.transform in Java
 * before it is written. pushState/popState keep a reusable stack of saved states, and dispose must
 * run last to balance the constructor's content.saveState().
 */
package com.ralnelin.ui.export;

import com.lowagie.text.BadElementException;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGState;
import com.ralnelin.ui.DpiUtil;
import com.ralnelin.ui.PathDataFactory;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.TextMeasurer;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.editors.screen.FontLabels;

import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.LineAttributes;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.PathData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Control;

public class PdfGraphics extends Graphics {

	/**
	 * Builds the PathData for lines, shapes and polygons in draw2d user coordinates, before
	 * appendPath maps them to page space.
	 */
	private final PathDataFactory pathFactory = new PathDataFactory();

	/**
	 * May be null; when it is, the DPI scale stays 1 and no initial font is taken from a widget.
	 */
	private final Control control;

	/**
	 * Mirror of the graphics state last emitted to the PDF stream; null or reset fields force the
	 * next apply* call to write the value again.
	 */
	private final GraphicsState pdfState = new GraphicsState();

	/**
	 * Current state as set by callers; copied into savedStates on pushState and read by every
	 * apply* method.
	 */
	private final PdfGraphicsState graphicsState = new PdfGraphicsState();

	private final PdfContentByte content;

	/**
	 * Creates the iText BaseFont for each AWT font in applyFont.
	 */
	private final FontMapper documentContext;

	/**
	 * True while graphicsState.clip may still be shared with a saved state; resolveClip then
	 * copies it once before any change.
	 */
	private boolean stateDirty;

	/**
	 * Saved states are kept after popState and overwritten by later pushState calls, so the list
	 * only grows to the deepest nesting reached.
	 */
	private List savedStates = new ArrayList();

	private int saveDepth = 0;

	/**
	 * Cache of extended graphics states indexed by alpha, so each opacity level is created only
	 * once per document.
	 */
	private final PdfGState[] extGStates = new PdfGState[256];

	/**
	 * Ratio of screen DPI to the 72 units per inch of PDF; for example 96 DPI gives 1.333, turning
	 * a 9 pt SWT font into a 12 unit PDF font size.
	 */
	private final float dpiScale;

	/**
	 * Shared output buffer of toMatrix; each call overwrites it, so its values must be read before
	 * the next call.
	 */
	private final double[] matrixBuffer = new double[6];

	private static final boolean useLayoutSpacing = ResourceManagers.isLayoutSpacingSupported();

	/**
	 * Throws NullPointerException for a null content stream. The saveState at the end is the base
	 * that clipToRect restores to and dispose finally restores.
	 */
	public PdfGraphics(Control control, PdfContentByte content, float width, float height, FontMapper fontMapper) {
		if (content == null) {
			throw new NullPointerException();
		}
		this.control = control;
		this.content = content;
		this.documentContext = fontMapper;
		// With a control, the scale follows the display DPI; without one, one SWT unit equals one
		// PDF unit.
		dpiScale = (control != null) ? DpiUtil.getDpi() / 72f : 1;
		initialize(width, height);
		content.saveState();
	}

	/**
	 * Initializes the graphics context
	 */
	protected void initialize(float width, float height) {
		// Sets the draw2d defaults and the page flip, and marks the clip as shared so the first
		// clip change copies it.
		graphicsState.background = ColorConstants.white;
		graphicsState.foreground = ColorConstants.black;
		graphicsState.font = (control != null) ? control.getFont() : null;
		graphicsState.baseLineAttributes = new LineAttributes(1);
		graphicsState.clip = new RectangleClip(0, 0, width, height);
		// Sharing the same clip object means syncClip emits nothing until the clip is actually
		// changed.
		pdfState.clip = graphicsState.clip;
		stateDirty = true;
		graphicsState.alpha = pdfState.alpha = 255;
		// Together with the flip below, maps draw2d's y-down space to PDF's y-up space: a point
		// (x, y) lands at (x, height - y), so y = 100 on an 842 high page becomes 742.
		graphicsState.transform.translate(0, height);
		graphicsState.transform.scale(1, -1);
		graphicsState.applyLineState();
		pdfState.lineAttributes = GraphicsState.cloneLineAttributes(graphicsState.lineAttributes);
		// pdfState.lineCap holds the last emitted text rendering mode and pdfState.opacity the
		// last emitted character spacing; both start at 0 as in a fresh PDF text state.
		graphicsState.textRenderingMode = pdfState.lineCap = 0;
		graphicsState.charSpacing = pdfState.opacity = 0;
	}

	public Control getControl() {
		return this.control;
	}

	@Override
	public void clipRect(Rectangle r) {
		// The clip becomes null after rotate, and from then on it can no longer be narrowed.
		if (graphicsState.clip == null) {
			throw new IllegalStateException("The current clipping area does not support intersection.");
		}
		// Detaches the clip from any saved state before narrowing it, so popState still restores
		// the wider area.
		resolveClip();
		graphicsState.clip.clipTo(r.x, r.y, r.right(), r.bottom());
	}

	@Override
	public void dispose() {
		// Restore all saved states
		while (saveDepth > 0) {
			popState();
		}
		// content.saveState() call done in constructor
		content.restoreState();
	}

	@Override
	public void drawArc(int x, int y, int w, int h, int offset, int length) {
		unsupported();
	}

	@Override
	public void drawFocus(int x, int y, int w, int h) {
		unsupported();
	}

	@Override
	public void drawImage(Image srcImage, int x, int y) {
		drawPdfImage(toPdfImage(srcImage), x, y);
	}

	@Override
	public void drawImage(Image srcImage, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh) {
		// Only a source origin of (0,0) is accepted; the whole converted image is then scaled into
		// the destination rectangle.
		if (sx != 0 || sy != 0) {
			unsupported();
		}
		drawPdfImage(toPdfImage(srcImage), dx, dy, dw, dh);
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		strokePath(pathFactory.line(x1, y1, x2, y2));
	}

	@Override
	public void drawOval(int x, int y, int w, int h) {
		strokePath(pathFactory.ellipse(x, y, w, h));
	}

	@Override
	public void drawPath(Path path) {
		strokePath(path.getPathData());
	}

	/**
	 * Emits stroke color, alpha, clip and line attributes before the path, because PDF operators
	 * apply the state that is current when the path is painted.
	 */
	private void strokePath(PathData path) {
		applyStrokeState();
		if (appendPath(path)) {
			content.stroke();
		}
	}

	/**
	 * Transforms the path's own points array in place to page coordinates, then walks the segment
	 * types, consuming two coordinates for move and line, four for a quad and six for a cubic, and
	 * none for close. Returns false for a path without points, so callers issue no stroke or fill
	 * for it.
	 */
	private boolean appendPath(PathData path) {
		byte[] types = path.types;
		float[] points = path.points;
		graphicsState.transform.transform(points, 0, points, 0, points.length / 2);
		int j = 0;
		for (int i = 0; i < types.length; i++) {
			switch (types[i]) {
			case SWT.PATH_MOVE_TO:
				content.moveTo(points[j++], points[j++]);
				break;
			case SWT.PATH_LINE_TO:
				content.lineTo(points[j++], points[j++]);
				break;
			case SWT.PATH_QUAD_TO:
				content.curveTo(points[j++], points[j++], points[j++], points[j++]);
				break;
			case SWT.PATH_CUBIC_TO:
				content.curveTo(points[j++], points[j++], points[j++], points[j++], points[j++], points[j++]);
				break;
			case SWT.PATH_CLOSE:
				content.closePath();
				break;
			}
		}
		return points.length > 0;
	}

	@Override
	public void drawPolygon(int[] points) {
		strokePath(pathFactory.polygon(points));
	}

	@Override
	public void drawPolygon(PointList points) {
		strokePath(pathFactory.polygon(points));
	}

	@Override
	public void drawPolyline(int[] points) {
		strokePath(pathFactory.polyline(points));
	}

	@Override
	public void drawPolyline(PointList points) {
		strokePath(pathFactory.polyline(points));
	}

	@Override
	public void drawRectangle(int x, int y, int w, int h) {
		strokePath(pathFactory.rectangle(x, y, w, h));
	}

	@Override
	public void drawRoundRectangle(Rectangle r, int arcWidth, int arcHeight) {
		strokePath(pathFactory.roundedRectangle(r, arcWidth, arcHeight));
	}

	@Override
	public void drawString(String s, int x, int y) {
		// Ascent plus leading gives the distance from the top of the text box to the baseline,
		// which is where PDF text is positioned.
		int height = getLineHeight(getFontMetrics());
		int width = TextMeasurer.getTextExtent(s, getFont(), Dimension.SINGLETON).width;
		drawStyledText(s, x, y + height, width);
	}

	/**
	 * Draws one line of text with its baseline at (x, y) in user space, stretched to the measured
	 * width by character spacing. Bold and italic are synthesized when the chosen PDF font has no
	 * such face.
	 */
	private void drawStyledText(String s, int x, int y, int width) {
		Color oldBackground = getBackgroundColor();
		// applyFont emits the fill color from the background, and PDF text is filled, so the
		// foreground is swapped in here and put back at the end.
		setBackgroundColor(getForegroundColor());
		applyFont();
		AffineTransform textTransform = new AffineTransform(graphicsState.transform);
		textTransform.translate(x, y);
		// Undoes the page flip for the glyphs only, so text stays upright while its origin still
		// goes through the flipped transform.
		textTransform.scale(1, -1);
		FontData fontData = getFontData();
		if ((fontData.getStyle() & SWT.ITALIC) != 0) {
			BaseFont pdfFont = getPdfFont();
			String fontNameUpper = pdfFont.getPostscriptFontName().toLowerCase();
			// check if this is a real italic font
			if (!fontNameUpper.contains("italic")
					&& pdfFont.getFontDescriptor(BaseFont.ITALICANGLE, 1000) == 0) {
				// synthesize an italic font
				java.awt.Font awtFont = getAwtFont();
				float italicAngle = -awtFont.getItalicAngle();
				// The shear is applied when AWT found no distinct face (font name equals family
				// name) or reports no slant. A 0 angle falls back to 10 degrees, where tan(10°) ≈
				// 0.176 shifts each glyph point right by 0.176 units per unit of height.
				if (awtFont.getFontName().equals(awtFont.getName())
						|| italicAngle == 0) { // check synthesis in awt
					if (italicAngle == 0)
						italicAngle = 10;
					AffineTransform shearTransform = new AffineTransform();
					shearTransform.setTransform(
							1, 0,
							(float) Math.tan(italicAngle * Math.PI / 180), 1,
							0, 0);
					textTransform.concatenate(shearTransform);
				}
			}
		}
		boolean bold = false;
		float oldStrokeWidth = 0;
		int oldTextRenderMode = 0;
		if ((fontData.getStyle() & SWT.BOLD) != 0) {
			// Synthesized bold draws the glyphs with fill plus stroke, widening each outline by
			// the stroke width.
			String fontNameUpper = getPdfFont().getPostscriptFontName().toLowerCase();
			// check if this is a real bold font
			if (!fontNameUpper.contains("bold")) {
				// synthesize a bold font
				java.awt.Font awtFont = getAwtFont();
				Float weight = (Float) awtFont.getAttributes().get(TextAttribute.WEIGHT);
				// With no weight attribute the font is treated as fully bold (WEIGHT_BOLD, 2.0).
				if (weight == null)
					weight = TextAttribute.WEIGHT_BOLD;
				if (weight >= TextAttribute.WEIGHT_SEMIBOLD || awtFont.getFontName().equals(awtFont.getName())) { // check synthesis in awt
					// Stroke width grows with weight above regular: at font size 12 and weight 2.0
					// it is 12 × (2.0 − 1.0) / 20 = 0.6 units.
					float strokeWidth = getFontSize() * (weight - TextAttribute.WEIGHT_REGULAR) / 20;
					oldTextRenderMode = getTextRenderMode();
					oldStrokeWidth = getLineWidthFloat();
					setTextRenderMode(PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE);
					setLineWidthFloat(strokeWidth);
					// The stroke width and color must reach the stream before beginText, because
					// fill-stroke text uses the current line width and stroke color.
					applyStrokeState();
					bold = true;
				}
			}
		}
		float spacing;
		if (s.length() > 1) {
			// Spreads the difference between the SWT-measured width and the PDF font's width over
			// the gaps between characters: width 100, PDF width 94 and 4 characters give (100 −
			// 94) / 3 = 2 units per gap. One character or none gives no gaps and no spacing.
			spacing = (width - getPdfFont().getWidthPoint(s, getFontSize())) /
					(s.length() - 1);
		} else {
			spacing = 0;
		}
		setCharSpacing(spacing);
		applyTextState();
		content.beginText();
		// The text matrix carries page transform, position, flip and any shear in one step.
		double[] gstate = toMatrix(textTransform);
		content.setTextMatrix((float) gstate[0], (float) gstate[1],
				(float) gstate[2], (float) gstate[3],
				(float) gstate[4], (float) gstate[5]);
		content.showText(s);
		content.endText();
		if (bold) {
			// Only graphicsState is reset here; the restored mode and width reach the stream at
			// the next apply call.
			setTextRenderMode(oldTextRenderMode);
			setLineWidthFloat(oldStrokeWidth);
		}
		setBackgroundColor(oldBackground);
	}

	@Override
	public void drawText(String s, int x, int y) {
		if (s == null) {
			return;
		}
		// Each segment between newlines is drawn as its own line and y moves down by the font
		// height per newline; empty segments are skipped but still move y. For "a\nb" both letters
		// are drawn one line apart, and a trailing newline ends the loop without drawing an extra
		// line.
		if (s.indexOf('\n') != -1) {
			FontMetrics fm = getFontMetrics();
			int height = getLineHeight(fm);
			int advance = fm.getHeight();
			int from = 0;
			int to = s.indexOf('\n');
			int end = s.length();
			while (true) {
				if (from < to) {
					String line = s.substring(from, to);
					int width = TextMeasurer.getTextExtent(line, getFont(),
							Dimension.SINGLETON).width;
					drawStyledText(line, x, y + height, width);
				}
				y += advance;
				// Stops once the newline found is the last character or the end of the text has
				// been reached.
				if (to >= (end - 1)) {
					return;
				}
				from = to + 1;
				to = s.indexOf('\n', from);
				if (to == -1) {
					to = end;
				}
			}
		} else {
			drawString(s, x, y);
		}
	}

	/**
	 * Walks each layout line, splitting it into unstyled gaps and styled ranges, and draws each
	 * piece with drawTextRun. Vertical placement comes from the layout's own bounds per run, so y
	 * is not advanced here.
	 */
	@Override
	public void drawTextLayout(TextLayout layout, int x, int y, int selectionStart, int selectionEnd,
			Color selectionForeground, Color selectionBackground) {
		final org.eclipse.swt.graphics.Font oldFont = getFont();
		final Color oldColor = getForegroundColor();
		String text = layout.getText();
		int[] lineOffsets = layout.getLineOffsets();
		// Ranges come in pairs of start and inclusive end offsets, so range k sits at indices 2k
		// and 2k+1 and its style at styles[k].
		int[] ranges = layout.getRanges();
		TextStyle[] styles = layout.getStyles();
		int lastRangeIndex = 0;
		int layoutSpacing = useLayoutSpacing ? layout.getSpacing() : 0;
		// Line offsets hold one more entry than there are lines; each line runs from its offset up
		// to the next one.
		int lineCount = lineOffsets.length - 1;
		for (int line = 0; line < lineCount; line++) {
			int lineStart = lineOffsets[line];
			int lineEnd = lineOffsets[line + 1];
			// Trailing whitespace and control characters, including the line break, are not drawn.
			while (lineEnd > lineStart && text.charAt(lineEnd - 1) <= ' ')
				lineEnd--;
			int paintStart = lineStart;
			int paintEnd = lineStart;
			// find first overlapping range
			int rangeIndex = lastRangeIndex;
			// Starts from where the previous line stopped, moves forward past ranges starting
			// before this line, then back while the previous range still ends after the line
			// start.
			while (rangeIndex < ranges.length - 2 && ranges[rangeIndex + 2] < lineStart) {
				rangeIndex += 2;
			}
			while (rangeIndex > 0 && ranges[rangeIndex - 1] > lineStart) {
				rangeIndex -= 2;
			}
			// find last overlapping range
			while (lastRangeIndex < ranges.length && ranges[lastRangeIndex] < lineEnd) {
				lastRangeIndex += 2;
			}
			// find baseline offset of the line
			FontMetrics metrics = layout.getLineMetrics(line);
			int lineHeight = getLineHeight(metrics);
			// Layout spacing is added only between lines, never after the last one, and only when
			// the platform supports reading it.
			if (useLayoutSpacing && line < lineCount - 1) {
				lineHeight += layoutSpacing;
			}
			for (; rangeIndex < lastRangeIndex; rangeIndex += 2) {
				int start = Math.max(lineStart, ranges[rangeIndex]);
				if (paintStart < start) {
					drawTextRun(layout, x, y + lineHeight, text, paintStart, start, null, metrics);
				}
				paintStart = start;
				// The range end is inclusive, hence + 1; the result is kept within the trimmed
				// line.
				paintEnd = Math.min(lineEnd, ranges[rangeIndex + 1] + 1);
				TextStyle style = styles[rangeIndex / 2];
				// Runs whose style carries metrics are not drawn.
				if (style.metrics == null) {
					drawTextRun(layout, x, y + lineHeight, text, paintStart, paintEnd, style, metrics);
				}
				paintStart = paintEnd;
			}
			if (paintEnd < lineEnd) {
				drawTextRun(layout, x, y + lineHeight, text, paintEnd, lineEnd, null, metrics);
			}
		}
		// restore original settings
		setFont(oldFont);
		setForegroundColor(oldColor);
	}

	/**
	 * Draws text[start, end) with an optional style at the run's layout bounds, then draws
	 * background, underline and strikeout from the PDF font's metrics. Font and foreground are set
	 * from the style for this run and put back before returning.
	 */
	private void drawTextRun(TextLayout layout, int x, int y, String text, int start, int end, TextStyle style,
			FontMetrics metrics) {
		String s = text.substring(start, end);
		boolean underline = false;
		boolean strikeout = false;
		Color background = null;
		org.eclipse.swt.graphics.Font font = getFont();
		Color color = getForegroundColor();
		if (style != null) {
			if (style.font != null) {
				setFont(style.font);
			}
			if (style.foreground != null) {
				setForegroundColor(style.foreground);
			}
			if (style.background != null) {
				background = style.background;
			}
			if (style.underline) {
				underline = true;
			}
			if (style.strikeout) {
				strikeout = true;
			}
		}
		org.eclipse.swt.graphics.Rectangle bounds = layout.getBounds(start, end - 1);
		if (background != null) {
			int descent = metrics.getDescent();
			Color oldBgColor = getBackgroundColor();
			setBackgroundColor(background);
			// Fills behind the run from bounds.height above the baseline shifted down by the
			// descent, so the box covers both ascenders and descenders.
			fillRectangle(x + bounds.x, y + bounds.y - bounds.height + descent, bounds.width, bounds.height);
			setBackgroundColor(oldBgColor);
		}
		drawStyledText(s, x + bounds.x, y + bounds.y, bounds.width);
		if (underline) {
			BaseFont pdfFont = getPdfFont();
			float fontSize = getFontSize();
			// PDF gives the underline position as negative below the baseline; negating it gives a
			// positive offset that moves down in draw2d's y-down space.
			float underlineOffset = -pdfFont.getFontDescriptor(BaseFont.UNDERLINE_POSITION, fontSize);
			float lineThickness = pdfFont.getFontDescriptor(BaseFont.UNDERLINE_THICKNESS, fontSize);
			float oldLineWidth = getLineWidthFloat();
			int oldCapStyle = getLineCap();
			if (lineThickness == 0)
				lineThickness = getDefaultLineWidth();
			// Without a font value the underline sits half the descent below the baseline, but at
			// least 2 units.
			if (underlineOffset == 0)
				underlineOffset = Math.max(2f, 0.5f * getFontMetrics().getDescent());
			setLineWidthFloat(lineThickness);
			// Flat caps keep the line exactly within the run's width instead of extending past its
			// ends.
			setLineCap(SWT.CAP_FLAT);
			strokeRectangle(x + bounds.x,
					y + bounds.y + underlineOffset,
					x + bounds.x + bounds.width,
					y + bounds.y + underlineOffset);
			setLineWidthFloat(oldLineWidth);
			setLineCap(oldCapStyle);
		}
		if (strikeout) {
			BaseFont pdfFont = getPdfFont();
			float fontSize = getFontSize();
			// The strikeout position is positive above the baseline, so it is subtracted from y to
			// move the line up.
			float lineOffset = pdfFont.getFontDescriptor(BaseFont.STRIKETHROUGH_POSITION, fontSize);
			float lineThickness = pdfFont.getFontDescriptor(BaseFont.STRIKETHROUGH_THICKNESS, fontSize);
			if (lineThickness == 0)
				lineThickness = pdfFont.getFontDescriptor(BaseFont.UNDERLINE_THICKNESS, fontSize);
			if (lineThickness == 0)
				lineThickness = getDefaultLineWidth();
			if (lineOffset == 0)
				lineOffset = 0.25f * getLineHeight(getFontMetrics());
			float oldLineWidth = getLineWidthFloat();
			int oldCapStyle = getLineCap();
			setLineWidthFloat(lineThickness);
			setLineCap(SWT.CAP_FLAT);
			strokeRectangle(x + bounds.x,
					y + bounds.y - lineOffset,
					x + bounds.x + bounds.width,
					y + bounds.y - lineOffset);
			setLineWidthFloat(oldLineWidth);
			setLineCap(oldCapStyle);
		}
		setFont(font);
		setForegroundColor(color);
	}

	@Override
	public void fillArc(int x, int y, int w, int h, int offset, int length) {
		unsupported();
	}

	@Override
	public void fillGradient(int x, int y, int w, int h, boolean vertical) {
		unsupported();
	}

	@Override
	public void fillOval(int x, int y, int w, int h) {
		fillPathData(pathFactory.ellipse(x, y, w, h));
	}

	@Override
	public void fillPath(Path path) {
		fillPathData(path.getPathData());
	}

	private void fillPathData(PathData path) {
		applyFillState();
		if (appendPath(path)) {
			// graphicsState.lineCount holds the fill rule; anything other than even-odd is filled
			// with the nonzero winding rule.
			if (graphicsState.lineCount == SWT.FILL_EVEN_ODD) {
				content.eoFill();
			} else {
				content.fill();
			}
		}
	}

	@Override
	public void fillPolygon(int[] points) {
		fillPathData(pathFactory.polygon(points));
	}

	@Override
	public void fillPolygon(PointList points) {
		fillPathData(pathFactory.polygon(points));
	}

	@Override
	public void fillRectangle(int x, int y, int w, int h) {
		fillPathData(pathFactory.rectangle(x, y, w, h));
	}

	@Override
	public void fillRoundRectangle(Rectangle r, int arcWidth, int arcHeight) {
		fillPathData(pathFactory.roundedRectangle(r, arcWidth, arcHeight));
	}

	@Override
	public void fillString(String s, int x, int y) {
		drawString(s, x, y);
	}

	@Override
	public void fillText(String s, int x, int y) {
		drawText(s, x, y);
	}

	@Override
	public double getAbsoluteScale() {
		// Square root of the transform's determinant size: the initial flip has determinant −1,
		// giving 1, and after scale(2) the determinant is −4, giving 2.
		return Math.sqrt(Math.abs(graphicsState.transform.getDeterminant()));
	}

	@Override
	public int getAlpha() {
		return graphicsState.alpha;
	}

	@Override
	public int getAntialias() {
		return SWT.ON;
	}

	@Override
	public Color getBackgroundColor() {
		return graphicsState.background;
	}

	@Override
	public Rectangle getClip(Rectangle r) {
		// The clip is tracked only while no rotation is active; rotate sets it to null.
		if (graphicsState.clip != null) {
			graphicsState.clip.toRectangle(r);
			return r;
		}
		throw new IllegalStateException("Clipping can no longer be queried due to transformations");
	}

	@Override
	public int getFillRule() {
		return graphicsState.lineCount;
	}

	@Override
	public org.eclipse.swt.graphics.Font getFont() {
		return graphicsState.font;
	}

	@Override
	public FontMetrics getFontMetrics() {
		// Without a control, metrics come from the plug-in's display.
		return FontLabels.getFontMetrics((control != null) ? control.getDisplay() : UIPlugin.getDisplay2(), getFont());
	}

	@Override
	public Color getForegroundColor() {
		return graphicsState.foreground;
	}

	@Override
	public int getLineCap() {
		return graphicsState.baseLineAttributes.cap;
	}

	@Override
	public int getLineJoin() {
		return graphicsState.baseLineAttributes.join;
	}

	public float getLineMiterLimit() {
		return graphicsState.baseLineAttributes.miterLimit;
	}

	@Override
	public int getLineStyle() {
		return graphicsState.baseLineAttributes.style;
	}

	@Override
	public int getLineWidth() {
		return (int) graphicsState.baseLineAttributes.width;
	}

	public float getLineWidthFloat() {
		return graphicsState.baseLineAttributes.width;
	}

	@Override
	public int getTextAntialias() {
		return SWT.ON;
	}

	@Override
	public boolean getXORMode() {
		unsupported();
		return false;
	}

	@Override
	public void popState() {
		// Leaves the entry in savedStates so a later pushState can reuse it.
		--saveDepth;
		restoreFrom((PdfGraphicsState) savedStates.get(saveDepth));
	}

	@Override
	public void pushState() {
		// After a rotation the clip is no longer tracked, so the state could not be restored
		// correctly.
		if (graphicsState.clip == null) {
			throw new IllegalStateException("The clipping has been modified ina way that cannot be saved and restored.");
		}
		// Overwrites an entry left by an earlier popState instead of allocating a new one.
		if (savedStates.size() > saveDepth) {
			((PdfGraphicsState) savedStates.get(saveDepth)).copyStateFrom(graphicsState);
		} else {
			PdfGraphicsState saved = graphicsState.copy();
			savedStates.add(saved);
		}
		// Marks the clip as shared, so the next clip change goes through resolveClip and works on
		// a copy.
		stateDirty = true;
		++saveDepth;
	}

	@Override
	public void restoreState() {
		// Restores the innermost saved state without removing it, so it can be restored again.
		restoreFrom((PdfGraphicsState) savedStates.get(saveDepth - 1));
	}

	@Override
	public void rotate(float degrees) {
		// Emits the current clip while it is still in untransformed terms, then stops tracking it,
		// since a rotated rectangle cannot be kept as a RectangleClip.
		syncClip();
		graphicsState.transform.rotate(degrees * (float) Math.PI / 180);
		graphicsState.clip = pdfState.clip = null;
	}

	@Override
	public void scale(double amount) {
		scale((float) amount, (float) amount);
	}

	@Override
	public void scale(float sx, float sy) {
		graphicsState.transform.scale(sx, sy);
		graphicsState.applyLineState();
		resolveClip();
		// The clip is scaled along with the transform, after resolveClip has detached it from any
		// saved state.
		graphicsState.clip.scale(sx, sy);
	}

	@Override
	public void setAlpha(int alpha) {
		graphicsState.alpha = alpha;
	}

	@Override
	public void setAntialias(int antialias) {
	}

	@Override
	public void setBackgroundColor(Color rgb) {
		graphicsState.background = rgb;
	}

	@Override
	public void setClip(Rectangle r) {
		// Replaces the clip object outright, so a clip held by a saved state is not changed;
		// syncClip emits it because it is a different object.
		graphicsState.clip = new RectangleClip(r);
	}

	@Override
	public void setFillRule(int rule) {
		graphicsState.lineCount = rule;
	}

	public void setLineAttributes(LineAttributes attributes) {
		GraphicsState.copyLineAttributes(graphicsState.baseLineAttributes, attributes);
		graphicsState.applyLineState();
	}

	@Override
	public void setLineCap(int cap) {
		// Cap, join and miter limit are written to both the base and the applied attributes, so
		// the next applyLineAttributes sees the change directly.
		graphicsState.baseLineAttributes.cap = cap;
		graphicsState.lineAttributes.cap = cap;
	}

	public void setLineDash(float[] dash) {
		// Every dash entry must be positive, or SWT.error raises an invalid-argument error; a null
		// array selects solid lines.
		if (dash != null) {
			for (int i = 0; i < dash.length; i++) {
				if (dash[i] <= 0) {
					SWT.error(SWT.ERROR_INVALID_ARGUMENT);
				}
			}
			graphicsState.baseLineAttributes.dash = dash.clone();
			graphicsState.baseLineAttributes.style = SWT.LINE_CUSTOM;
		} else {
			graphicsState.baseLineAttributes.dash = null;
			graphicsState.baseLineAttributes.style = SWT.LINE_SOLID;
		}
		graphicsState.applyLineState();
	}

	@Override
	public void setLineDash(int[] dash) {
		float[] newDash = null;
		if (dash != null) {
			newDash = new float[dash.length];
			for (int i = 0; i < dash.length; i++) {
				newDash[i] = dash[i];
			}
		}
		setLineDash(newDash);
	}

	public void setLineDashOffset(float dash_offset) {
		graphicsState.baseLineAttributes.dashOffset = dash_offset;
		graphicsState.applyLineState();
	}

	@Override
	public void setLineJoin(int join) {
		graphicsState.baseLineAttributes.join = join;
		graphicsState.lineAttributes.join = join;
	}

	@Override
	public void setFont(org.eclipse.swt.graphics.Font font) {
		// Cached font data, AWT font and PDF font are cleared only when the font really changes,
		// so applyFont rebuilds them lazily once per new font.
		if (graphicsState.font == null || !graphicsState.font.equals(font)) {
			graphicsState.font = font;
			graphicsState.fontData = null;
			graphicsState.pdfFont = null;
			graphicsState.awtFont = null;
		}
	}

	@Override
	public void setForegroundColor(Color rgb) {
		graphicsState.foreground = rgb;
	}

	public void setLineMiterLimit(float miterlimit) {
		graphicsState.baseLineAttributes.miterLimit = miterlimit;
		graphicsState.lineAttributes.miterLimit = miterlimit;
	}

	@Override
	public void setTextAntialias(int antialias) {
	}

	@Override
	public void setLineStyle(int lineStyle) {
		graphicsState.baseLineAttributes.style = lineStyle;
		graphicsState.applyLineState();
	}

	@Override
	public void setLineWidth(int width) {
		graphicsState.baseLineAttributes.width = width;
		graphicsState.applyLineState();
	}

	public void setLineWidthFloat(float width) {
		graphicsState.baseLineAttributes.width = width;
		graphicsState.applyLineState();
	}

	@Override
	public void setXORMode(boolean xor) {
		// draw2d 3.2's Shape sets the mode off before every fill and outline
		if (xor) {
			unsupported();
		}
	}

	@Override
	public void translate(int x, int y) {
		if (x != 0 || y != 0)
			translate((float) x, (float) y);
	}

	@Override
	public void translate(float dx, float dy) {
		// Zero offsets change nothing and are skipped, which also avoids copying a shared clip.
		if (dx != 0 || dy != 0) {
			graphicsState.transform.translate(dx, dy);
			if (graphicsState.clip != null) {
				resolveClip(); // isolate clip changes to this state
				// Shifts the clip the opposite way so it keeps its place on the page: a clip at x
				// = 50 becomes x = 40 after translate(10, 0).
				graphicsState.clip.translate(-dx, -dy);
			}
		}
	}

	/**
	 * Raises an uncategorized exception stating the graphics operation is not
	 * supported in this class
	 */
	private void unsupported() {
		throw new RuntimeException("The class: " + this.getClass() + " has not implemented this graphics function");
	}

	/**
	 * Alpha must lie in 0..255 because it indexes the cache; alpha 128 gives fill and stroke
	 * opacity 128 / 255 ≈ 0.502.
	 */
	private PdfGState getGState(int alpha) {
		PdfGState state = extGStates[alpha];
		if (state == null) {
			state = new PdfGState();
			float opacity = (float) alpha / 255f;
			state.setFillOpacity(opacity);
			state.setStrokeOpacity(opacity);
			extGStates[alpha] = state;
		}
		return state;
	}

	protected final void syncClip() {
		ClipRegion clip = graphicsState.clip;
		// Compared by identity: any new or copied clip object is emitted once, and unchanged clips
		// cost nothing.
		if (pdfState.clip != clip) {
			pdfState.clip = clip;
			clip.applyTo(this);
		}
	}

	/**
	 * Replaces the PDF clip with the rectangle. PDF clipping can only narrow, so resetPdfState
	 * first returns to the state saved in the constructor, dropping the old clip. For example, on
	 * an 842 high page the rectangle (10, 20, 100, 50) becomes a PDF rectangle at (10, 772) sized
	 * 100 × 50.
	 */
	void clipToRect(int x, int y, int width, int height) {
		resetPdfState();
		double[] gstate = getRectMatrix(x, y, width, height);
		content.rectangle((float) gstate[4], (float) gstate[5], (float) gstate[0], (float) gstate[3]);
		content.clip();
		// Ends the clipping path without painting it.
		content.newPath();
	}

	private void resetPdfState() {
		// restore previous state
		content.restoreState();
		// save again to keep the state stack balanced
		content.saveState();
		// forget all PDF intermediate states
		pdfState.background = pdfState.foreground = null;
		pdfState.alpha = 255;
		pdfState.lineAttributes = null;
		pdfState.dashPattern = null;
		pdfState.font = null;
		pdfState.lineCap = 0;
		pdfState.opacity = 0;
	}

	/**
	 * Emits only clip and alpha, which is all an image placement needs.
	 */
	protected final void applyLineState() {
		syncClip();
		int alpha = graphicsState.alpha;
		if (alpha != pdfState.alpha) {
			content.setGState(getGState(alpha));
			pdfState.alpha = alpha;
		}
	}

	protected final void applyFillState() {
		syncClip();
		int alpha = graphicsState.alpha;
		if (alpha != pdfState.alpha) {
			content.setGState(getGState(alpha));
			pdfState.alpha = alpha;
		}
		// graphicsState.background is the fill color in draw2d; pdfState.foreground records the
		// fill color last emitted.
		Color fillColor = graphicsState.background;
		if (!fillColor.equals(pdfState.foreground)) {
			content.setRGBColorFill(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue());
			pdfState.foreground = fillColor;
		}
	}

	protected final void applyStrokeState() {
		syncClip();
		int alpha = graphicsState.alpha;
		if (alpha != pdfState.alpha) {
			content.setGState(getGState(alpha));
			pdfState.alpha = alpha;
		}
		// graphicsState.foreground is the stroke color; pdfState.background records the stroke
		// color last emitted.
		Color strokeColor = graphicsState.foreground;
		if (!strokeColor.equals(pdfState.background)) {
			content.setRGBColorStroke(strokeColor.getRed(), strokeColor
					.getGreen(), strokeColor.getBlue());
			pdfState.background = strokeColor;
		}
		applyLineAttributes();
	}

	/**
	 * Emits each line setting whose value differs from the emitted one, or all of them after a
	 * reset. Caps and joins are mapped to their PDF codes; any other SWT value throws
	 * IllegalStateException.
	 */
	protected void applyLineAttributes() {
		LineAttributes attributes = graphicsState.lineAttributes;
		LineAttributes oldAttributes = pdfState.lineAttributes;
		if (!attributes.equals(oldAttributes)) {
			float width = attributes.width;
			if (oldAttributes == null || oldAttributes.width != width) {
				content.setLineWidth(width);
			}
			int swtCap = attributes.cap;
			if (oldAttributes == null || oldAttributes.cap != swtCap) {
				int pdfCap;
				switch (swtCap) {
				case SWT.CAP_FLAT:
					pdfCap = PdfContentByte.LINE_CAP_BUTT;
					break;
				case SWT.CAP_ROUND:
					pdfCap = PdfContentByte.LINE_CAP_ROUND;
					break;
				case SWT.CAP_SQUARE:
					pdfCap = PdfContentByte.LINE_CAP_PROJECTING_SQUARE;
					break;
				default:
					throw new IllegalStateException();
				}
				content.setLineCap(pdfCap);
			}
			int swtJoin = attributes.join;
			if (oldAttributes == null || oldAttributes.join != swtJoin) {
				int pdfJoin;
				switch (swtJoin) {
				case SWT.JOIN_MITER:
					pdfJoin = PdfContentByte.LINE_JOIN_MITER;
					break;
				case SWT.JOIN_ROUND:
					pdfJoin = PdfContentByte.LINE_JOIN_ROUND;
					break;
				case SWT.JOIN_BEVEL:
					pdfJoin = PdfContentByte.LINE_JOIN_BEVEL;
					break;
				default:
					throw new IllegalStateException();
				}
				content.setLineJoin(pdfJoin);
			}
			float miterLimit = attributes.miterLimit;
			if (oldAttributes == null || oldAttributes.miterLimit != miterLimit) {
				content.setMiterLimit(miterLimit);
			}
			LineDashPattern pattern = graphicsState.getDashPattern();
			if (oldAttributes == null || !pattern.equals(pdfState.getDashPattern())) {
				pattern.apply(content);
				pdfState.dashPattern = pattern;
			}
			// A clone is kept so later changes to graphicsState.lineAttributes cannot alter the
			// recorded emitted values.
			pdfState.lineAttributes = GraphicsState.cloneLineAttributes(attributes);
		}
	}

	/**
	 * Copies the clip at most once per pushed or restored state, so transforms and narrowing in
	 * this state never reach the clip held by a saved state.
	 */
	protected void resolveClip() {
		// prevent transformation from modifying clip in this state
		if (stateDirty) {
			stateDirty = false;
			graphicsState.clip = graphicsState.clip.copy();
		}
	}

	protected final void applyFont() {
		// Text is filled, so the fill color and alpha must be current before text is shown.
		applyFillState();
		if (graphicsState.fontData == null) {
			// Only the first FontData entry of the SWT font is used.
			graphicsState.fontData = graphicsState.font.getFontData()[0];
		}
		FontData fontData = graphicsState.fontData;
		if (graphicsState.awtFont == null) {
			graphicsState.awtFont = FontConverter.toAwtFont(fontData, dpiScale);
		}
		java.awt.Font awtFont = graphicsState.awtFont;
		if (graphicsState.pdfFont == null) {
			graphicsState.pdfFont = documentContext.createBaseFont(awtFont, fontData);
			// The size is fixed when the PDF font is created, scaled like the AWT font: a 9 pt
			// font at 96 DPI becomes 12 units.
			graphicsState.fontSize = fontData.getHeight() * dpiScale;
		}
		if (!graphicsState.font.equals(pdfState.font)) {
			BaseFont pdfFont = graphicsState.pdfFont;
			float fontSize = graphicsState.fontSize;
			content.setFontAndSize(pdfFont, fontSize);
			pdfState.font = graphicsState.font;
		}
	}

	protected final void applyTextState() {
		// Text rendering mode and character spacing are emitted only when they differ from the
		// last emitted values.
		if (graphicsState.textRenderingMode != pdfState.lineCap) {
			content.setTextRenderingMode(graphicsState.textRenderingMode);
			pdfState.lineCap = graphicsState.textRenderingMode;
		}
		if (graphicsState.charSpacing != pdfState.opacity) {
			content.setCharacterSpacing(graphicsState.charSpacing);
			pdfState.opacity = graphicsState.charSpacing;
		}
	}

	protected void restoreFrom(PdfGraphicsState state) {
		// The restored state shares its clip object with the saved entry, and stateDirty makes the
		// next clip change copy it first.
		graphicsState.clip = state.clip; // lock on restore
		stateDirty = true;
		graphicsState.transform = new AffineTransform(state.transform);
		// Setters are used so that a changed font clears the cached font objects and line
		// attributes are applied again.
		setBackgroundColor(state.background);
		setForegroundColor(state.foreground);
		setAlpha(state.alpha);
		setLineAttributes(state.baseLineAttributes);
		setFont(state.font);
		setTextRenderMode(state.textRenderingMode);
		setCharSpacing(state.charSpacing);
	}

	/**
	 * Maps the unit square onto the rectangle in page space: the flip is undone by scale(width,
	 * -height), so indices 4 and 5 give the lower-left corner and 0 and 3 the width and height
	 * when no rotation is active.
	 */
	private double[] getRectMatrix(int x, int y, int width, int height) {
		// maps the rectangle to PDF coordinates
		AffineTransform rectTransform = new AffineTransform(graphicsState.transform);
		rectTransform.translate(x, y + height);
		rectTransform.scale(width, -height);
		return toMatrix(rectTransform);
	}

	private BaseFont getPdfFont() {
		return this.graphicsState.pdfFont;
	}

	private FontData getFontData() {
		return this.graphicsState.fontData;
	}

	private float getFontSize() {
		return this.graphicsState.fontSize;
	}

	private java.awt.Font getAwtFont() {
		return this.graphicsState.awtFont;
	}

	private double[] toMatrix(AffineTransform transform) {
		transform.getMatrix(matrixBuffer);
		return matrixBuffer;
	}

	/**
	 * Extends the underlying graphics context to draw a PDF Image
	 */
	public void drawPdfImage(com.lowagie.text.Image pdfImage, int x, int y) {
		// Uses the image's own size in user units.
		drawPdfImage(pdfImage, x, y, (int) pdfImage.getPlainWidth(), (int) pdfImage.getPlainHeight());
	}

	/**
	 * Extends the underlying graphics context to draw a PDF Image at a specific
	 * size
	 */
	public void drawPdfImage(com.lowagie.text.Image pdfImage, int x, int y, int width, int height) {
		// Alpha is read and set back around the placement so the image leaves the caller's alpha
		// as it was.
		int oldAlpha = getAlpha();
		applyLineState();
		double[] gstate = getRectMatrix(x, y, width, height);
		try {
			// The full matrix is passed, so scaling, flipping and rotation of the transform apply
			// to the image.
			this.content.addImage(pdfImage, (float) (gstate[0]), (float) (gstate[1]), (float) (gstate[2]),
					(float) (gstate[3]), (float) (gstate[4]), (float) (gstate[5]));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		setAlpha(oldAlpha);
	}

	/**
	 * Sets a link action on the specified area
	 * 
	 * @param pdfAction
	 *            a link action
	 * @param r
	 *            the area where the action is launched
	 */
	protected void setLinkAction(PdfAction pdfAction, Rectangle r) {
		// Corners are computed as in clipToRect: the rectangle (10, 20, 100, 50) on an 842 high
		// page becomes the link area from (10, 772) to (110, 822).
		double[] gstate = getRectMatrix(r.x, r.y, r.width, r.height);
		content.setAction(pdfAction, (float) gstate[4], (float) gstate[5], (float) (gstate[0] + gstate[4]), (float) (gstate[3] + gstate[5]));
	}

	/**
	 * Extends the underlying graphics context to return the PDF Content
	 * 
	 * @return the underlying content object used by the PDF data exporter
	 */
	protected PdfContentByte getContentByte() {
		return this.content;
	}

	/**
	 * Converts SWT image data to a PDF image.
	 * 
	 * @param image
	 *            a valid SWT image
	 * @return a PDF image equivalent that can be used on a PDF
	 */
	protected com.lowagie.text.Image toPdfImage(Image image) {
		ImageData imageData = image.getImageData();
		try {
			// Opaque images are written as raw RGB; images with any transparency go through a
			// BufferedImage and iText's AWT image path.
			if (imageData.getTransparencyType() == SWT.TRANSPARENCY_NONE) {
				return convertImageData(imageData);
			} else {
				return com.lowagie.text.Image.getInstance(ExportImages.toBufferedImage(imageData), null);
			}
		} catch (BadElementException e) {
			throw new IllegalArgumentException(e);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Converts image data into a PDF RGB image
	 * 
	 * @return an RGB (byte 0-255)
	 */
	private static com.lowagie.text.Image convertImageData(ImageData imageData) throws BadElementException {
		PaletteData palette = imageData.palette;
		int width = imageData.width;
		int height = imageData.height;
		RGB rgb = new RGB(0, 0, 0);
		// Three bytes per pixel in row order: with width 4, pixel (2, 1) starts at 1 × 12 + 2 × 3
		// = 18.
		byte[] pixels = new byte[width * height * 3];
		for (int y = 0; y < height; y++) {
			int index = y * (width * 3);
			for (int x = 0; x < width; x++) {
				int pixel = imageData.getPixel(x, y);
				// For direct palettes the same RGB object is refilled for every pixel and its
				// values are copied out at once.
				rgb = resolvePixelColor(palette, pixel, rgb);
				pixels[index + (x * 3)] = (byte) rgb.red;
				pixels[index + (x * 3) + 1] = (byte) rgb.green;
				pixels[index + (x * 3) + 2] = (byte) rgb.blue;
			}
		}
		return com.lowagie.text.Image.getInstance(width, height, 3, 8, pixels);
	}

	/**
	 * Resolves a color to a reference of color data
	 */
	private static final RGB resolvePixelColor(PaletteData palette, int pixel, RGB tempRgb) {
		if (palette.isDirect) {
			int r = pixel & palette.redMask;
			int g = pixel & palette.greenMask;
			int b = pixel & palette.blueMask;
			r = palette.redShift < 0 ? r >>> -palette.redShift : r << palette.redShift;
			g = palette.greenShift < 0 ? g >>> -palette.greenShift : g << palette.greenShift;
			b = palette.blueShift < 0 ? b >>> -palette.blueShift : b << palette.blueShift;
			tempRgb.red = r;
			tempRgb.blue = b;
			tempRgb.green = g;
			return tempRgb;
		} else {
			return palette.colors[pixel];
		}
	}

	private static int getLineHeight(FontMetrics fontMetrics) {
		return fontMetrics.getAscent() + fontMetrics.getLeading();
	}

	/**
	 * Roughly 8.4% of the scaled font height, but never below 1 unit: a 10 pt font at scale 1.333
	 * gives (int) 13.33 = 13, times 0.084 ≈ 1.09.
	 */
	private float getDefaultLineWidth() {
		return Math.max(1f, (int) (getFontData().getHeight() * dpiScale) * .084f);
	}

	private void setTextRenderMode(int textRenderingMode) {
		graphicsState.textRenderingMode = textRenderingMode;
	}

	private int getTextRenderMode() {
		return graphicsState.textRenderingMode;
	}

	private void setCharSpacing(float charSpacing) {
		graphicsState.charSpacing = charSpacing;
	}

	/**
	 * Strokes one line segment from (x1, y1) to (x2, y2) with the current line settings, used for
	 * underline and strikeout.
	 */
	private void strokeRectangle(float x1, float y1, float x2, float y2) {
		strokePath(pathFactory.line(x1, y1, x2, y2));
	}
}
