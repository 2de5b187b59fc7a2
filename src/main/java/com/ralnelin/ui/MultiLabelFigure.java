/*
 * Shows a horizontal row of text labels, one surface per item, separated by a separator image that
 * layoutImages stretches to the figure's height. setItems stores labels and values and rebuilds
 * the surfaces. The methods that loop over labelEditors or labels therefore rely on it having run
 * first. The selected item, as matched by ScreenUtils.indicesEqual, is black and never wraps. The
 * others are blue and wrap only while active. paintFigure and layoutItems advance through the row
 * by the same widths, so the child items' bounds line up with the painted labels.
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
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class MultiLabelFigure extends ResourceFigure implements ItemLayout, SelectableItemsFigure {

    private EditableTextSurface[] labelEditors;
    private final ImageHolder separator = createImage("linkbar_separator");

    private String[] labels;
    private StyledText2[] values;

    private int selectedIndex;

    public MultiLabelFigure(ResourceEditPart owner) {
        super(owner);
    }

    @Override
    public void setText(String s) {
        // ignore
    }

    public void setItems(String[] labels, StyledText2[] values) {
        this.labels = labels;
        this.values = values;
        createEditors();

        updateLayout();
        repaint();
    }

    private void createEditors() {
        // Clears the previous surfaces' content before the array is replaced, so none is left
        // holding old values.
        disposeEditors();

        Display display = UIPlugin.getDisplay2();

        // Each rebuild uses the current font, active flag and selectedIndex, so those settings
        // carry over to new items.
        this.labelEditors = new EditableTextSurface[labels.length];
        for (int i = 0; i < values.length; i++) {
            EditableTextSurface editorHolder = TextFactory.createTextFigure(display, getOwner());
            editorHolder.setFont(getFont());
            editorHolder.setWrap(!ScreenUtils.indicesEqual(labels, i, selectedIndex) && getActive());
            // Each surface shows values[i] centered.
            editorHolder.setTarget(values[i]);
            editorHolder.setIndent(SWT.CENTER);

            if (ScreenUtils.indicesEqual(labels, i, selectedIndex)) {
                editorHolder.setColor(ColorConstants.black);
            } else {
                editorHolder.setColor(ColorConstants.blue);
            }

            labelEditors[i] = editorHolder;
        }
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
    protected void updateLayout() {
        // Base size is the measured extent of an empty string in the current font, expanded by 3
        // wide and 8 high. Each label then adds its width and may raise the height to its own
        // height plus 8.
        Dimension size = TextMeasurer.getTextExtent("", getFont()).expand(3, 8);

        for (int i = 0; i < labels.length; i++) {
            Dimension s = labelEditors[i].getPreferredSize();
            size.width += s.width;
            size.height = Math.max(size.height, s.height + 8);
        }
        // Example: labels 40 and 60 wide with a 2-pixel separator give base width + 100 + 2. With
        // no labels this term is -sw.
        size.width += (labels.length - 1) * separator.getImageData().getWidth();

        setPreferredSize(size);
    }

    @Override
    protected void paintFigure(Graphics g) {
        Rectangle r = getBounds();

        int x = r.x;
        int y = r.y;
        int w = r.width - 1;
        int h = r.height - 1;

        int sw = separator.getImageData().getWidth();

        int tx = x;
        // Example with widths 40 and 60 and a 2-pixel separator: label 0 at x, the separator at x
        // + 40 and label 1 at x + 42.
        for (int i = 0; i < labels.length; i++) {
            Dimension s = labelEditors[i].getPreferredSize();

            if (ScreenUtils.indicesEqual(labels, i, selectedIndex)) {
                g.setForegroundColor(ColorConstants.black);
                labelEditors[i].paintAt(g, tx, y + (h - s.height) / 2);
            } else {
                g.setForegroundColor(ColorConstants.blue);
                labelEditors[i].paintAt(g, tx, y + (h - s.height) / 2);
            }
            tx += s.width;

            if (i < labels.length - 1) {
                g.setForegroundColor(ColorConstants.black);
                separator.paint(g, tx, y);
                tx += sw;
            }
        }
    }

    public void layoutItems(List children, Rectangle bounds) {
        int h = bounds.height;

        int sw = separator.getImageData().getWidth();

        int tx = 0;
        for (int i = 0; i < labels.length; i++) {
            Dimension s = labelEditors[i].getPreferredSize();

            // Assumes at least one child per label and that each is an Item. Coordinates start at
            // 0, local to the figure, unlike paintFigure, which starts at bounds.x.
            Item child = (Item) children.get(i);
            child.setX(tx);
            child.setY(0);
            // Each item is 2 pixels wider than its label, reaching into the following separator.
            child.setWidth(s.width + (2));
            child.setHeight(h);

            tx += s.width;

            if (i < labels.length - 1) {
                tx += sw;
            }
        }
    }

    @Override
    protected void layoutImages(Rectangle bounds) {
        // Keeps the separator's own width but scales its height to the bounds, so painting it at
        // the top edge spans the full height.
        separator.setScale(separator.getImageData().getWidth(), bounds.height);
    }

    /**
     * Updates wrap and color on the existing surfaces and repaints without relayout, so the sizes
     * stay those measured at the last updateLayout.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        for (int i = 0; i < labelEditors.length; i++) {
            labelEditors[i].setWrap(!ScreenUtils.indicesEqual(labels, i, selectedIndex) && getActive());

            if (ScreenUtils.indicesEqual(labels, i, selectedIndex)) {
                labelEditors[i].setColor(ColorConstants.black);
            } else {
                labelEditors[i].setColor(ColorConstants.blue);
            }
        }
        repaint();
    }

    @Override
    public void dispose() {
        disposeEditors();
        super.dispose();
    }

    private void disposeEditors() {
        // labelEditors stays null until setItems first runs, so dispose before that does nothing
        // here.
        if (labelEditors != null) {
            for (EditableTextSurface tl : labelEditors) {
                tl.clearContent();
            }
        }
    }
}
