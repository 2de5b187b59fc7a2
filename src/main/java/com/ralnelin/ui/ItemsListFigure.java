/*
 * Lists string items as rows of styled text through SvgFigure. setItems releases the old text
 * surfaces and builds one per entry of the content array. It hands the surfaces to setRenderers
 * and then lays out and repaints. Font and active changes reach every surface. paintItem draws the
 * surface at the given index centered in its rectangle. dispose releases the surfaces before the
 * superclass.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class ItemsListFigure extends SvgFigure implements ItemsFigure
{
    private String[] labels;
    private EditableTextSurface[] labelViews;

    public ItemsListFigure(ResourceEditPart editPart)
    {
        super(editPart);
    }

    @Override
    public void setItems(String[] labels, StyledText2[] imageTexts)
    {
        this.labels = labels;
        // Previous surfaces are cleared before the array is replaced.
        releaseLabels();
        this.labelViews = new EditableTextSurface[labels.length];

        Display display = UIPlugin.getDisplay2();
        for (int i = 0; i < imageTexts.length; i++)
        {
            EditableTextSurface labelView = labelViews[i] = TextFactory.createTextFigure(display, getOwner());
            labelView.setFont(getFont());
            labelView.setTarget(imageTexts[i]);
            // New surfaces take the current font and active state.
            labelView.setWrap(getActive());
        }
        // SvgFigure then paints each row through paintItem with that row's index.
        setRenderers(labelViews);

        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font font)
    {
        // Assumes setItems has already run, since labelViews is not null-checked here.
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
    protected void paintItem(Graphics g, RectElement rc, int index)
    {
        EditableTextSurface labelView = labelViews[index];
        Dimension dim = labelView.getPreferredSize();
        // Centers vertically in float arithmetic, then truncates, e.g. y 10, height 30, text 16
        // gives 17.
        labelView.paintAt(g, (int) rc.getX(), (int) (rc.getY() + (rc.getHeight() - dim.height) / 2.0F));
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
}
