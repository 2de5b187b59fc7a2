/*
 * Wraps one draw2d Graphics and forwards nearly all calls to it unchanged, so callers get a
 * Graphics subclass that can also answer getAdapter. Members that take floats, LineAttributes or
 * paths are mapped onto the delegate's integer and rectangle calls. Float widths and dash lengths
 * are rounded, and a path clip replaces the current clip. Advanced mode, miter limit and dash
 * offset are accepted but never stored. The wrapper keeps no drawing state of its own, so the
 * delegate's pushState, popState and restoreState govern all state that is stored, and dispose
 * disposes the delegate itself.
 */
package com.ralnelin.ui;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.LineAttributes;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.graphics.TextLayout;

public class DelegatingGraphics extends Graphics implements IAdaptable {

    /**
     * The only state of the wrapper. Each getter reads the current value back from it, so a value
     * set through this object and one set directly on the delegate are seen the same way.
     */
    private final Graphics delegate;

    public DelegatingGraphics(Graphics delegate) {
        // Rejecting null here makes a missing delegate fail at construction rather than on the
        // first drawing call, since every method dereferences the field without checking.
        if (delegate == null) {
            throw new NullPointerException();
        }
        this.delegate = delegate;
    }

    /**
     * Returns the same object passed to the constructor; being final, subclasses cannot substitute
     * another.
     */
    public final Graphics getDelegate() {
        return delegate;
    }

    /**
     * Clipping, like the rest of the drawing state, lives only in the delegate; getClip and both
     * setClip methods below read and replace that same region.
     */
    @Override
    public void clipRect(Rectangle rect) {
        delegate.clipRect(rect);
    }

    public void clipPath(Path path) {
        // draw2d 3.2 can only replace the clip with a path
        delegate.setClip(path);
    }

    /**
     * Disposing the wrapper ends the delegate's use as well; the wrapper has nothing of its own to
     * release.
     */
    @Override
    public void dispose() {
        delegate.dispose();
    }

    @Override
    public void drawArc(int x, int y, int w, int h, int offset, int length) {
        delegate.drawArc(x, y, w, h, offset, length);
    }

    @Override
    public void drawFocus(int x, int y, int w, int h) {
        delegate.drawFocus(x, y, w, h);
    }

    @Override
    public void drawImage(Image srcImage, int x, int y) {
        delegate.drawImage(srcImage, x, y);
    }

    /**
     * Source and target rectangles go through unchanged; any scaling from the sw by sh area to the
     * tw by th area is left to the delegate.
     */
    @Override
    public void drawImage(Image srcImage, int sx, int sy, int sw, int sh, int tx, int ty, int tw, int th) {
        delegate.drawImage(srcImage, sx, sy, sw, sh, tx, ty, tw, th);
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        delegate.drawLine(x1, y1, x2, y2);
    }

    @Override
    public void drawOval(int x, int y, int w, int h) {
        delegate.drawOval(x, y, w, h);
    }

    @Override
    public void drawPath(Path path) {
        delegate.drawPath(path);
    }

    @Override
    public void drawPoint(int x, int y) {
        delegate.drawPoint(x, y);
    }

    @Override
    public void drawPolygon(int[] points) {
        delegate.drawPolygon(points);
    }

    @Override
    public void drawPolygon(PointList points) {
        delegate.drawPolygon(points);
    }

    @Override
    public void drawPolyline(int[] points) {
        delegate.drawPolyline(points);
    }

    @Override
    public void drawPolyline(PointList points) {
        delegate.drawPolyline(points);
    }

    @Override
    public void drawRectangle(int x, int y, int w, int h) {
        delegate.drawRectangle(x, y, w, h);
    }

    @Override
    public void drawRoundRectangle(Rectangle r, int arcWidth, int arcHeight) {
        delegate.drawRoundRectangle(r, arcWidth, arcHeight);
    }

    @Override
    public void drawString(String s, int x, int y) {
        delegate.drawString(s, x, y);
    }

    @Override
    public void drawText(String s, int x, int y) {
        delegate.drawText(s, x, y);
    }

    @Override
    public void drawText(String s, int x, int y, int style) {
        delegate.drawText(s, x, y, style);
    }

    @Override
    public void drawTextLayout(TextLayout layout, int x, int y, int selectionStart, int selectionEnd, Color selectionForeground, Color selectionBackground) {
        delegate.drawTextLayout(layout, x, y, selectionStart, selectionEnd, selectionForeground, selectionBackground);
    }

    @Override
    public void fillArc(int x, int y, int w, int h, int offset, int length) {
        delegate.fillArc(x, y, w, h, offset, length);
    }

    @Override
    public void fillGradient(int x, int y, int w, int h, boolean vertical) {
        delegate.fillGradient(x, y, w, h, vertical);
    }

    @Override
    public void fillOval(int x, int y, int w, int h) {
        delegate.fillOval(x, y, w, h);
    }

    @Override
    public void fillPath(Path path) {
        delegate.fillPath(path);
    }

    @Override
    public void fillPolygon(int[] points) {
        delegate.fillPolygon(points);
    }

    @Override
    public void fillPolygon(PointList points) {
        delegate.fillPolygon(points);
    }

    @Override
    public void fillRectangle(int x, int y, int w, int h) {
        delegate.fillRectangle(x, y, w, h);
    }

    @Override
    public void fillRoundRectangle(Rectangle r, int arcWidth, int arcHeight) {
        delegate.fillRoundRectangle(r, arcWidth, arcHeight);
    }

    @Override
    public void fillString(String s, int x, int y) {
        delegate.fillString(s, x, y);
    }

    @Override
    public void fillText(String s, int x, int y) {
        delegate.fillText(s, x, y);
    }

    /**
     * No scale is added by the wrapper, so the value is exactly the delegate's.
     */
    @Override
    public double getAbsoluteScale() {
        return delegate.getAbsoluteScale();
    }

    /**
     * A fixed false, regardless of any earlier setAdvanced call.
     */
    public boolean getAdvanced() {
        // draw2d 3.2 switches advanced graphics on by itself
        return false;
    }

    @Override
    public int getAlpha() {
        return delegate.getAlpha();
    }

    @Override
    public int getAntialias() {
        return delegate.getAntialias();
    }

    @Override
    public Color getBackgroundColor() {
        return delegate.getBackgroundColor();
    }

    @Override
    public Rectangle getClip(Rectangle rect) {
        return delegate.getClip(rect);
    }

    @Override
    public int getFillRule() {
        return delegate.getFillRule();
    }

    @Override
    public Font getFont() {
        return delegate.getFont();
    }

    @Override
    public FontMetrics getFontMetrics() {
        return delegate.getFontMetrics();
    }

    @Override
    public Color getForegroundColor() {
        return delegate.getForegroundColor();
    }

    @Override
    public int getInterpolation() {
        return delegate.getInterpolation();
    }

    /**
     * Builds a fresh LineAttributes on each call from the delegate's integer width, cap and join.
     * Editing the returned object changes nothing, and fields such as style and dash take the
     * constructor's defaults rather than the delegate's settings.
     */
    public LineAttributes getLineAttributes() {
        return new LineAttributes(delegate.getLineWidth(), delegate.getLineCap(), delegate.getLineJoin());
    }

    @Override
    public int getLineCap() {
        return delegate.getLineCap();
    }

    @Override
    public int getLineJoin() {
        return delegate.getLineJoin();
    }

    /**
     * Constant, so a value passed to setLineMiterLimit is never read back.
     */
    public float getLineMiterLimit() {
        // SWT's default; draw2d 3.2 has no miter limit
        return 10;
    }

    @Override
    public int getLineStyle() {
        return delegate.getLineStyle();
    }

    @Override
    public int getLineWidth() {
        return delegate.getLineWidth();
    }

    /**
     * The integer width is widened, so a width of 1.6 set through setLineWidthFloat reads back as
     * 2.0.
     */
    public float getLineWidthFloat() {
        return delegate.getLineWidth();
    }

    @Override
    public int getTextAntialias() {
        return delegate.getTextAntialias();
    }

    @Override
    public boolean getXORMode() {
        return delegate.getXORMode();
    }

    @Override
    public void popState() {
        delegate.popState();
    }

    /**
     * Saving and restoring state happen only in the delegate. Advanced mode, miter limit and dash
     * offset are not stored anywhere, so a restore cannot bring earlier values of them back.
     */
    @Override
    public void pushState() {
        delegate.pushState();
    }

    @Override
    public void restoreState() {
        delegate.restoreState();
    }

    @Override
    public void rotate(float degree) {
        delegate.rotate(degree);
    }

    @Override
    public void scale(double factor) {
        delegate.scale(factor);
    }

    @Override
    public void scale(float sx, float sy) {
        delegate.scale(sx, sy);
    }

    @Override
    public void setAlpha(int alpha) {
        delegate.setAlpha(alpha);
    }

    /**
     * Ignored, which keeps getAdvanced consistently at false.
     */
    public void setAdvanced(boolean advanced) {
        // draw2d 3.2 switches advanced graphics on by itself
    }

    @Override
    public void setAntialias(int value) {
        delegate.setAntialias(value);
    }

    @Override
    public void setBackgroundColor(Color rgb) {
        delegate.setBackgroundColor(rgb);
    }

    @Override
    public void setBackgroundPattern(Pattern pattern) {
        delegate.setBackgroundPattern(pattern);
    }

    @Override
    public void setClip(Path path) {
        delegate.setClip(path);
    }

    @Override
    public void setClip(Rectangle rect) {
        delegate.setClip(rect);
    }

    @Override
    public void setFillRule(int rule) {
        delegate.setFillRule(rule);
    }

    @Override
    public void setFont(Font f) {
        delegate.setFont(f);
    }

    @Override
    public void setForegroundColor(Color rgb) {
        delegate.setForegroundColor(rgb);
    }

    @Override
    public void setForegroundPattern(Pattern pattern) {
        delegate.setForegroundPattern(pattern);
    }

    @Override
    public void setInterpolation(int interpolation) {
        delegate.setInterpolation(interpolation);
    }

    /**
     * Only width, cap and join are applied, and the width is rounded through setLineWidthFloat, so
     * 1.5 becomes 2 and 0.4 becomes 0. The style, dash and miter values in attributes are dropped,
     * and a null argument fails on the first field read.
     */
    public void setLineAttributes(LineAttributes attributes) {
        setLineWidthFloat(attributes.width);
        delegate.setLineCap(attributes.cap);
        delegate.setLineJoin(attributes.join);
    }

    @Override
    public void setLineCap(int cap) {
        delegate.setLineCap(cap);
    }

    @Override
    public void setLineDash(int[] dash) {
        delegate.setLineDash(dash);
    }

    /**
     * Each length is rounded half up to an int before forwarding, so {2.4, 3.5} becomes {2, 4}. An
     * empty array passes an empty int array, and a null array fails at dash.length.
     */
    public void setLineDash(float[] dash) {
        int[] intDash = new int[dash.length];
        for (int i = 0; i < dash.length; i++) {
            intDash[i] = Math.round(dash[i]);
        }
        delegate.setLineDash(intDash);
    }

    public void setLineDashOffset(float dashOffset) {
        // draw2d 3.2 has no dash offset
    }

    @Override
    public void setLineJoin(int join) {
        delegate.setLineJoin(join);
    }

    @Override
    public void setLineStyle(int style) {
        delegate.setLineStyle(style);
    }

    @Override
    public void setLineWidth(int width) {
        delegate.setLineWidth(width);
    }

    /**
     * Math.round takes 2.5 to 3 and 0.4 to 0, so widths below one half become a delegate width of
     * 0.
     */
    public void setLineWidthFloat(float width) {
        delegate.setLineWidth(Math.round(width));
    }

    public void setLineMiterLimit(float miterLimit) {
        // draw2d 3.2 has no miter limit
    }

    @Override
    public void setTextAntialias(int value) {
        delegate.setTextAntialias(value);
    }

    @Override
    public void shear(float shx, float shy) {
        delegate.shear(shx, shy);
    }

    @Override
    public void setXORMode(boolean xor) {
        delegate.setXORMode(xor);
    }

    @Override
    public void translate(int x, int y) {
        delegate.translate(x, y);
    }

    /**
     * Float offsets are passed on without rounding, unlike line widths and dash lengths.
     */
    @Override
    public void translate(float x, float y) {
        delegate.translate(x, y);
    }

    /**
     * Device requests go to TextMeasurer.getDevice and any other class to TextMeasurer.adapt. Both
     * are given the delegate rather than this wrapper.
     */
    public Object getAdapter(Class adapter) {
        if (Device.class == adapter) {
            return TextMeasurer.getDevice(delegate);
        } else {
            return TextMeasurer.adapt(delegate, adapter);
        }
    }

}
