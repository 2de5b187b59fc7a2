/*
 * Lays out and paints a text surface with an optional icon to its left or above it, and can rotate
 * the whole content. computeSize measures the text unwrapped, fixes its wrap width and adds icon
 * and padding. updateLayout turns that into the bounding box of the rotated rectangle. paintFigure
 * rotates the graphics about the figure's top-left corner, swaps width and height for 90 and 270,
 * and places icon and text by alignment. layoutItems repeats that placement in figure-local
 * coordinates and hands the text origin to a RotatedItemLocator, so both methods must change
 * together. The icon is dropped whenever the rotation is not a multiple of 360.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Position;
import com.ralnelin.model.State;
import com.ralnelin.model.TextAlignment;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * Displays text with an icon on the left or on the top.
 */
public class LabelWithIconFigure extends StyledFigure implements ItemLayout {
    /**
     * Pixels between icon and text, used alike by computeSize, paintFigure and layoutItems.
     */
    private static final int GAP = 3;

    /**
     * LEFT puts the icon beside the text; any other position stacks it above.
     */
    private Position position = Position.LEFT;

    private EditableTextSurface textEditor = TextFactory.createImageFigure(UIPlugin.getDisplay2(), getOwner());
    private Drawable iconPainter;

    /**
     * Starts null. Only CENTER_LITERAL and RIGHT_LITERAL shift content, so null or any other value
     * paints flush left (align 0).
     */
    private TextAlignment alignment;

    private int rotation;

    public LabelWithIconFigure(ResourceEditPart owner) {
        super(owner);
    }

    @Override
    public void setText(String s){
        // ignore
    }

    public void setValue(StyledText2 text) {
        textEditor.setTarget(text);

        updateLayout();
        repaint();
    }

    public void setIconPainter(Drawable painter) {
        // Painter, position and rotation setters relayout only on an actual change. setAlignment
        // only repaints, since alignment does not affect the preferred size.
        if (this.iconPainter != painter) {
            this.iconPainter = painter;
            updateLayout();
            repaint();
        }
    }

    public void setPosition(Position position) {
        if (this.position != position) {
            this.position = position;
            updateLayout();
            repaint();
        }
    }

    public void setAlignment(TextAlignment alignment) {
        if (this.alignment != alignment) {
            this.alignment = alignment;
            textEditor.setIndent(toSwtStyle(alignment));
            repaint();
        }
    }

    public void setRotation(int angle) {
        if (this.rotation != angle) {
            this.rotation = angle;

            textEditor.setEnabled(isRotated());

            updateLayout();
            repaint();
        }
    }

    private boolean isRotated() {
        // Example: 0, 360 and 720 count as unrotated, while 90 and 450 count as rotated.
        return rotation % 360 != 0;
    }

    /**
     * The icon is not shown while the text is rotated.
     *
     * @return <code>true</code> if icon should be displayed
     */
    private boolean hasIcon() {
        return iconPainter != null && !isRotated();
    }

    @Override
    public void setFont(Font f) {
        textEditor.setFont(f);
        super.setFont(f);
    }

    @Override
    public void setActive(boolean active) {
        textEditor.setWrap(active);
        super.setActive(active);
    }

    @Override
    public void setState(State newChange) {
        super.setState(newChange);
        updateTextColor();
    }

    @Override
    public void setForegroundColor(Color fg) {
        super.setForegroundColor(fg);
        updateTextColor();
    }

    private void updateTextColor() {
        if (textEditor == null) return;
        if (getState() == State.DISABLED) {
            textEditor.setColor(ColorConstants.gray);
        } else {
            textEditor.setColor(getForegroundColor());
        }
    }

    @Override
    protected void updateLayout() {
        Dimension d = computeSize();

        if (!isRotated()) {
            setPreferredSize(d);
        } else {
            // Folds the angle into 0..90, which gives the same bounding box. Example: rotation 30
            // on a 100 by 20 text gives width round(20·0.5 + 100·0.866) = 97 and height
            // round(20·0.866 + 100·0.5) = 67. Rotation 90 or 270 simply swaps width and height.
            int angle = rotation % 180;
            if (angle > 90) angle = 180 - angle;
            double rad = Math.PI * angle / 180d;

            double sin = Math.sin(rad);
            double cos = Math.cos(rad);

            int width = (int) Math.round(Math.abs(d.height * sin + d.width * cos));
            int height = (int) Math.round(Math.abs(d.height * cos + d.width * sin));
            setPreferredSize(width, height);
        }
    }

    private Dimension computeSize() {
        // Measured with -1 before the max width is set, so the width reflects the text laid out on
        // its own lines.
        Dimension d = textEditor.getPreferredSizeForWidth(-1);
        // Fixes the wrap width at the width of the current text and font, measured unwrapped.
        textEditor.setMaxWidth(d.width);

        final Dimension result;
        
        if (!hasIcon()) {
            // getCopy keeps expand from altering d. Without an icon the text gets 5 pixels of
            // width and 8 of height.
            result = d.getCopy().expand(5, 8);
        } else {
            if (position == Position.LEFT) {
                // Example with a 16 by 16 icon and 50 by 14 text: LEFT gives 16 + 3 + 50 + 2 = 71
                // by max(16, 22) = 22, and the top position gives max(16, 52) = 52 by 16 + 3 + 14
                // + 8 = 41.
                result = new Dimension(iconPainter.getWidth() + GAP + d.width + 2, Math.max(iconPainter.getHeight(), d.height + 8));
            } else {
                result = new Dimension(Math.max(iconPainter.getWidth(), d.width + 2), iconPainter.getHeight() + GAP + d.height + 8);
            }
        }
        
        return result;
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        Rectangle b = getBounds();

        int x = b.x;
        int y = b.y;
        int w = b.width - 1;
        int h = b.height - 1;

        boolean rotated = isRotated();

        int tx = 0, ty = 0;
        if (rotated) {
            // The float form unshares the clip even at (0, 0), where the int form does nothing and
            // the translate after rotate (which drops the clip) then fails.
            graphics.translate((float) x, (float) y);
            graphics.rotate(rotation);
            // Only exactly 90, 180 and 270 get an offset; any other rotated angle, such as 45 or
            // 450, turns about the top-left corner with no shift. For 90 the content's local point
            // (a, b) ends at (w - b, a) on screen. For 270 it ends at (b, h - a), matching
            // RotatedItemLocator.
            if (rotation == 90) {
                ty = w;
                int tmp = h;
                h = w;
                w = tmp;
            } else if (rotation == 180) {
                tx = w;
                ty = h;
            } else if (rotation == 270) {
                tx = h;
                int tmp = h;
                h = w;
                w = tmp;
            }
            graphics.translate(-x - tx, -y - ty);
        }

        if (getState() == State.DISABLED) {
            graphics.setForegroundColor(ColorConstants.gray);
        }

        int align = 0;
        int valign = 0;

        Dimension s = textEditor.getPreferredSize();

        int tw = s.width;
        int th = s.height;

        boolean iconPresent = hasIcon();
        if (iconPresent) {
            if (position == Position.LEFT) {
                tw += iconPainter.getWidth() + GAP;
            } else {
                th += iconPainter.getHeight() + GAP;
            }
        }

        // Example with w = 99 and a combined width tw = 50: centered content starts at 24, and
        // right-aligned content at 99 - 50 - 4 = 45.
        if (alignment == TextAlignment.CENTER_LITERAL) {
            align = (w - tw) / 2;
        } else if (alignment == TextAlignment.RIGHT_LITERAL) {
            align = w - tw - 2 * 2;
        }

        if (iconPresent) {
            if (position == Position.LEFT) {
                // Beside the text, the icon is centered vertically on its own height and the text
                // on its own height th, which excludes the icon.
                iconPainter.paint(graphics, x + align, y + (h - iconPainter.getHeight()) / 2);
                textEditor.paintAt(graphics, x + align + GAP + iconPainter.getWidth(), y + (h - th) / 2);
            } else {
                // Above the text, the icon is centered horizontally regardless of alignment; the
                // text starts GAP pixels below it, aligned by its own width.
                iconPainter.paint(graphics, x + (w - iconPainter.getWidth()) / 2, y);
                textEditor.paintAt(graphics, x + align, y + iconPainter.getHeight() + GAP);
            }
        } else {
            textEditor.paintAt(graphics, x + align, y + (h - th) / 2);
        }

        if (rotated) {
            graphics.translate(tx, ty);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        textEditor.clearContent();
    }

    /**
     * Uses the same arithmetic as paintFigure but with origin (0, 0) and no tx or ty, because the
     * locator applies the rotation. Only 90 and 270 swap w and h.
     */
    public void layoutItems(List children, Rectangle figureBounds) {
        int x = 0;
        int y = 0;
        int w = figureBounds.width - 1;
        int h = figureBounds.height - 1;

        if (isRotated()) {
            if (rotation == 90) {
                int tmp = h;
                h = w;
                w = tmp;
            } else if (rotation == 270) {
                int tmp = h;
                h = w;
                w = tmp;
            }
        }

        int align = 0;
        int valign = 0;

        Dimension s = textEditor.getPreferredSize();

        int tw = s.width;
        int th = s.height;

        boolean iconPresent = hasIcon();
        if (iconPresent) {
            if (position == Position.LEFT) {
                tw += iconPainter.getWidth() + GAP;
            } else {
                th += iconPainter.getHeight() + GAP;
            }
        }

        if (alignment == TextAlignment.CENTER_LITERAL) {
            align = (w - tw) / 2;
        } else if (alignment == TextAlignment.RIGHT_LITERAL) {
            align = w - tw - 2 * 2;
        }

        int tx, ty;
        if (iconPresent) {
            if (position == Position.LEFT) {
                tx = x + align + GAP + iconPainter.getWidth();
                ty = y + (h - th) / 2;
            } else {
                tx = x + align;
                ty = y + iconPainter.getHeight() + GAP;
            }
        } else {
            tx = x + align;
            ty = y + (h - th) / 2;
        }

        // The locator gets the child list, the rotation and the possibly swapped w and h. It maps
        // each rectangle it is given back into the figure's unrotated frame before applying it.
        textEditor.addBoundsListener(tx, ty, new RotatedItemLocator(children, rotation, w, h));
    }

}
