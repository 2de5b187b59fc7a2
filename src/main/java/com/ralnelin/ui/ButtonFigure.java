/*
 * Draws a button in a Draw2d figure: a background image (square, or a pointed one mirrored for
 * POINT_RIGHT) or, for ROUND, a filled rounded rectangle, then a text label and an optional icon
 * placed by the chosen alignment. Setters store their value, call updateLayout to recompute the
 * preferred size from the label, the icon and the background's padding, and then repaint. The
 * label colour comes from the state and from how dark the background is, and it is recomputed
 * whenever either changes. paintFigure places content inside a text area measured on the
 * background image, using alignOffset for left, centre or right placement.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ButtonStyle;
import com.ralnelin.model.State;
import com.ralnelin.model.TextAlignment;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public class ButtonFigure extends ResourceFigure implements StyledLabelFigure {
    /**
     * Pixel gap between the icon and the label; it is also added to the icon height when the
     * preferred height is computed.
     */
    private static final int GAP = 5;

    /**
     * Created in the constructor with the square image, swapped by setButtonStyle and stretched to
     * the figure bounds by layoutImages.
     */
    private final ImageHolder background;
    private Drawable icon;
    private ButtonStyle style;

    private TextAlignment alignment = TextAlignment.CENTER_LITERAL;
    /**
     * Set by a field initializer, which runs only after super(editPart) returns, so it is still
     * null if the superclass constructor calls an overridden setter; updateLabelColor guards
     * against that.
     */
    private EditableTextSurface label = TextFactory.createImageFigure(UIPlugin.getDisplay2(), getOwner());

    public ButtonFigure(final ResourceEditPart editPart) {
        super(editPart);
        label.setIndent(SWT.CENTER);
        background = createImage("button_square");
    }

    @Override
    protected void layoutImages(Rectangle bounds) {
        background.setBoundsSize(bounds);
    }

    /**
     * POINT_LEFT and POINT_RIGHT share the pointed image, and the first flip flag is set only for
     * POINT_RIGHT; every other style, ROUND included, loads the square image. Passing the current
     * style does nothing.
     */
    public void setButtonStyle(ButtonStyle style) {
        if (this.style != style) {
            this.style = style;
            String imageName;
            if (style == ButtonStyle.POINT_LEFT || style == ButtonStyle.POINT_RIGHT) {
                imageName = "button_point";
            } else {
                imageName = "button_square";
            }
            background.loadImage(imageName);
            background.setFlip(style == ButtonStyle.POINT_RIGHT, false);
            updateLayout();
            repaint();
        }
    }

    @Override
    public void setText(String text) {
        // Intentionally empty
    }

    public void setIcon(StyledText2 name) {
        label.setTarget(name);
        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font font) {
        label.setFont(font);
        super.setFont(font);
    }

    @Override
    public void setActive(boolean active) {
        label.setWrap(active);
        super.setActive(active);
    }

    /**
     * Stores the Drawable as the icon, compared by identity; the icon adds to both width and
     * height, so the layout is recomputed.
     */
    public void setFontStyle(Drawable icon) {
        if (this.icon != icon) {
            this.icon = icon;
            updateLayout();
            repaint();
        }
    }

    /**
     * Alignment only moves content inside the measured text area in paintFigure and does not
     * change the preferred size, so no relayout is needed.
     */
    public void setTextAlignment(TextAlignment alignment) {
        if (this.alignment != alignment) {
            this.alignment = alignment;
            label.setIndent(toSwtStyle(alignment));
            repaint();
        }
    }

    private void updateLabelColor() {
        if (label == null) {
            return;
        }
        // White only for NORMAL or FOCUSED over a dark background; DISABLED gives gray and all
        // other cases black, so SELECTED on a dark background gets black.
        if ((getState() == State.NORMAL || getState() == State.FOCUSED) && isDark(getBackgroundColor())) {
            label.setColor(ColorConstants.white);
        } else {
            if (getState() != State.DISABLED) {
                label.setColor(ColorConstants.black);
            } else {
                label.setColor(ColorConstants.gray);
            }
        }
    }

    @Override
    public void setBackgroundColor(Color color) {
        super.setBackgroundColor(color);
        updateLabelColor();
    }

    @Override
    public void setState(State state) {
        super.setState(state);
        updateLabelColor();
    }

    @Override
    protected void updateLayout() {
        Dimension preferredSize = label.getPreferredSizeForWidth(-1);
        Rectangle bounds = background.measureText("ws-text", Rectangle.SINGLETON);
        // The horizontal padding is the image width minus the width of the measured text area; for
        // example, a 120-wide image with a 100-wide area gives 20.
        int bPadding = background.getImageData().getWidth() - bounds.width;
        int w, h;
        if (icon == null) {
            h = preferredSize.height + 10;
            w = bPadding + (preferredSize.width - 1);
        } else {
            int iconWidth = icon.getWidth(), iconHeight = icon.getHeight();
            // Height is the larger of label height plus 10 and icon height plus GAP; a 16-high
            // label and a 24-high icon give max(26, 29) = 29.
            h = Math.max(preferredSize.height + 10, iconHeight + GAP);
            // With no label target, or isEmpty() true, only the icon counts toward width.
            if (label.getTarget() == null || ((StyledText2) label.getTarget()).isEmpty()) {
                w = bPadding + iconWidth;
            } else {
                // With padding 20, a label 50 wide and an icon 24 wide, the width is 20 + 49 + 24
                // + 5 = 98.
                w = bPadding + (preferredSize.width - 1 + iconWidth + GAP);
            }
        }
        setPreferredSize(w, h);
        label.setMaxWidth(preferredSize.width);
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        Rectangle r = getBounds();
        int x = r.x, y = r.y;
        int rw = r.width - 1;
        int rh = r.height - 1;
        // These colours are set before the background is painted: a gray or blue foreground for
        // DISABLED or FOCUSED, and the highlight fill for SELECTED.
        if (getState() == State.DISABLED) {
            graphics.setForegroundColor(ColorConstants.gray);
        } else if (getState() == State.SELECTED) {
            graphics.setBackgroundColor(highlightColor);
        } else if (getState() == State.FOCUSED) {
            graphics.setForegroundColor(ColorConstants.blue);
        }
        if (style == ButtonStyle.ROUND) {
            // The corner size is nearly the full short side, so a 100x30 figure (rw 99, rh 29)
            // gets radius 28 and almost semicircular ends.
            int radius = Math.min(rh - 1, rw - 1);
            fillRoundRect(graphics, x, y, rw, rh, radius, radius);
            drawRoundBorder(graphics, x, y, rw, rh, radius, radius);
        } else {
            background.paint(graphics, x, y);
        }
        // After the background is painted, the foreground is reset for the content: gray when
        // disabled, white for NORMAL or FOCUSED over a dark graphics background, and black for
        // FOCUSED otherwise; other states keep the current foreground.
        if (getState() == State.DISABLED) {
            graphics.setForegroundColor(ColorConstants.gray);
        } else if ((getState() == State.NORMAL || getState() == State.FOCUSED) && isDark(graphics.getBackgroundColor())) {
            graphics.setForegroundColor(ColorConstants.white);
        } else if (getState() == State.FOCUSED) {
            graphics.setForegroundColor(ColorConstants.black);
        }
        Rectangle b = background.measureDisabledText("ws-text", Rectangle.SINGLETON);
        if (icon != null) {
            int iconWidth = icon.getWidth(), iconHeight = icon.getHeight();
            if (label.getTarget() == null || ((StyledText2) label.getTarget()).isEmpty()) {
                icon.paint(graphics, x + b.x + alignOffset(b.width, iconWidth), y + (rh - iconHeight) / 2);
            } else {
                Dimension preferredSize = label.getPreferredSize();
                // The icon, GAP and label are aligned as one block; RIGHT paints the label first
                // and the icon after it, while other alignments paint the icon first.
                x += b.x + alignOffset(b.width, iconWidth + GAP + preferredSize.width);
                if (alignment == TextAlignment.RIGHT_LITERAL) {
                    label.paintAt(graphics, x, y + (rh - preferredSize.height) / 2);
                    icon.paint(graphics, x + GAP + preferredSize.width, y + (rh - iconHeight) / 2);
                } else {
                    icon.paint(graphics, x, y + (rh - iconHeight) / 2);
                    label.paintAt(graphics, x + GAP + iconWidth, y + (rh - preferredSize.height) / 2);
                }
            }
        } else {
            Dimension preferredSize = label.getPreferredSize();
            int x0 = x + b.x + alignOffset(b.width, preferredSize.width) - 1;
            // Handle text caption
            label.paintAt(graphics, x0, y + (rh - preferredSize.height) / 2);
        }
    }

    /**
     * Returns the x offset inside boundsWidth: 0 for LEFT, half the slack for CENTER and the full
     * slack otherwise; bounds 100 and content 60 give 0, 20 or 40, and content wider than the
     * bounds gives a negative offset.
     */
    private int alignOffset(int boundsWidth, int contentWidth) {
        if (alignment == TextAlignment.LEFT_LITERAL) {
            return 0;
        } else if (alignment == TextAlignment.CENTER_LITERAL) {
            return (boundsWidth - contentWidth) / 2;
        } else {
            return boundsWidth - contentWidth;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        label.clearContent();
    }
}
