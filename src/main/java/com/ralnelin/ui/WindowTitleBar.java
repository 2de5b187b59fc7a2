/*
 * Draws a window frame image with a title, up to three right-aligned title buttons and, when the
 * thumb is shown and the track image is tall enough, scrollbar contents below the title bar on the
 * right. Preferred size is the frame image size. Hover, highlight and check state set whether the
 * close, minimize and maximize buttons are shown, repainting only on change. adjust reports insets
 * that keep content below the 20-pixel title bar and clear of the track.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;

public class WindowTitleBar extends ScrollbarFigure2 implements InsetsAdjuster, ToggleableStateFigure {

    private static final int TITLE_BAR_HEIGHT = 20;

    private final ImageHolder titleIcon;
    private final ImageHolder closeButton;
    private final ImageHolder maximizeButton;
    private final ImageHolder minimizeButton;
    private EditableTextSurface titleText;

    private boolean closeVisible;
    private boolean minimizeVisible;
    private boolean maximizeVisible;

    public WindowTitleBar(ResourceEditPart part) {
        super(part);
        this.titleText = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());

        this.titleIcon = createImage("window");
        this.closeButton = createImage("window_close");
        this.maximizeButton = createImage("window_maximize");
        this.minimizeButton = createImage("window_minimize");
    }

    @Override
    protected void updateLayout() {
        setPreferredSize(this.titleIcon.getSize());
    }

    @Override
    public void setHovered(boolean hovered) {
        if (this.closeVisible != hovered) {
            this.closeVisible = hovered;
            repaint();
        }
    }

    @Override
    public void setHighlighted(boolean pressed) {
        if (this.minimizeVisible != pressed) {
            this.minimizeVisible = pressed;
            repaint();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.maximizeVisible != checked) {
            this.maximizeVisible = checked;
            repaint();
        }
    }

    @Override
    public Insets adjust(Insets insets) {
        // Top inset is one less than the bar height, 19; the right inset leaves room for the track
        // only when the thumb shows.
        insets.top = TITLE_BAR_HEIGHT - 1;
        insets.left = 0;
        insets.right = this.thumbVisible ? getTrackLength() - 2 : 0;
        insets.bottom = 0;
        return insets;
    }

    @Override
    public void setText(String textContent) {
    }

    public void setValue(StyledText2 value) {
        this.titleText.setTarget(value);
        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font font) {
        this.titleText.setFont(font);
        super.setFont(font);
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        Rectangle bounds = getBounds();
        int x = bounds.x;
        int y = bounds.y;

        this.titleIcon.paint(graphics, x, y);

        // Alpha is reset to opaque before the title and buttons are drawn.
        graphics.setAlpha(255);

        // Needs a target from setValue; a null target throws a NullPointerException on isEmpty.
        if (!((StyledText2) this.titleText.getTarget()).isEmpty()) {
            // title
            Rectangle textBounds = Rectangle.SINGLETON;
            this.titleIcon.measureDisabledText("ws-title", textBounds);

            int indent = 0;
            // Text that does not start with a style is shifted 4 pixels right.
            if (!((StyledText2) this.titleText.getTarget()).startsWithStyle()) {
                indent = 4;
            }

            Dimension d = this.titleText.getPreferredSize();
            this.titleText.paintAt(graphics, x + textBounds.x + indent,
                    y + textBounds.y + (textBounds.height - d.height) / 2);
        }

        // buttons
        Rectangle textBounds = Rectangle.SINGLETON;
        this.titleIcon.measureDisabledText("ws-buttons", textBounds);
        Dimension d = this.closeButton.getSize();
        int buttonY = y + textBounds.y + (textBounds.height - d.height) / 2;
        // Buttons line up from the right edge of the "ws-buttons" area: width 60 and 16-pixel
        // buttons put close at x + 44, maximize at x + 24 and minimize at x + 4, offset by the
        // area's x.
        int buttonX = x + textBounds.x + textBounds.width;
        final int SPACING = 4;

        // Each button keeps its slot whether or not the others are shown, and all use the close
        // button's size.
        if (this.closeVisible) {
            this.closeButton.paint(graphics, buttonX - d.width, buttonY);
        }
        if (this.maximizeVisible) {
            this.maximizeButton.paint(graphics, buttonX - d.width * 2 - SPACING, buttonY);
        }
        if (this.minimizeVisible) {
            this.minimizeButton.paint(graphics, buttonX - d.width * 3 - SPACING * 2, buttonY);
        }

        // Scroll contents start at the track's left edge just below the title bar, and only when
        // the track image is over 40 high.
        if (this.thumbVisible && this.track.getDisabledImageData().getHeight() > 40) {
            paintContents(graphics, x + bounds.width - getTrackLength(), y + TITLE_BAR_HEIGHT);
        }
    }

    @Override
    protected void layoutImages(Rectangle bounds) {
        this.titleIcon.setBoundsSize(bounds);
        // Track spans the track length in width and the height left below the title bar.
        this.track.setScale(getTrackLength(), bounds.height - TITLE_BAR_HEIGHT);
    }

    @Override
    public void dispose() {
        super.dispose();
        this.titleText.clearContent();
    }

}
