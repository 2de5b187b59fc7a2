/*
 * Builds one centred text surface per option and hands them to the SVG base as renderers, so the
 * base calls paintItem with the index of each one. setItems replaces the surfaces, clearing the
 * old ones first, and applies the current font. The selected index is not stored: setting it only
 * repaints.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class ItemBarFigure extends SvgFigure implements OptionListFigure {
    private String[] items;
    private EditableTextSurface[] segments;

    public ItemBarFigure(ResourceEditPart editPart) {
        super(editPart);
    }

    /**
     * Precondition: itemLabels needs at least items.length entries. Both arrays are kept by
     * reference, not copied.
     */
    public void setItems(String[] items, StyledText2[] itemLabels) {
        this.items = items;
        disposeSegments();
        Display display = UIPlugin.getDisplay2();
        segments = new EditableTextSurface[items.length];
        for (int i = 0; i < items.length; i++) {
            segments[i] = TextFactory.createImageFigure(display, getOwner());
            segments[i].setFont(getFont());
            segments[i].setTarget(itemLabels[i]);
            segments[i].setIndent(SWT.CENTER);
        }
        setRenderers(segments);
        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font font) {
        // Precondition: setItems must run first, because this loop and the one in setActive walk
        // segments without a null check.
        for (EditableTextSurface n : segments) {
            n.setFont(font);
        }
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
        repaint();
    }

    @Override
    protected void paintItem(Graphics graphics, RectElement item, int index) {
        EditableTextSurface n = segments[index];
        // The item width is used as the wrap width, so long labels wrap inside their item; the
        // text is centred vertically.
        Dimension preferredSize = n.getPreferredSizeForWidth((int) item.getWidth());
        n.paintAt(graphics, (int) item.getX(), (int) (item.getY() + (item.getHeight() - preferredSize.height) / 2.0F));
    }

    @Override
    public void dispose() {
        disposeSegments();
        super.dispose();
    }

    private void disposeSegments() {
        // Nulling the array makes a second call a no-op, so dispose after setItems clears each
        // surface only once.
        if (this.segments != null) {
            for (EditableTextSurface n : this.segments) {
                n.clearContent();
            }
            this.segments = null;
        }
    }

}
