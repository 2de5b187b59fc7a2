/*
 * Draws a dropdown as a top box and an optional list. The top box holds the first item and an
 * 18-pixel button column with a triangle. When there are several labels, the other items are
 * listed below it in a second bordered box. setItems replaces the text surfaces, one per item.
 * Changes to state, alpha or background recolor every label. layoutItems hands out item rectangles
 * that match the painted rows.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Item;
import com.ralnelin.model.State;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class DropdownFigure extends StyledFigure implements ItemsFigure, ItemLayout
{
    /**
     * Width of the button column at the right edge of the top box.
     */
    private static final int DROPDOWN_WIDTH = 18;
    private String[] labels;
    private EditableTextSurface[] labelViews;

    public DropdownFigure(ResourceEditPart editPart)
    {
        super(editPart);
    }

    @Override
    public void setText(String text)
    {
    }

    @Override
    public void setItems(String[] labels, StyledText2[] imageLabels)
    {
        this.labels = labels;
        // Previous surfaces are released before the array is replaced.
        releaseLabels();
        this.labelViews = new EditableTextSurface[labels.length];

        Display display = UIPlugin.getDisplay2();
        for (int i = 0; i < imageLabels.length; i++)
        {
            EditableTextSurface labelView = labelViews[i] = TextFactory.createTextFigure(display, getOwner());
            labelView.setFont(getFont());
            labelView.setTarget(imageLabels[i]);
            // Each new surface takes the current font and active state, so it matches surfaces set
            // up through setFont or setActive.
            labelView.setWrap(getActive());
        }

        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font font)
    {
        for (EditableTextSurface labelView : labelViews)
        {
            labelView.setFont(font);
        }
        super.setFont(font);
    }

    @Override
    public void setActive(boolean active)
    {
        for (EditableTextSurface textView : labelViews)
        {
            textView.setWrap(active);
        }
        super.setActive(active);
    }

    @Override
    public void setState(State state)
    {
        // Label colors are recomputed after every state, alpha or background change.
        super.setState(state);
        updateLabelColors();
    }
    
    @Override
    public void setAlpha(int alpha)
    {
        super.setAlpha(alpha);
        updateLabelColors();
    }

    @Override
    public void setBackgroundColor(Color color)
    {
        super.setBackgroundColor(color);
        updateLabelColors();
    }

    private void updateLabelColors()
    {
        // These setters can run before setItems has created any surfaces.
        if (labelViews == null)
        {
            return;
        }
        Color textColor = pickTextColor();
        for (int i = 0; i < labelViews.length; i++)
        {
            labelViews[i].setColor(textColor);
        }
    }

    /**
     * Gray when disabled. Otherwise white when isDarkWithAlpha reports the background as dark at
     * the current alpha, and black in every other case.
     */
    private Color pickTextColor()
    {
        if (getState() == State.DISABLED)
        {
            return ColorConstants.gray;
        }
        if (isDarkWithAlpha(getBackgroundColor(), getAlpha()))
        {
            return ColorConstants.white;
        }
        return ColorConstants.black;
    }

    @Override
    protected void updateLayout()
    {
        // Requires setItems to have run with at least one item, because labelViews[0] is read
        // without a check.
        int fontHeight = getPainter().getFontHeight(getFont());

        // Only the first row reserves the button column; every row adds 4 pixels of padding on
        // each side. E.g. a first label 60 wide gives 86 and another 90 wide gives 98, so the
        // width is 98.
        int width = labelViews[0].getPreferredSize().width + DROPDOWN_WIDTH + 4 + 4;
        for (int i = 1; i < labelViews.length; i++)
        {
            width = Math.max(width, labelViews[i].getPreferredSize().width + 4 + 4);
        }
        // One font line for the top box plus one row per further label, e.g. font 16, row 20 and 3
        // labels give 16 + 2 * 20 = 56.
        int height = fontHeight + getPainter().getRowHeight(getFont()) * (labels.length - 1);

        setPreferredSize(width, height);
    }

    @Override
    protected void paintFigure(Graphics g)
    {
        Rectangle rect = getBounds();
        int x = rect.x;
        int y = rect.y;

        int width = rect.width - 1;
        int height = rect.height - 1;

        int fontHeight = getPainter().getFontHeight(getFont());
        if (getState() == State.DISABLED)
        {
            g.setForegroundColor(ColorConstants.gray);
        }
        else
        {
            g.setForegroundColor(getTextColor());
        }
        // Fills the whole bounds with the current background color.
        g.fillRectangle(rect);

        // The button column is painted opaque and white whatever the figure's alpha.
        g.setAlpha(255);
        g.setBackgroundColor(ColorConstants.white);
        g.fillRectangle(x + width - DROPDOWN_WIDTH, y, DROPDOWN_WIDTH, fontHeight);

        g.setForegroundColor(pickTextColor());
        Dimension dim = labelViews[0].getPreferredSize();
        // The first label is vertically centered within one font height.
        labelViews[0].paintAt(g, x + 4, y + (fontHeight - dim.height) / 2);

        // Border color: blue when focused, gray when disabled, otherwise the text color.
        if (getState() == State.FOCUSED)
        {
            g.setForegroundColor(ColorConstants.blue);
        }
        else if (getState() == State.DISABLED)
        {
            g.setForegroundColor(ColorConstants.gray);
        }
        else
        {
            g.setForegroundColor(getTextColor());
        }

        drawBorder(g, x, y, width, fontHeight - 1);
        drawLine(g, x + width - DROPDOWN_WIDTH, y + 1, x + width - DROPDOWN_WIDTH, y + fontHeight - 1);

        // A 9x6 triangle centered in the button column, e.g. with font height 16 the top edge runs
        // from x+width-14 to x+width-4 at y+5, and the tip is at x+width-9, y+11.
        int triangleWidth = 9;
        int triangleHeight = 6;
        fillTriangle(g, x + width - DROPDOWN_WIDTH + (DROPDOWN_WIDTH - triangleWidth) / 2, y + (fontHeight - triangleHeight) / 2, x + width
            - (DROPDOWN_WIDTH - triangleWidth) / 2, y + (fontHeight - triangleHeight) / 2, x + width - triangleWidth, y + fontHeight
            - (fontHeight - triangleHeight) / 2);

        if (labels.length > 1)
        {
            int lineSpacing = getPainter().getRowHeight(getFont());
            // Starts 2 pixels above the top box's bottom edge so the two borders overlap.
            drawBorder(g, x, y + fontHeight - 2, width, height - fontHeight + 2);

            g.setForegroundColor(pickTextColor());
            int wy = y + fontHeight;
            for (int i = 1; i < labelViews.length; i++)
            {
                // Every row is centered using the first label's height, stored in dim.
                labelViews[i].paintAt(g, x + 4, wy + (lineSpacing - dim.height) / 2);
                wy += lineSpacing;
            }
        }
    }

    @Override
    public void dispose()
    {
        releaseLabels();
        super.dispose();
    }

    /**
     * Clears the content of each surface; a no-op before the first setItems.
     */
    private void releaseLabels()
    {
        if (labelViews != null)
        {
            for (EditableTextSurface labelView : labelViews)
            {
                labelView.clearContent();
            }
        }
    }

    @Override
    public String[] getItems()
    {
        return labels;
    }

    @Override
    public void layoutItems(List items, Rectangle rect)
    {
        // Item coordinates are relative to the figure origin, not to rect's location.
        int width = rect.width - 1;
        int fontHeight = getPainter().getFontHeight(getFont());

        int n = items.size();
        if (n > 0)
        {
            Item item = (Item) items.get(0);
            item.setX(0);
            item.setY(0);
            item.setWidth(width);
            // The first item covers the top box, one pixel shorter than the font height.
            item.setHeight(fontHeight - 1);

            if (n > 1)
            {
                int lineSpacing = getPainter().getRowHeight(getFont());

                // Later rows start at the font height and step by the row height, e.g. font 16,
                // row 20: y = 16, 36, 56.
                int wy = fontHeight;
                for (int i = 1; i < n; i++)
                {
                    item = (Item) items.get(i);
                    item.setX(0);
                    item.setY(wy);
                    item.setWidth(width);
                    item.setHeight(lineSpacing);

                    wy += lineSpacing;
                }
            }
        }
    }
}
