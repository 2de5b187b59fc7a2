/*
 * Draws a list of text-only labels, with one editable text surface per label, each centred in its
 * row. setItems releases the previous surfaces and builds new ones from the style descriptors,
 * using the figure's current font and active state. It then hands them to the parent as renderers
 * and lays them out, and the parent calls paintItem for each row element. setFont and setActive
 * pass each change to every surface before the figure, so they expect setItems to have run first.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * 不带图标只有文本的列表类型和标签的呈现。
 * 
 */
public class LabelListFigure extends SvgFigure implements ChoiceFigure {

    private String[] labels;
    private EditableTextSurface[] cells;

    public LabelListFigure(ResourceEditPart editPart) {
        super(editPart);
    }

    @Override
    public void setText(String text) {}

    /**
     * 设置标签及其文本样式。
     * 
     * @param labels
     * @param descriptors
     */
    public void setItems(String[] labels, StyledText2[] descriptors) {
        this.labels = labels;
        // Clears the old surfaces' content before the array is replaced, so they no longer refer
        // to earlier descriptors.
        resolveSourceName();

        Display display = UIPlugin.getDisplay2();
        cells = new EditableTextSurface[labels.length];
        for (int i = 0; i < descriptors.length; i++) {
            cells[i] = TextFactory.createImageFigure(display, getOwner());
            cells[i].setFont(getFont());
            cells[i].setTarget(descriptors[i]);
            cells[i].setIndent(SWT.CENTER); // 居中
            // Wrapping follows the figure's active flag, and setActive keeps the two in step
            // afterwards.
            cells[i].setWrap(getActive());
        }

        setRenderers(cells);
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

    /**
     * 返回标签。
     * 
     * @return
     */
    public String[] getItems() {
        return labels;
    }

    /**
     * 设置选中的某行。
     * 
     * @param index
     */
    public void setSelectedIndex(int index) {
        repaint();
    }

    @Override
    public void dispose() {
        resolveSourceName();
        super.dispose();
    }

    private void resolveSourceName() {
        if (cells != null) {
            for (EditableTextSurface text : cells) {
                text.clearContent(); // 释放引用
            }
        }
    }

    /**
     * Centres the surface vertically in the row element and aligns it to the element's left edge:
     * an element 30 high with text 14 high at that width gives y = element.y + 8.
     */
    @Override
    protected void paintItem(Graphics g, RectElement element, int index) {
        EditableTextSurface text = cells[index];
        Dimension labelSize = text.getPreferredSizeForWidth((int)element.getWidth());
        int y = (int)(element.getY() + (element.getHeight() - labelSize.height) / 2.f);
        text.paintAt(g, (int)element.getX(), y);
    }

}
