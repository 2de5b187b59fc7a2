/*
 * Paints a search field from a background image and an icon image, with gray placeholder text from
 * a StyledText2 value. Preferred size comes from the background image, replacing its text area
 * width with the text's preferred width and keeping at least the painter's header height. Painting
 * picks colours by state, places the icon from the "ws-icon" measure and draws the placeholder
 * from the "ws-text" measure only when it has content. setData, setFont and setActive forward to
 * the text surface; setText is ignored.
 */
package com.ralnelin.ui;

import com.ralnelin.model.State;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;

public class SearchField2 extends ResourceFigure implements ModelBindable {

    private final ImageHolder searchText;
    private final ImageHolder searchIcon;
    private EditableTextSurface placeholderText;

    public SearchField2(ResourceEditPart part) {
        super(part);
        this.placeholderText = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());

        this.searchText = createImage("searchfield");
        this.searchIcon = createImage("searchfield_icon");

        // Placeholder colour is gray from construction; paintFigure also sets gray before drawing
        // it.
        this.placeholderText.setColor(ColorConstants.gray);
    }

    @Override
    protected void layoutImages(Rectangle bounds) {
        // Only the background image follows the bounds; the icon keeps its own size.
        this.searchText.setBoundsSize(bounds);
    }

    @Override
    protected void updateLayout() {
        Dimension td = this.placeholderText.getPreferredSize();
        // Rectangle.SINGLETON is shared, so the measure is read at once below.
        Rectangle insets = this.searchText.measureText("ws-text", Rectangle.SINGLETON);
        // Works on a copy so the image size is untouched: image 120 wide, text area 80, text 50
        // gives 120 - 80 + 50 = 90.
        Dimension d = this.searchText.getSize().getCopy().expand(-insets.width, 0).expand(td.width, 0);
        d.height = Math.max(d.height, getPainter().getHeaderHeight(getFont()));
        setPreferredSize(d);
    }

    @Override
    public void setText(String textContent) {
    }

    public void setData(StyledText2 value) {
        this.placeholderText.setTarget(value);
        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font font) {
        this.placeholderText.setFont(font);
        super.setFont(font);
    }

    @Override
    public void setActive(boolean active) {
        this.placeholderText.setWrap(active);
        super.setActive(active);
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        Rectangle bounds = getBounds();
        // Background tint by state: blue when focused, gray when disabled, otherwise the figure's
        // text colour.
        if (getState() == State.FOCUSED) {
            graphics.setForegroundColor(ColorConstants.blue);
        } else if (getState() == State.DISABLED) {
            graphics.setForegroundColor(ColorConstants.gray);
        } else {
            graphics.setForegroundColor(getTextColor());
        }
        this.searchText.paint(graphics, bounds.x, bounds.y);
        // The icon is drawn in gray when disabled and black otherwise.
        if (getState() == State.DISABLED) {
            graphics.setForegroundColor(ColorConstants.gray);
        } else {
            graphics.setForegroundColor(ColorConstants.black);
        }

        Rectangle insets;
        insets = this.searchText.measureDisabledText("ws-icon", Rectangle.SINGLETON);
        // Icon is centred vertically and nudged down one pixel: height 24 with a 16-high icon
        // gives y + 5.
        this.searchIcon.paint(graphics, bounds.x + insets.x,
                bounds.y + (bounds.height - this.searchIcon.getDisabledImageData().getHeight()) / 2 + 1);

        // A null target or an empty value skips the placeholder.
        if (this.placeholderText.getTarget() != null && !((StyledText2) this.placeholderText.getTarget()).isEmpty()) {
            // paint placeholder
            Dimension td = this.placeholderText.getPreferredSize();
            // Reuses the shared singleton, so the "ws-icon" result is no longer valid here.
            insets = this.searchText.measureDisabledText("ws-text", Rectangle.SINGLETON);
            graphics.setForegroundColor(ColorConstants.gray);
            this.placeholderText.paintAt(graphics, bounds.x + insets.x, bounds.y + (bounds.height - td.height) / 2);
        }

    }

    @Override
    public void dispose() {
        this.placeholderText.clearContent();
        super.dispose();
    }

}
