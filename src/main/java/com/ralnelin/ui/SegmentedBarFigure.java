/*
 * Draws a horizontal bar of segments, one per item, each with a preferred width of its label plus
 * 20. At paint time the widths are scaled to fill the bounds, and the selected segment is filled
 * with the highlight colour and uses black text. The allocation is cached in allocatedWidths for
 * one bounds width and is rebuilt after setItems, setFont or setBounds. layoutItems reuses the
 * same allocation so that model Items line up with the painted segments. setItems must run before
 * any other setter, paint or layout call.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Item;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class SegmentedBarFigure extends StyledFigure implements OptionListFigure, ItemLayout {
    private static final int MARGIN = 10;
    private String[] items;
    private int selectedIndex;
    private EditableTextSurface[] segments;
    /**
     * Preferred segment widths written by updateLayout; allocatedWidths holds the scaled widths
     * for lastWidth.
     */
    private int[] segmentWidths;
    private int[] allocatedWidths;
    private int lastWidth;

    public SegmentedBarFigure(ResourceEditPart editPart) {
        super(editPart);
    }

    @Override
    public void setText(String text) {
        // Intentionally empty
    }

    public void setItems(String[] items, StyledText2[] itemLabels) {
        this.items = items;
        // Precondition: itemLabels must have at least items.length entries. Later loops index
        // segments up to items.length, and each one takes its label from itemLabels.
        segmentWidths = new int[items.length];
        disposeSegments();
        Display display = UIPlugin.getDisplay2();
        segments = new EditableTextSurface[items.length];
        for (int i = 0; i < items.length; i++) {
            segments[i] = TextFactory.createImageFigure(display, getOwner());
            segments[i].setFont(getFont());
            segments[i].setTarget(itemLabels[i]);
            segments[i].setIndent(SWT.CENTER);
        }
        updateColors();
        // Dropping the cache forces a rebuild even when the new list has the same length and the
        // bounds width is unchanged.
        allocatedWidths = null;
        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font font) {
        for (EditableTextSurface n : segments) {
            n.setFont(font);
        }
        // The segments' preferred widths depend on the font, so the cache must be rebuilt.
        allocatedWidths = null;
        super.setFont(font);
    }

    @Override
    public void setActive(boolean active) {
        for (EditableTextSurface n : segments) {
            n.setWrap(active);
        }
        super.setActive(active);
    }

    public String[] getItems() {
        return items;
    }

    public void setSelectedIndex(int index) {
        // No range check; matching against each index goes through ScreenUtils.indicesEqual.
        this.selectedIndex = index;
        updateColors();
        repaint();
    }

    @Override
    public void setBackgroundColor(Color color) {
        super.setBackgroundColor(color);
        updateColors();
    }

    private void updateColors() {
        Color textColor = contrastColor();
        for (int i = 0; i < segments.length; i++) {
            // The selected segment gets black text to suit the highlight fill; the others get
            // white on dark backgrounds and black otherwise.
            if (ScreenUtils.indicesEqual(items, i, selectedIndex)) {
                segments[i].setColor(ColorConstants.black);
            } else {
                segments[i].setColor(textColor);
            }
        }
    }

    private Color contrastColor() {
        return isDark(getBackgroundColor()) ? ColorConstants.white : ColorConstants.black;
    }

    @Override
    protected void updateLayout() {
        // The height of an empty string in the current font serves as the base line height; the
        // target is 1.8 times that, so 15 gives 27 and every label gets 12 pixels of extra height.
        int minSegmentHeight = TextMeasurer.getTextExtent("", getFont(), Dimension.SINGLETON).height;
        int targetHeight = (int) (minSegmentHeight * 1.8);
        int totalWidth = 0;
        int maxHeight = targetHeight;
        for (int i = 0; i < items.length; i++) {
            Dimension preferredSize = segments[i].getPreferredSize();
            int w = preferredSize.width + 20; // Extra margin on each side
            segmentWidths[i] = w;
            totalWidth += w;
            int labelHeight = preferredSize.height + (targetHeight - minSegmentHeight);
            maxHeight = Math.max(maxHeight, labelHeight);
        }
        // The 2 extra pixels leave one pixel at each side; segments start at left + 1.
        setPreferredSize(totalWidth + 2, maxHeight);
    }

    private void layoutSegments(Rectangle bounds) {
        // The cache is reused only when it exists, matches the segment count and was built for
        // this bounds width.
        if (allocatedWidths != null && allocatedWidths.length == segmentWidths.length && bounds.width == lastWidth) {
            return;
        }
        lastWidth = bounds.width;
        int totalWidth = bounds.width - 2;
        allocatedWidths = new int[segmentWidths.length];
        // The rate is never below 1, so segments only grow. Widths 60 and 80 (preferred 142) in
        // bounds 302 give totalWidth 300 and allocations 126 and 169, and the last one gets the
        // remaining 5, which makes 174.
        float rate = Math.max(1f, (float) totalWidth / getPreferredSize().width);
        int sum = 0;
        for (int i = 0; i < allocatedWidths.length; i++) {
            allocatedWidths[i] = (int) (segmentWidths[i] * rate);
            // The max width is set before the remainder is added, so the last label is limited to
            // its scaled width.
            segments[i].setMaxWidth(allocatedWidths[i]);
            sum += allocatedWidths[i];
        }
        if (allocatedWidths.length > 0) {
            // When the bounds are narrower than preferred, the remainder is negative and only the
            // last segment shrinks: bounds 122 give totalWidth 120, and 60 and 80 become 60 and
            // 60.
            allocatedWidths[allocatedWidths.length - 1] += totalWidth - sum;
        }
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        Rectangle r = getBounds();
        int left = r.x;
        int top = r.y;
        int segmentHeight = r.height - 1;
        // The allocation must exist before the loop reads allocatedWidths.
        layoutSegments(r);
        Color textColor = contrastColor();
        graphics.setLineWidth(2);
        int x = left + 1;
        for (int i = 0; i < items.length; i++) {
            int w = allocatedWidths[i];
            int y = top + (segmentHeight - segments[i].getPreferredSize().height) / 2;

            if (ScreenUtils.indicesEqual(items, i, selectedIndex)){
                Color savedBackground = graphics.getBackgroundColor();
                graphics.setBackgroundColor(highlightColor);
                graphics.fillRectangle(x, top + 1, w, segmentHeight);
                // The saved background is restored right after the fill, so unselected segments
                // are filled with the figure's normal background.
                graphics.setBackgroundColor(savedBackground);
                segments[i].paintAt(graphics, x, y);
            } else {
                graphics.fillRectangle(x, top + 1, w, segmentHeight);
                Color savedColor = graphics.getForegroundColor();
                // The foreground is swapped only while the text paints, so the outline below uses
                // the original foreground.
                graphics.setForegroundColor(textColor);
                segments[i].paintAt(graphics, x, y);
                graphics.setForegroundColor(savedColor);
            }
            graphics.drawRectangle(x, top + 1, w, segmentHeight - 1);
            // Each segment starts where the previous one ends, so neighbours share an outline
            // edge.
            x += w;
        }
    }

    /**
     * Precondition: items must hold at least as many Item objects as there are segments. The first
     * and last items get one extra pixel to reach the figure edges; allocations 126 and 174 in a
     * 302 rectangle give the first item x 0 and width 127, and the second x 127 and width 175.
     */
    public void layoutItems(List items, Rectangle r) {
        layoutSegments(r);
        int x = 1;
        for (int i = 0; i < this.items.length; i++) {
            int w = allocatedWidths[i];
            Item item = (Item) items.get(i);
            if (i == 0) {
                item.setX(0);
            } else {
                item.setX(x);
            }
            item.setY(0);
            if (i == 0 || i == this.items.length - 1) {
                item.setWidth(w + 1);
            } else {
                item.setWidth(w);
            }
            item.setHeight(r.height);
            x += w;
        }
    }

    @Override
    public void dispose() {
        disposeSegments();
        super.dispose();
    }

    private void disposeSegments() {
        if (this.segments != null) {
            for (EditableTextSurface n : this.segments) {
                n.clearContent();
            }
            this.segments = null;
        }
    }

    @Override
    public void setBounds(Rectangle rect) {
        // Any bounds change drops the cache, not only a change in width.
        allocatedWidths = null;
        super.setBounds(rect);
    }
}
