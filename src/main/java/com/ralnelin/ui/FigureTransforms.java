package com.ralnelin.ui;

import java.awt.geom.AffineTransform;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.graphics.Color;

/**
 * Transformations on SvgDocuments.
 */
public class FigureTransforms {
    /**
     * Holds no state; every method is static.
     */
    private FigureTransforms() {
        // stateless
    }

    /**
     * Resizes a document through its layout.
     */
    public static final SvgDocument transform(SvgDocument svg, int fromX, int fromY) {
        // The layout may hand back the same document, so settings are copied only onto a new
        // instance.
        SvgDocument result = svg.getLayout().apply(svg, fromX, fromY);
        if (result != svg) {
            result.copySettingsFrom(svg);
        }
        return result;
    }

    /**
     *
     * @param angle the angle in degrees
     */
    public static final SvgDocument rotate(SvgDocument svg, int angle) {
        // Any multiple of 360, negative ones included (-720 % 360 == 0), returns the input
        // unchanged with no copy.
        SvgDocument result = angle % 360 == 0 ? svg : rotateCopy(svg, angle);
        if (result != svg) {
            result.copySettingsFrom(svg);
        }
        return result;
    }

    /**
     *
     * @param horizontal if true, flips horizontally
     */
    public static final SvgDocument flip(SvgDocument svg, boolean horizontal) {
        // Unlike rotate, this always builds a copy, so settings are always copied onto the result.
        SvgDocument result = flipCopy(svg, horizontal);
        if (result != svg) {
            result.copySettingsFrom(svg);
        }
        return result;
    }

    /**
     *
     * @param angle the angle in degrees
     */
    private static SvgDocument rotateCopy(SvgDocument svg, int angle) {
        // Rotates a deep copy, so the input document's elements are never modified.
        StyledElement newRoot = svg.getFigure().deepCopy();

        // Transform the new root and copy
        AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(angle));
        newRoot.accept(new ScaledPathVisitor(at));

        // A null bounds stays null rather than being transformed.
        FloatBounds2 newBounds;
        final FloatBounds2 oldBounds = svg.getBounds();
        if (oldBounds == null) {
            newBounds = null;
        } else {
            // All four corners are transformed, in place, and the bounds span their extremes.
            // E.g. 90 degrees maps (0,0),(10,20) to about (0,0),(-20,10), giving bounds
            // (-20,0)-(0,10).
            float[] corners = new float[] {oldBounds.minX, oldBounds.minY, oldBounds.maxX, oldBounds.minY,
                    oldBounds.maxX, oldBounds.maxY, oldBounds.minX, oldBounds.maxY};
            at.transform(corners, 0, corners, 0, 4);
            newBounds = new FloatBounds2(
                    Math.min(Math.min(corners[0], corners[2]), Math.min(corners[4], corners[6])),
                    Math.min(Math.min(corners[1], corners[3]), Math.min(corners[5], corners[7])),
                    Math.max(Math.max(corners[0], corners[2]), Math.max(corners[4], corners[6])),
                    Math.max(Math.max(corners[1], corners[3]), Math.max(corners[5], corners[7])));
        }
        return new SvgDocument(newBounds, newRoot, svg.getMetadata());
    }

    /**
     *
     * @param horizontal if true, flips horizontally
     */
    private static SvgDocument flipCopy(SvgDocument svg, boolean horizontal) {
        StyledElement newRoot = svg.getFigure().deepCopy();

        // Flip the new root and copy
        float axis = 0f; // flip around axis = 0f

        ElementVisitor flipper = !horizontal ? new VerticalFlipVisitor(axis) : new HorizontalFlipVisitor(axis);
        newRoot.accept(flipper);

        FloatBounds2 newBounds;
        final FloatBounds2 oldBounds = svg.getBounds();
        if (oldBounds == null) {
            newBounds = null;
        } else {
            if (horizontal) {
                // Mirroring reverses the order of the edges: with axis 0, x from 5 to 15 becomes
                // -15 to -5.
                newBounds = new FloatBounds2(axis - oldBounds.maxX, oldBounds.minY, axis - oldBounds.minX, oldBounds.maxY);
            } else {
                newBounds = new FloatBounds2(oldBounds.minX, axis - oldBounds.maxY, oldBounds.maxX, axis - oldBounds.minY);
            }
        }
        return new SvgDocument(newBounds, newRoot, svg.getMetadata());
    }

    /**
     * Replaces the document's stroke and fill colors with the sentinel colors.
     */
    public static void applyDefaultColors(SvgDocument doc) {
        // Replace the special colors by another color
        Color frameColor = ColorConstants.black;
        // An attribute that is present but null disables that replacement, unlike an absent one,
        // which falls back to black or white.
        if (doc.hasProperty("ws-stroke")) {
            frameColor = (Color) doc.getProperty("ws-stroke");
        }
        if (frameColor != null) {
            doc.getFigure().accept(new ColorReplacingVisitor(frameColor, StyledElement.STROKE_SENTINEL));
        }

        Color fillColor = ColorConstants.white;
        if (doc.hasProperty("ws-fill")) {
            fillColor = (Color) doc.getProperty("ws-fill");
        }
        if (fillColor != null) {
            doc.getFigure().accept(new ColorReplacingVisitor(fillColor, StyledElement.FILL_SENTINEL));
        }

        // The layout is chosen only after the colors have been replaced.
        doc.setLayout(LayoutStrategy.forLayout(doc));
    }

}
