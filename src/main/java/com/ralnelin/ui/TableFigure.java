/*
 * Draws a table of styled text cells with an optional header row, zebra stripes, highlighted rows,
 * per-cell fills, grid lines and a scrollbar track. setTableModel builds one text surface per
 * cell. computeRowHeights and updateLayout then measure those surfaces into natural column widths,
 * row heights and a preferred size. At paint time computeColumnWidths stretches the flexible
 * columns to the available width and caches the result until the width changes or setBounds clears
 * it. paintFigure and layoutItems both read those resolved widths, so link positions match what is
 * drawn. Changes to colour, alpha, selection or stripes recompute every cell's text colour through
 * refreshCellColors.
 */
package com.ralnelin.ui;

import com.ralnelin.model.TextAlignment;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * 表格类型控件呈现基本类，适合有表头和多行的情况。
 * 
 */
public class TableFigure extends ScrollbarFigure2 implements ItemLayout {

    /**
     * Horizontal padding in pixels on each side of cell text; it is added to natural column widths
     * and used to inset left- and right-aligned text.
     */
    private static final int TEXT_PADDING = 5;
    private TableData table;
    private int selectedIndex;

    /**
     * Natural width of each column: the widest cell plus padding, raised to any pixel width that
     * the column span fixes.
     */
    private int[] columnWidths;
    private int availableWidth; // 上次布局时的呈现区域，如果有变化，则需要重新计算，比如窗口大小发生了变化

    /**
     * Column widths after the available width is spread over them; null means the next paint or
     * layout must compute them again.
     */
    private int[] resolvedWidths;
    /**
     * Height of each row, never below effectiveMinHeight; totalHeight holds their sum.
     */
    private int[] rowHeights;
    private int totalHeight;

    private EditableTextSurface[][] cells;

    private boolean showRowLines;
    private boolean headerVisible = true;
    private boolean showColumnLines = true;
    /**
     * The larger of the requested minimum and the painter's row height for the current font;
     * requestedMinHeight keeps the last value passed in so that repeated calls can be skipped.
     */
    private int effectiveMinHeight;
    private int requestedMinHeight;
    private TextAlignment alignment = TextAlignment.LEFT_LITERAL;

    /**
     * Fill for even-numbered rows that are neither the header nor highlighted; null turns stripes
     * off.
     */
    private Color stripeColor;

    public TableFigure(ResourceEditPart editPart) {
        super(editPart);
    }

    @Override
    public void setText(String text) {}

    public void setTableModel(TableData table) {
        this.table = table;
        // One natural width per column span; clearing resolvedWidths makes the next paint spread
        // the width again for the new model.
        columnWidths = new int[table.spans.length];
        resolvedWidths = null;

        disposeCells();
        Display display = UIPlugin.getDisplay2();
        cells = new EditableTextSurface[table.rows.length][];
        toSwtStyle(alignment);
        for (int row = 0; row < cells.length; row++) {
            cells[row] = new EditableTextSurface[table.rows[row].items.length];
            for (int col = 0; col < cells[row].length; col++) {
                cells[row][col] = TextFactory.createImageFigure(display, this.getOwner());
                cells[row][col].setFont(getFont());
                cells[row][col].setTarget(table.rows[row].items[col].font);
                // Each surface gets the SWT alignment flags that getCellAlignment derives from the
                // cell, the column and the table.
                cells[row][col].setIndent(getTextFlags(row, col));
            }
        }

        // Text colours depend on the row fills, so they are set once every surface exists; row
        // heights are computed before updateLayout because it reads totalHeight.
        refreshCellColors();
        computeRowHeights();
        updateLayout();
        repaint();
    }

    public String[] getHeaders() {
        return table == null ? null : table.labels;
    }

    /**
     * 设置最小行高。
     * 
     * @param height
     */
    public void setMinimumHeight(int height) {
        // Only a changed request is handled, and setFont sets requestedMinHeight to -1 so that the
        // same height is processed again. Rows are measured again only if the effective minimum
        // changes, and it never falls below the font's row height: with a row height of 20,
        // requests of 12 and 16 both give 20 and cause no relayout.
        if (requestedMinHeight != height) {
            requestedMinHeight = height;
            int newHeight = Math.max(getPainter().getRowHeight(getFont()), height);
            if (effectiveMinHeight != newHeight) {
                effectiveMinHeight = newHeight;
                computeRowHeights();
                updateLayout();
                repaint();
            }
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        refreshCellColors();
        repaint();
    }

    @Override
    public void setBackgroundColor(Color color) {
        super.setBackgroundColor(color);
        // Text colours are chosen to contrast with the background, so they must follow it.
        refreshCellColors();
    }

    public void setStripeColor(Color stripeColor) {
        this.stripeColor = stripeColor;
        repaint();
        refreshCellColors();
    }

    public Color getStripeColor() {
        return stripeColor;
    }

    @Override
    public void setAlpha(int value) {
        super.setAlpha(value);
        refreshCellColors();
    }

    /**
     * 颜色或透明度变化时，需要重设文本颜色。
     */
    private void refreshCellColors() {
        if (cells == null) {
            return;
        }
        for (int row = 0; row < cells.length; row++) {
            EditableTextSurface[] rowText = cells[row];
            for (int col = 0; col < rowText.length; col++) {
                Color color = getCellTextColor(row, col);
                rowText[col].setColor(color);
            }
        }
    }

    /**
     * A row counts as highlighted when its style's visible flag is set or ScreenUtils.indicesEqual
     * matches it with the selected index.
     */
    private boolean isHighlighted(int row) {
        if (table.rows[row].visible) {
            return true;
        }
        return ScreenUtils.indicesEqual(table.labels, row, selectedIndex);
    }

    /**
     * Picks black or white text to contrast with what lies behind the cell: the cell's own fill if
     * it has one, otherwise the row's. The header and highlighted rows are filled opaque, so their
     * fill is tested without alpha; other rows are tested with the figure's alpha, since
     * paintFigure blends their fills.
     */
    private Color getCellTextColor(int row, int col) {
        Color bgColor = table.rows[row].items[col].color;
        if (bgColor == null) {
            return getRowBackgroundColor(row);
        }

        if ((row == 0 && headerVisible) || isHighlighted(row)) {
            return isDark(bgColor) ? ColorConstants.white : ColorConstants.black;
        }

        return isDarkWithAlpha(bgColor, getAlpha()) ? ColorConstants.white : ColorConstants.black;
    }

    /**
     * Contrast colour for a cell with no fill of its own. Header and highlighted rows use the row
     * background, or highlightColor when there is none. Odd rows use the figure background and
     * even rows the stripe colour, both with alpha. Row 0 is even, so it is treated as striped
     * when the header is hidden.
     */
    private Color getRowBackgroundColor(int row) {
        Color bgColor;
        if ((row == 0 && headerVisible) || isHighlighted(row)) {
            bgColor = this.table.rows[row].background;
            if (bgColor != null) {
                return isDark(bgColor) ? ColorConstants.white
                        : ColorConstants.black;
            }
            return isDark(highlightColor) ? ColorConstants.white
                    : ColorConstants.black;
        }

        if (row % 2 == 1) {
            bgColor = getBackgroundColor();
        } else {
            bgColor = getStripeColor(); // 带条纹
        }

        return isDarkWithAlpha(bgColor, getAlpha()) ? ColorConstants.white : ColorConstants.black;
    }

    /**
     * Contrast colour against the figure background, set as the foreground for grid lines before
     * each cell's text colour is applied.
     */
    private Color getDefaultTextColor() {
        return isDarkWithAlpha(getBackgroundColor(), getAlpha()) ? ColorConstants.white
                : ColorConstants.black;
    }

    /**
     * A changed alignment recomputes every cell's SWT flags; a cell or column that sets its own
     * alignment keeps it, because getCellAlignment reads the table alignment only after those.
     */
    public void setAlignment(TextAlignment alignment) {
        if (this.alignment != alignment) {
            this.alignment = alignment;
            if (cells != null) {
                toSwtStyle(alignment);
                for (int row = 0; row < cells.length; row++) {
                    EditableTextSurface[] items = cells[row];
                    for (int col = 0; col < items.length; col++) {
                        items[col].setIndent(getTextFlags(row, col));
                    }
                }
            }
            repaint();
        }
    }

    /**
     * 刷新字数，改变字号等修改需要更新状态信息。
     */
    @Override
    protected void updateLayout() {
        // Natural column widths start again from zero on every layout.
        Arrays.fill(columnWidths, 0);
        RowStyle[] rows = table.rows;
        for (int row = 0; row < rows.length; row++) {
            StyleSpan[] items = rows[row].items;
            for (int col = 0; col < items.length; col++) {
                Dimension size = cells[row][col].getPreferredSize();
                // A column's width is its widest cell plus 10 pixels of padding, so cells of 40
                // and 55 pixels give 65.
                columnWidths[col] = Math.max(columnWidths[col], TEXT_PADDING * 2 + size.width);
                cells[row][col].setMaxWidth(size.width);
            }
        }

        int total = 0;
        IndexSpan[] spans = table.spans;
        for (int col = 0; col < spans.length; col++) {
            IndexSpan span = spans[col];
            // A positive span end sets a minimum width in pixels, so a measured 65 with end 80
            // becomes 80.
            if (span.end > 0) {
                columnWidths[col] = Math.max(columnWidths[col], span.end);
            }
            total += columnWidths[col];
        }

        int rowHeight = computeMinHeight();
        // Room for the scrollbar track is added only when the thumb is shown and the track exists.
        if (thumbVisible && track != null) {
            total += getTrackLength();
        }
        // Preferred width is at least 10 pixels; height is the larger of the row total and one
        // minimum row, plus 4.
        this.setPreferredSize(Math.max(total, 10), Math.max(totalHeight, rowHeight) + 4);
    }

    /**
     * 返回表格中各单元格的最小高度。
     * 
     * @return
     */
    private int computeMinHeight() {
        // effectiveMinHeight stays 0 until setMinimumHeight changes it, so at first the font's row
        // height alone decides.
        return Math.max(effectiveMinHeight, getPainter().getRowHeight(getFont()));
    }

    private void computeRowHeights() {
        // The array is reused when the row count is unchanged and is allocated again otherwise.
        if (rowHeights == null || rowHeights.length != table.rows.length) {
            rowHeights = new int[table.rows.length];
        } else {
            Arrays.fill(rowHeights, 0);
        }

        int total = 0;
        for (int row = 0; row < table.rows.length; row++) {
            for (int col = 0; col < table.rows[row].items.length; col++) {
                Dimension size = cells[row][col].getPreferredSize();
                // A row is as tall as the painter's line height for its tallest cell text, and
                // never lower than effectiveMinHeight.
                rowHeights[row] = Math.max(rowHeights[row],
                        getPainter().computeLineHeight(getFont(), size.height));
            }
            rowHeights[row] = Math.max(rowHeights[row], effectiveMinHeight);
            total += rowHeights[row];
        }
        totalHeight = total;
    }

    /**
     * Spreads the available width over the columns. Columns with a positive span end that are not
     * marked dirty keep their width; all others are scaled by one shared factor that never shrinks
     * them. The result is cached in resolvedWidths and reused while the array length and the area
     * width stay the same.
     */
    private void computeColumnWidths(Rectangle area) {
        if (resolvedWidths != null && resolvedWidths.length == columnWidths.length
                && availableWidth == area.width) {
            return;
        }

        availableWidth = area.width;
        // 计算固定像素的列宽
        int fixedWidth = 0;
        IndexSpan[] spans = table.spans;
        for (int col = 0; col < spans.length; col++) {
            if (spans[col].end > 0 && !spans[col].dirty) {
                fixedWidth += columnWidths[col];
            }
        }

        float factor = 1.f;
        int width = getPreferredSize().width; // 首选宽度（像素）
        // The guard keeps the divisor positive; when the fixed columns take up the whole preferred
        // width, nothing is scaled.
        if (fixedWidth < width) {
            // Example: preferred width 300, fixed width 100 and area 500 give a factor of (500 -
            // 100) / (300 - 100) = 2, so a 60-pixel flexible column becomes 120; an area narrower
            // than the preferred width keeps the factor at 1.
            factor = Math.max(1.f, (float)(availableWidth - fixedWidth) / (width - fixedWidth));
        }

        // 再分配
        resolvedWidths = new int[columnWidths.length];
        int total = 0;
        for (int col = 0; col < resolvedWidths.length; col++) {
            if (spans[col].end > 0 && !spans[col].dirty) {
                resolvedWidths[col] = columnWidths[col];
            } else {
                resolvedWidths[col] = (int)(columnWidths[col] * factor);
            }
            total += resolvedWidths[col];
        }

        if (resolvedWidths.length > 0) {
            // The last column takes the rounding loss and any difference, so the columns add up to
            // exactly the available width; when the area is narrower than the natural total, this
            // shrinks that column.
            resolvedWidths[resolvedWidths.length - 1] += availableWidth - total;
        }
    }

    @Override
    protected void paintFigure(Graphics g) {
        Rectangle rect = getBounds();
        int x = rect.x; // 左上角坐标
        int y = rect.y;
        int w = rect.width - 1;
        int h = rect.height - 1;

        // Fills the whole bounds with the current background at whatever alpha the graphics has,
        // before any rows are drawn.
        g.fillRectangle(rect);
        g.setAlpha(255); // 不影响后续的绘制

        computeColumnWidths(rect); // 剩余的呈现宽度在内部的各列之间再分配

        Color oldFgColor = g.getForegroundColor();
        Color oldBgColor = g.getBackgroundColor();

        // Stripes are drawn only when a stripe colour is set and differs from the background,
        // since a matching colour would add nothing visible.
        boolean drawStripe = (stripeColor != null) && !stripeColor.equals(oldBgColor);
        int yOffset = y; // 默认不考虑scrolling
        for (int row = 0; row < table.rows.length; row++) {
            int height = rowHeights[row];

            // 背景
            boolean fullColor = false;
            if ((row == 0 && headerVisible) || isHighlighted(row)) { // 填充整个单元格
                fullColor = true;
                // The row's own background is used first, with highlightColor as the fallback;
                // these fills are opaque.
                Color rowFillColor = table.rows[row].background;
                if (rowFillColor == null) {
                    rowFillColor = highlightColor;
                }
                g.setBackgroundColor(rowFillColor);
                g.fillRectangle(rect.x + 2, yOffset, w - 3, height);
                g.setBackgroundColor(oldBgColor);
            }
            // 斑马线
            else if (drawStripe && row % 2 == 0) {
                g.setBackgroundColor(getStripeColor());
                // Stripes blend with the figure's alpha, and alpha is set back to 255 afterwards
                // so the next fill is opaque.
                g.setAlpha(getAlpha());
                g.fillRectangle(rect.x + 2, yOffset, w - 3, height);
                g.setBackgroundColor(oldBgColor);
                g.setAlpha(255);
            }

            // 填充
            int xOffset = rect.x;
            for (int col = 0; col < table.rows[row].items.length; col++) {
                Color bgColor = table.rows[row].items[col].color; // 注意，这里的颜色只用来填充单元格，文本另取颜色
                if (bgColor == null) {
                    // 对于空背景用整行总体颜色填充
                } else {
                    int width = resolvedWidths[col];
                    // The last column gives up the track's width, so its fill stops at the
                    // scrollbar.
                    if (col == resolvedWidths.length - 1 && thumbVisible && track != null) {
                        width -= getTrackLength();
                    }
                    g.setBackgroundColor(bgColor);
                    // Cell fills blend with alpha only outside the header and highlighted rows,
                    // which matches how getCellTextColor tests contrast.
                    if (!fullColor) {
                        g.setAlpha(getAlpha());
                    }
                    g.fillRectangle(xOffset + 1, yOffset, width - 1, height);
                    g.setBackgroundColor(oldBgColor);
                    if (!fullColor) {
                        g.setAlpha(255);
                    }
                }
                xOffset += resolvedWidths[col];
            }

            yOffset += height;
        }

        if (hasBorder()) { // 边框
            drawBorder(g, x, y, w, h);
        }

        g.setForegroundColor(getDefaultTextColor()); // 默认颜色
        int yEnd = y + h;

        // 列之间的分割线
        if (resolvedWidths.length > 0 && showColumnLines) {
            // Draws a vertical line at the right edge of each column except the last, beginning
            // after the first column's width.
            int xOffset = x + resolvedWidths[0];
            for (int col = 1; col < resolvedWidths.length; col++) {
                drawLine(g, xOffset, y + 1, xOffset, yEnd - 1);
                xOffset += resolvedWidths[col];
            }
        }

        // 表格头部分割线
        int headerHeight = getHeaderHeight();
        // The header rule sits below row 0 at that row's height; no rule is drawn when the header
        // is hidden.
        if (headerHeight > 0) {
            drawLine(g, x, y + headerHeight, x + w - 1, y + headerHeight);
        }

        // 行之间的分割线
        if (showRowLines) {
            int lineY = y + headerHeight;
            int rowsMax = table.rows.length - 1;
            // Row lines start below the header and stop before the last row or at the bottom edge;
            // with a header shown, row 0 is skipped because its line is already drawn.
            for (int row = (headerHeight > 0) ? 1 : 0; row < rowsMax && lineY < yEnd; row++) {
                lineY += rowHeights[row];
                g.drawLine(x, lineY, x + w - 1, lineY);
            }
        }

        // 文本
        yOffset = y;
        for (int row = 0; row < table.rows.length; row++) {
            int height = rowHeights[row];
            int xOffset = x;
            for (int col = 0; col < table.rows[row].items.length; col++) {
                g.setForegroundColor(getCellTextColor(row, col)); // 确保文本颜色正确
                EditableTextSurface text = cells[row][col];
                Dimension textSize = text.getPreferredSize();

                int width = resolvedWidths[col];
                if (col == resolvedWidths.length - 1 && thumbVisible && track != null) {
                    width -= getTrackLength();
                }
                int textWidth = text.getPreferredSize().width;
                int flags = getCellAlignment(row, col);
                int xText;
                // Centre splits the spare width evenly, right leaves TEXT_PADDING at the right
                // edge, and anything else starts TEXT_PADDING from the left; in a 100-pixel
                // column, 40-pixel text lands at 30, 55 or 5.
                if (flags == PositionConstants.CENTER) {
                    xText = xOffset + (width - textWidth) / 2;
                } else if (flags == PositionConstants.RIGHT) {
                    xText = xOffset + (width - textWidth - TEXT_PADDING);
                } else {
                    xText = xOffset + TEXT_PADDING;
                }
                text.paintAt(g, xText, yOffset + (height - textSize.height) / 2);
                xOffset += resolvedWidths[col];
            }
            yOffset += height;
        }
        g.setForegroundColor(oldFgColor); // GC复用，避免影响后面的绘制

        // 滚动条
        if (thumbVisible) {
            // The scrollbar is painted in the track at the right edge, starting below the header
            // row.
            paintContents(
                    g,
                    x + rect.width - getTrackLength(),
                    y + headerHeight);
        }
    }

    /**
     * Turns the resolved draw2d alignment into SWT text flags, with left as the default.
     */
    private int getTextFlags(int row, int col) {
        int flags = getCellAlignment(row, col);
        if (flags == PositionConstants.CENTER) {
            return SWT.CENTER;
        } else if (flags == PositionConstants.RIGHT) {
            return SWT.RIGHT;
        }
        return SWT.LEFT;
    }

    /**
     * Resolves a cell's alignment in this order: the cell's own level, the column span's start,
     * the table-wide alignment, then centre when the cell text has a single style. A 0 at every
     * step stays 0, which is drawn left-aligned.
     */
    private int getCellAlignment(int row, int col) {
        int flags = table.rows[row].items[col].level;
        if (flags == 0) { // 尝试使用列对齐
            flags = table.spans[col].start;
        }
        if (flags == 0) { // 尝试使用全局对齐
            if (alignment == TextAlignment.CENTER_LITERAL) {
                flags = PositionConstants.CENTER;
            } else if (alignment == TextAlignment.RIGHT_LITERAL) {
                flags = PositionConstants.RIGHT;
            }
        }
        if (flags == 0) { // 尝试使用文本自身的居中
            if (table.rows[row].items[col].font.hasSingleStyle()) {
                flags = PositionConstants.CENTER;
            }
        }
        return flags;
    }

    @Override
    public void setBounds(Rectangle rect) {
        super.setBounds(rect);
        // Clearing the cache makes the next paint or layout spread the columns over the new width.
        resolvedWidths = null; // update dirty
    }

    @Override
    protected void layoutImages(Rectangle rect) {
        // The track is scaled to the height below the header.
        int headerHeight = getHeaderHeight();
        track.setScale(getTrackLength(), rect.height - headerHeight);
    }

    private int getHeaderHeight() {
        if (!headerVisible) {
            return 0;
        }
        // Header height is row 0's height, or one minimum row before any row heights exist.
        return rowHeights == null || rowHeights.length == 0 ? computeMinHeight() : rowHeights[0];
    }

    @Override
    public void setFont(Font font) {
        if (cells != null) {
            for (int row = 0; row < cells.length; row++) {
                EditableTextSurface[] items = cells[row];
                for (int col = 0; col < items.length; col++) {
                    items[col].setFont(font);
                }
            }
        }

        super.setFont(font);
        // Makes the next setMinimumHeight call recompute, since the font's row height may have
        // changed.
        requestedMinHeight = -1; // force update
    }

    @Override
    public void setActive(boolean active) {
        if (cells != null) {
            for (int row = 0; row < cells.length; row++) {
                EditableTextSurface[] items = cells[row];
                for (int col = 0; col < items.length; col++) {
                    items[col].setWrap(active);
                }
            }
        }
        super.setActive(active);
    }

    @Override
    public void dispose() {
        super.dispose();
        disposeCells();
    }

    private void disposeCells() {
        if (cells != null) {
            // 释放引用
            for (int row = 0; row < cells.length; row++) {
                EditableTextSurface[] items = cells[row];
                for (int col = 0; col < items.length; col++) {
                    items[col].clearContent();
                }
            }
            // With the array set to null, setFont, setActive and refreshCellColors skip the cells
            // until a new model is set.
            cells = null;
        }
    }

    public void setRowLinesVisible(boolean visible) {
        if (visible != showRowLines) {
            showRowLines = visible;
            repaint();
        }
    }

    public void setColumnLinesVisible(boolean columnLines) {
        if (columnLines != this.showColumnLines) {
            this.showColumnLines = columnLines;
            repaint();
        }
    }

    public void setHeaderVisible(boolean visible) {
        if (visible != headerVisible) {
            headerVisible = visible;
            repaint();
        }
    }

    /**
     * Positions only cells whose text holds a link. For each such cell it computes the same text
     * origin as paintFigure, relative to the figure, and registers it with the surface through an
     * ItemBoundsApplier over pinnedItems that is created at the first link and then shared. Cells
     * without links still advance xOffset, so later columns stay in line.
     */
    public void layoutItems(List pinnedItems, Rectangle rect) {
        computeColumnWidths(rect);

        ItemBoundsApplier boundsApplier = null;

        int yOffset = 0;
        RowStyle[] rows = table.rows;
        for (int row = 0; row < rows.length; row++) {
            final int height = rowHeights[row];
            StyleSpan[] items = rows[row].items;
            int xOffset = 0;
            for (int col = 0; col < items.length; col++) {
                if (!items[col].font.hasLink()) {
                    xOffset += resolvedWidths[col];
                    continue;
                }

                EditableTextSurface text = cells[row][col];

                int width = resolvedWidths[col];
                if (col == resolvedWidths.length - 1 && thumbVisible && track != null) {
                    width -= getTrackLength();
                }
                int textWidth = text.getPreferredSize().width;
                int flags = getCellAlignment(row, col);
                int xText;
                if (flags == PositionConstants.CENTER) {
                    xText = xOffset + (width - textWidth) / 2;
                } else if (flags == PositionConstants.RIGHT) {
                    xText = xOffset + (width - textWidth - TEXT_PADDING);
                } else {
                    xText = xOffset + TEXT_PADDING;
                }
                // Uses the same vertical centring as paintFigure: a 30-pixel row with 14-pixel
                // text places the text 8 pixels down.
                final int yText = yOffset
                        + (height - text.getPreferredSize().height)
                        / 2;

                if (boundsApplier == null) {
                    boundsApplier = new ItemBoundsApplier(pinnedItems);
                }
                text.addBoundsListener(xText, yText, boundsApplier);

                xOffset += resolvedWidths[col];
            }
            yOffset += height;
        }
    }
}
