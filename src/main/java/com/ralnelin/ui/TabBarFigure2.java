/*
 * Draws a tab bar in which each label is a centred text surface inside a trapezoid tab, laid side
 * by side. The selected tab is drawn last, joined to a baseline that spans the full width.
 * setItems rebuilds the surfaces and calls updateLayout, which sums each surface's width plus
 * spacing into the preferred size. paintFigure and layoutItems then walk the same widths from left
 * to right, so the drawn tabs and the item bounds they assign line up. setFont and setActive pass
 * changes on to the surfaces and so expect setItems to have built them.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Item;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * 页面TabBar类型标签呈现类。
 * 
 */
public class TabBarFigure2 extends StyledFigure implements ItemLayout, ChoiceFigure {

    /**
     * Horizontal padding on each side of a tab's text; a tab is its text width plus twice this
     * value.
     */
    private static final int SPACING = 10;
    private String[] labels;
    /**
     * Compared with each tab's index through ScreenUtils.indicesEqual to pick the tab drawn as
     * selected.
     */
    private int selectedIndex;
    private EditableTextSurface[] cells;

    public TabBarFigure2(ResourceEditPart editPart) {
        super(editPart);
    }

    @Override
    public void setText(String text) {}

    public void setItems(String[] labels, StyledText2[] descriptors) {
        this.labels = labels;

        // Clears the old surfaces' content before the array is replaced.
        disposeCells();

        Display display = UIPlugin.getDisplay2();
        cells = new EditableTextSurface[labels.length];
        for (int i = 0; i < descriptors.length; i++) {
            cells[i] = TextFactory.createImageFigure(display, getOwner());
            cells[i].setFont(getFont());
            cells[i].setTarget(descriptors[i]);
            cells[i].setIndent(SWT.CENTER); // 居中
            cells[i].setWrap(getActive());
        }
        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font font) {
        for (EditableTextSurface text : cells) {
            text.setFont(font);
        }
        super.setFont(font);
    }

    @Override
    public void setActive(boolean active) {
        for (EditableTextSurface text : cells) {
            text.setWrap(active);
        }
        super.setActive(active);
    }

    public String[] getItems() {
        return labels;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        repaint();
    }

    /**
     * 刷新字数，改变字号等修改需要更新状态信息。
     */
    @Override
    protected void updateLayout() {
        // The height of an empty line in the current font is the base, and a tab is 1.8 times as
        // tall: a 10-pixel line gives height0 18 and leaves 8 pixels of padding, which is also
        // added to any taller surface.
        int textHeight = TextMeasurer.getTextExtent("", getFont(), Dimension.SINGLETON).height;
        int height0 = (int)(textHeight * 1.8);

        int width = 0;
        int height = height0;
        for (int i = 0; i < labels.length; i++) {
            Dimension size = cells[i].getPreferredSize();
            // Each tab adds its text width plus 20 pixels of spacing, so text widths 30 and 40
            // give a width of 110.
            width += size.width + 2 * SPACING;
            height = Math.max(height, size.height + (height0 - textHeight));
            // Limits each surface to the width it was measured at, which is the width its tab was
            // sized for.
            cells[i].setMaxWidth(size.width);
        }
        this.setPreferredSize(width + 2, height);
    }

    /**
     * 呈现控件内部内容。
     * 
     * @param g
     */
    @Override
    protected void paintFigure(Graphics g) {
        Rectangle bounds = getBounds();
        int x = bounds.x, y = bounds.y;
        int h = bounds.height - 1;
        int w = bounds.width - 1;

        g.setLineWidth(2);
        // Each tab's top corners sit this far inside its bottom corners, which gives the tab its
        // slanted sides.
        int dx = 5; // 偏移量

        Color oldBgColor = g.getBackgroundColor();

        // 按先后顺序（控件也这个顺序）预先填充未选中控件的背景色，选中控件后面覆盖
        // 否则重叠部分背景过重（2次填充）。
        g.setBackgroundColor(highlightColor);
        // Painting starts one pixel in from the left edge, the same inset that layoutItems uses
        // for the first item.
        int xSpan = x + 1;
        for (int i = 0; i < labels.length; i++) {
            Dimension size = cells[i].getPreferredSize();
            int width = SPACING * 2 + size.width;
            int yText = y + (h - size.height) / 2;

            if (!ScreenUtils.indicesEqual(labels, i, selectedIndex)) {
                // Trapezoid for an unselected tab, given as bottom-left, top-left, top-right and
                // bottom-right points; with x 0, xSpan 1 and width 50, the top edge runs from 6 to
                // 46 and the base from 1 to 51.
                int[] points = { xSpan, y + h, xSpan + dx, y + 1, xSpan + width - dx, y + 1,
                        xSpan + width, y + h };
                g.fillPolygon(points);
                g.drawPolyline(points);
            }
            // Every tab's text is painted in both passes, so the selected tab's fill in the second
            // pass does not hide its label.
            cells[i].paintAt(g, xSpan + SPACING, yText);
            xSpan += width;
        }
        g.setBackgroundColor(oldBgColor);

        // The second pass repeats the same geometry to find the selected tab and fills it with the
        // graphics' original background colour.
        xSpan = x + 1;
        for (int i = 0; i < labels.length; i++) {
            Dimension size = cells[i].getPreferredSize();
            int width = SPACING * 2 + size.width;
            int yText = y + (h - size.height) / 2;

            if (ScreenUtils.indicesEqual(labels, i, selectedIndex)) {
                // The selected outline runs along the baseline from the left edge, up and over the
                // tab, then on along the baseline to the right edge.
                int points[] = { x, y + h, xSpan, y + h, xSpan + dx, y + 1, xSpan + width - dx,
                        y + 1, xSpan + width, y + h, x + w + 1, y + h };
                g.fillPolygon(points);
                g.drawPolyline(points);
            }

            cells[i].paintAt(g, xSpan + SPACING, yText);
            xSpan += width;
        }
    }

    /**
     * Gives the pinned items bounds in tab order, using the same widths as paintFigure: each item
     * starts at the running x, which begins at 1, takes its tab's width and spans the full height
     * of the given bounds. pinnedItems must hold an Item for every label.
     */
    public void layoutItems(List pinnedItems, Rectangle bounds) {
        int y = bounds.height;
        int x = 1;
        for (int i = 0; i < labels.length; i++) {
            Dimension size = cells[i].getPreferredSize();
            int w = SPACING * 2 + size.width;
            Item item = (Item)pinnedItems.get(i);
            item.setX(x);
            item.setY(0);
            item.setWidth(w);
            item.setHeight(y);
            x += w;
        }
    }

    @Override
    public void dispose() {
        disposeCells();
        super.dispose();
    }

    private void disposeCells() {
        if (cells != null) {
            // 释放引用
            for (EditableTextSurface text : cells) {
                text.clearContent();
            }
        }
    }

}
