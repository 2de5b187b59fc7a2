/*
 * Draws a menu as a stack of top-level headings in which only the group under the selected heading
 * is expanded to show its children. The expanded group sits between the headings above it and the
 * remaining headings, which are pushed to the bottom of the figure. setModel or setSelectedIndex
 * rebuilds the text surfaces. updateLayout then computes the preferred size together with
 * topItemsHeight and bottomItemsHeight. paintFigure, layoutItems, adjust and layoutImages all read
 * those two heights, so they depend on updateLayout having run after the last rebuild. A model
 * must be set before layout or painting, since those methods read it without a null check.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Item;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class MenuFigure extends ScrollbarFigure2 implements InsetsAdjuster, ItemLayout {

    /**
     * Holds nodes, each with depth, item and parentIndex, plus the texts that the selected index
     * is checked against.
     */
    private OutlineTree model;
    private int selectedIndex;

    /**
     * Runs parallel to model.nodes; an entry is null for a child of a collapsed heading, and such
     * nodes are skipped when painting.
     */
    private EditableTextSurface[] itemFigures;
    /**
     * Sum of the padded heights of all visible headings.
     */
    private int topItemsHeight;
    /**
     * Padded height of the visible headings from the first one down to and including the selected
     * heading.
     */
    private int bottomItemsHeight;

    public MenuFigure(ResourceEditPart parent) {
        super(parent);
    }

    @Override
    public void setText(String text) {
        // ignore
    }

    public void setModel(OutlineTree model) {
        this.model = model;
        rebuildItems();
    }

    private void rebuildItems() {
        disposeItemFigures();
        Display display = UIPlugin.getDisplay2();
        OutlineNode[] nodes = model.nodes;
        // Resolved once here so that the children of that heading, and no others, get surfaces.
        int selectedHeadingIndex = findSelectedGroupEnd();
        itemFigures = new EditableTextSurface[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i].depth == 0) {
                EditableTextSurface textFigure = TextFactory.createTextFigure(display, getOwner());
                textFigure.setFont(getFont());
                textFigure.setTarget(nodes[i].item);
                itemFigures[i] = textFigure;
                if (i == selectedHeadingIndex) {
                    // A heading's children are the consecutive deeper nodes after it; the next
                    // depth-0 node ends the group.
                    for (int j = selectedHeadingIndex + 1; j < nodes.length; j++) {
                        if (nodes[j].depth == 0) {
                            break;
                        }
                        textFigure = TextFactory.createTextFigure(display, getOwner());
                        textFigure.setFont(getFont());
                        textFigure.setTarget(nodes[j].item);
                        itemFigures[j] = textFigure;
                    }
                }
            }
        }
        updateLayout();
        repaint();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Before a model is set, only the index is stored; setModel rebuilds with it later.
        if (model != null) {
            rebuildItems();
        }
    }

    private void updateBottomHeight() {
        int index = findSelectedGroupEnd();
        int bottomHeight = 0;
        // Counts the shown entries up to the selected heading. Children of other groups are null
        // and skipped, so with three 20-pixel headings and the second one selected, this gives 40.
        for (int i = 0; i <= index; i++) {
            if (itemFigures[i] == null) {
                continue;
            }
            Dimension size = itemFigures[i].getPreferredSize();
            int textHeight = getPainter().computeLineHeight(getFont(), size.height);
            bottomHeight += textHeight + 4;
        }
        bottomItemsHeight = bottomHeight;
    }

    private int findSelectedGroupEnd() {
        // An index that does not resolve to -1 picks a node. An out-of-range index falls back to
        // the last node.
        int index = ScreenUtils.validIndex(model.texts, selectedIndex);
        OutlineNode[] nodes = model.nodes;
        if (index == -1) {
            index = nodes.length - 1;
        }
        // Climbs parentIndex links until it reaches a top-level node, so a selected child resolves
        // to its heading.
        while (nodes[index].depth > 0) {
            index = nodes[index].parentIndex;
        }
        return index;
    }

    @Override
    public void setFont(Font font) {
        if (itemFigures != null) {
            for (EditableTextSurface itemFigure : itemFigures) {
                if (itemFigure == null) {
                    continue;
                }
                itemFigure.setFont(font);
            }
        }
        super.setFont(font);
    }

    @Override
    public void setActive(boolean active) {
        if (itemFigures != null) {
            for (EditableTextSurface itemFigure : itemFigures) {
                if (itemFigure == null) {
                    continue;
                }
                itemFigure.setWrap(active);
            }
        }
        super.setActive(active);
    }

    @Override
    protected void updateLayout() {
        // The height of an empty string in the current font; half of it is added as slack to the
        // preferred height.
        int topHeight = TextMeasurer.getTextExtent("", getFont(), Dimension.SINGLETON).height;
        int preferredWidth = 10;
        int topHeight1 = 0;
        int bottomHeight = 0;
        for (int i = 0; i < itemFigures.length; i++) {
            if (itemFigures[i] == null) {
                continue;
            }
            Dimension size = itemFigures[i].getPreferredSize();
            int textHeight = getPainter().computeLineHeight(getFont(), size.height);
            textHeight += 4;
            if (model.nodes[i].depth > 0) {
                bottomHeight += textHeight;
                // Children are indented by 4 more pixels than headings, so they need that much
                // more width.
                preferredWidth = Math.max(preferredWidth, 10 + 4 + size.width);
            } else {
                topHeight1 += textHeight;
                preferredWidth = Math.max(preferredWidth, 10 + size.width);
            }
        }
        topItemsHeight = topHeight1;
        if (thumbVisible && track != null) {
            preferredWidth += getTrackLength();
        }
        // With no expanded children, 100 pixels are still reserved for the group area.
        if (bottomHeight == 0) {
            bottomHeight = 100;
        }
        int preferredHeight = topHeight1 + (topHeight / 2) + bottomHeight;
        preferredWidth = Math.max(preferredWidth, 100);
        setPreferredSize(preferredWidth, preferredHeight);
        // Must follow the heading pass so both heights are up to date before adjust or paint reads
        // them.
        updateBottomHeight();
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        Rectangle bounds = getBounds();
        int x = bounds.x;
        int y = bounds.y;
        graphics.fillRectangle(bounds);
        int paddingLeft = x;
        drawBorder(graphics, x, y, (bounds.width - 1), (bounds.height - 1));
        int paddingTop = y + 2;
        int selectedHeadingIndex = findSelectedGroupEnd();
        OutlineNode[] nodes = model.nodes;
        String[] texts = model.texts;
        for (int i = 0; i < nodes.length; i++) {
            if (itemFigures[i] == null) {
                continue;
            }
            Dimension size = itemFigures[i].getPreferredSize();
            int textHeight = getPainter().computeLineHeight(getFont(), size.height);
            textHeight += 4;
            // The selected heading gets a highlight band 2 pixels in from each side, as tall as
            // the padded line.
            if (i == selectedHeadingIndex) {
                Color c = graphics.getBackgroundColor();
                graphics.setBackgroundColor(highlightColor);
                graphics.fillRectangle(paddingLeft + 2, paddingTop, (bounds.width - 4), textHeight);
                graphics.setBackgroundColor(c);
            }
            itemFigures[i].paintAt(graphics, paddingLeft + 5, paddingTop + (textHeight - size.height) / 2);
            drawLine(graphics, paddingLeft, paddingTop + textHeight - 1, paddingLeft + bounds.width, paddingTop + textHeight - 1);
            if (i == selectedHeadingIndex) {
                int paddingTop2 = paddingTop + textHeight;
                int indent = 4;
                // The children are consumed inside this pass. The i-- afterwards undoes one step,
                // so the outer loop's i++ lands on the next heading.
                i++;
                while (i < nodes.length) {
                    if (nodes[i].depth == 0) {
                        break;
                    }
                    Dimension size2 = itemFigures[i].getPreferredSize();
                    int textHeight2 = getPainter().computeLineHeight(getFont(), size2.height);
                    textHeight2 += 4;
                    // Within the group, only the child whose text index matches selectedIndex is
                    // highlighted.
                    if (ScreenUtils.indicesEqual(texts, i, selectedIndex)) {
                        Color c = graphics.getBackgroundColor();
                        graphics.setBackgroundColor(highlightColor);
                        graphics.fillRectangle(paddingLeft + 2 + indent, paddingTop2, (bounds.width - 4 - indent), textHeight2);
                        graphics.setBackgroundColor(c);
                    }
                    itemFigures[i].paintAt(graphics, paddingLeft + 5 + indent, paddingTop2 + (textHeight2 - size2.height) / 2);
                    paddingTop2 += textHeight2;
                    i++;
                }
                i--;
                // Pushes the remaining headings to the bottom. With bounds.y 0, height 300, three
                // 20-pixel headings and the second selected, this gives 0 + 40 + 300 − 60 = 280,
                // so the last heading fills 280 to 300.
                paddingTop = bounds.y + bottomItemsHeight + bounds.height - topItemsHeight;
                // The divider above the lower headings is drawn only when there is a node after
                // the group.
                if (i < (nodes.length - 1)) {
                    drawLine(graphics, paddingLeft, paddingTop - 1, paddingLeft + bounds.width, paddingTop - 1);
                }
            } else {
                paddingTop += textHeight;
            }
        }
        if (thumbVisible) {
            int trackX = x + bounds.width - getTrackLength();
            // The scroll track starts just below the selected heading, beside the expanded
            // children.
            int trackY = y + bottomItemsHeight;
            paintContents(graphics, trackX, trackY);
        }
    }

    /**
     * Mirrors paintFigure's placement but writes bounds into the Item models; figures needs at
     * least one entry per node.
     */
    public void layoutItems(List figures, Rectangle clientArea) {
        int paddingTop = 2;
        int paddingLeft = 0;
        int totalWidth = clientArea.width;
        int selectedHeadingIndex = findSelectedGroupEnd();
        OutlineNode[] nodes = model.nodes;
        for (int i = 0; i < nodes.length; i++) {
            Item item = (Item) figures.get(i);
            // Hidden children get zero size at the current position, so they take no space and
            // receive no hits.
            if (itemFigures[i] == null) {
                item.setX(paddingLeft);
                item.setY(paddingTop);
                item.setWidth(0);
                item.setHeight(0);
                continue;
            }
            Dimension size = itemFigures[i].getPreferredSize();
            int textHeight = getPainter().computeLineHeight(getFont(), size.height);
            textHeight += 4;
            item.setX(paddingLeft);
            item.setY(paddingTop);
            item.setWidth(totalWidth);
            item.setHeight(textHeight);
            if (i == selectedHeadingIndex) {
                int paddingTop2 = paddingTop + textHeight;
                i++;
                while (i < nodes.length) {
                    if (nodes[i].depth == 0) {
                        break;
                    }
                    size = itemFigures[i].getPreferredSize();
                    textHeight = getPainter().computeLineHeight(getFont(), size.height);
                    textHeight += 4;
                    // When the thumb is shown, children are narrowed so they do not overlap the
                    // track.
                    int w = thumbVisible ? totalWidth - getTrackLength() : totalWidth;
                    item = (Item) figures.get(i);
                    item.setX(paddingLeft);
                    item.setY(paddingTop2);
                    item.setWidth(w);
                    item.setHeight(textHeight);
                    paddingTop2 += textHeight;
                    i++;
                }
                i--;
                paddingTop = bottomItemsHeight + clientArea.height - topItemsHeight;
            } else {
                paddingTop += textHeight;
            }
        }
    }

    public Insets adjust(Insets insets) {
        // The client area runs from the bottom of the selected heading to the top of the lower
        // headings: top 40 and bottom 60 − 40 = 20 in the three-heading example.
        insets.top = bottomItemsHeight;
        insets.left = 0;
        insets.bottom = topItemsHeight - bottomItemsHeight;
        insets.right = thumbVisible ? getTrackLength() - 2 : 0;
        return insets;
    }

    @Override
    protected void layoutImages(Rectangle clientArea) {
        // The track spans the client height minus the space taken by all headings.
        track.setScale(getTrackLength(), clientArea.height - topItemsHeight);
    }

    @Override
    public void dispose() {
        disposeItemFigures();
        super.dispose();
    }

    /**
     * Clears the content of every existing surface before a rebuild or on dispose; null slots are
     * skipped.
     */
    private void disposeItemFigures() {
        if (itemFigures != null) {
            for (EditableTextSurface itemFigure : itemFigures) {
                if (itemFigure == null) {
                    continue;
                }
                itemFigure.clearContent();
            }
        }
    }

}
