/*
 * Shows a set of selectable labels whose placement and painting are left to the SvgFigure
 * superclass. setItems stores labels and values and rebuilds one centered text surface per value,
 * then passes the surfaces on through setRenderers. paintItem draws the surface for an index
 * centered in the rectangle it is given. Selection only switches wrapping: the item matched by
 * ScreenUtils.indicesEqual never wraps, and the others wrap while active. No color change is made
 * here.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Shows user selectable items as labels in panel.
 */
public class MultiLabelPanel extends SvgFigure implements SelectableItemsFigure {
    private EditableTextSurface[] labelEditors;

    private String[] labels;
    private StyledText2[] values;

    private int selectedIndex;

    public MultiLabelPanel(ResourceEditPart owner) {
        super(owner);
    }

    @Override
    public void setText(String s) {
        // ignore
    }

    public void setItems(String[] items, StyledText2[] values) {
        this.labels = items;
        this.values = values;

        resolveSourceName();

        updateLayout();
        repaint();
    }

    private void resolveSourceName() {
        // Clears the old surfaces' content before they are replaced.
        clearDocument();

        Display display = UIPlugin.getDisplay2();

        this.labelEditors = new EditableTextSurface[labels.length];
        for (int i = 0; i < values.length; i++) {
            EditableTextSurface editorHolder = TextFactory.createTextFigure(display, getOwner());
            editorHolder.setFont(getFont());
            editorHolder.setWrap(!ScreenUtils.indicesEqual(labels, i, selectedIndex) && getActive());
            editorHolder.setTarget(values[i]);
            editorHolder.setIndent(SWT.CENTER);

            labelEditors[i] = editorHolder;
        }

        // The superclass receives the new array on every rebuild, so it never keeps surfaces that
        // were cleared.
        setRenderers(labelEditors);
    }

    @Override
    public void setFont(Font f) {
        for (EditableTextSurface tl : labelEditors) {
            tl.setFont(f);
        }
        super.setFont(f);
    }

    @Override
    public void setActive(boolean active) {
        for (int i = 0; i < labelEditors.length; i++) {
            labelEditors[i].setWrap(!ScreenUtils.indicesEqual(labels, i, selectedIndex) && active);
        }
        super.setActive(active);
    }

    public String[] getItems() {
        return labels;
    }

    @Override
    protected void paintItem(Graphics g, RectElement rect, int index) {
        EditableTextSurface tl = labelEditors[index];
        Dimension s = tl.getPreferredSize();

        // Centers in float, then truncates. Example: rect x = 10, width 51 and text width 20 give
        // 10 + 15.5, drawn at 25.
        tl.paintAt(g,
                (int) (rect.getX() + (rect.getWidth() - s.width) / 2.0f),
                (int) (rect.getY() + (rect.getHeight() - s.height) / 2.0f));
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        for (int i = 0; i < labelEditors.length; i++) {
            labelEditors[i].setWrap(!ScreenUtils.indicesEqual(labels, i, selectedIndex) && getActive());
        }
        repaint();
    }

    @Override
    public void dispose() {
        clearDocument();
        super.dispose();
    }

    private void clearDocument() {
        // Null until setItems has run once.
        if (labelEditors != null) {
            for (EditableTextSurface tl : labelEditors) tl.clearContent();
        }
    }
}
