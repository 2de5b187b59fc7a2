/*
 * Draws a curly-brace image beside, above or below a text label, on the side given by a Position
 * that defaults to LEFT. setPosition rotates and flips the brace, sets the label indent and lays
 * the figure out again. setBounds keeps the label's maximum width in step with the bounds.
 * updateLayout and paintFigure count the label only when its ParagraphText target is set and not
 * empty. computeLabelLocation serves both painting and layoutItems, so child items line up with
 * the painted text.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Position;

import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public class BraceLabelFigure extends ResourceFigure implements PositionableLabel, ItemLayout
{
    /**
     * Pixels between the brace image and the label, used in the width limit, the preferred size
     * and the label placement.
     */
    private static final int GAP = 5;

    /**
     * Field initializers run after the superclass constructor returns, so labelView is still null
     * in any overridden method that constructor calls.
     */
    private StyledTextSurface labelView = TextFactory.createShapeFigure(UIPlugin.getDisplay2(), getOwner());
    private final ImageHolder arrow;
    private Position position = Position.LEFT;

    public BraceLabelFigure(ResourceEditPart editPart)
    {
        super(editPart);
        arrow = createImage("curlybrace");
    }

    @Override
    public void setPosition(Position position)
    {
        // Same position: return without rescaling the brace or laying the figure out again.
        if (this.position == position)
        {
            return;
        }
        this.position = position;
        // Rescales the brace for the new side: LEFT and RIGHT stretch it to the bounds height, TOP
        // and BOTTOM to the bounds width.
        layoutImages(getBounds());

        // TOP and BOTTOM turn the brace 90 degrees; the first flip flag is set only for RIGHT and
        // the second only for BOTTOM.
        arrow.setRotation(position == Position.TOP || position == Position.BOTTOM ? 90 : 0);
        arrow.setFlip(position == Position.RIGHT, position == Position.BOTTOM);

        // The indent follows the side: LEFT and RIGHT map to the SWT constants of the same name,
        // TOP and BOTTOM to SWT.CENTER.
        if (position == Position.LEFT)
        {
            labelView.setIndent(SWT.LEFT);
        }
        else if (position == Position.RIGHT)
        {
            labelView.setIndent(SWT.RIGHT);
        }
        else
        {
            labelView.setIndent(SWT.CENTER);
        }

        // The label's width limit depends on the side, so it is recomputed before the preferred
        // size.
        updateLabelWidth(getBounds());
        updateLayout();
        repaint();
    }

    @Override
    public void setBounds(Rectangle rect)
    {
        super.setBounds(rect);
        updateLabelWidth(rect);
    }

    private void updateLabelWidth(Rectangle rect)
    {
        // LEFT and RIGHT give up the arrow width plus GAP, e.g. bounds 100 wide with an arrow 12
        // wide leave 100 - (12 + 5) = 83; TOP and BOTTOM keep the full width.
        int width = rect.width;
        if (position == Position.LEFT || position == Position.RIGHT)
        {
            width -= arrow.getDisabledImageData().getWidth() + GAP;
        }

        labelView.setMaxWidth(width);
    }

    @Override
    public void setLabel(ParagraphText label)
    {
        labelView.setTarget(label);
        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font font)
    {
        labelView.setFont(font);
        super.setFont(font);
    }

    @Override
    public void setActive(boolean active)
    {
        // The label wraps only while the figure is active.
        labelView.setWrap(active);
        super.setActive(active);
    }

    @Override
    public void setForegroundColor(Color fg)
    {
        // Null when this runs during the superclass constructor, before the field initializer.
        if (labelView != null)
        {
            labelView.setColor(fg);
        }
        super.setForegroundColor(fg);
    }

    @Override
    protected void layoutImages(Rectangle rect)
    {
        // LEFT and RIGHT keep the image's own width and stretch its height; TOP and BOTTOM stretch
        // to the bounds width and use the image width as the height, matching the 90 degree turn.
        if (position == Position.LEFT || position == Position.RIGHT)
        {
            arrow.setScale(arrow.getImageData().getWidth(), rect.height);
        }
        else
        {
            arrow.setScale(rect.width, arrow.getImageData().getWidth());
        }
    }

    @Override
    protected void updateLayout()
    {
        Dimension size;
        // LEFT and RIGHT start from the arrow size; TOP and BOTTOM swap width and height because
        // the brace is drawn turned.
        if (position == Position.LEFT || position == Position.RIGHT)
        {
            // A copy, so the additions below leave the arrow's own Dimension unchanged.
            size = arrow.getSize().getCopy();
        }
        else
        {
            // rotate
            size = new Dimension(arrow.getSize().height, arrow.getSize().width);
        }
        // The label adds to the size only when a target is set and reports isEmpty() as false.
        if (labelView.getTarget() != null && !((ParagraphText) labelView.getTarget()).isEmpty())
        {
            Dimension textSize = labelView.getPreferredSize();
            // LEFT and RIGHT put the text beside the brace, e.g. a 12x60 brace and 40x20 text give
            // 12 + 40 + 5 = 57 by max(60, 20) = 60; TOP and BOTTOM stack them instead.
            if (position == Position.LEFT || position == Position.RIGHT)
            {
                size.width += textSize.width + GAP;
                size.height = Math.max(size.height, textSize.height);
            }
            else
            {
                size.width = Math.max(size.width, textSize.width);
                size.height += textSize.height + GAP;
            }
        }

        setPreferredSize(size);
    }

    /**
     * This figure shows text only through setLabel, so plain text is ignored.
     */
    @Override
    public void setText(String text)
    {
    }

    @Override
    protected void paintFigure(Graphics g)
    {
        Rectangle rect = getBounds();
        int x = rect.x;
        int y = rect.y;

        int width = arrow.getDisabledImageData().getWidth();
        int height = arrow.getDisabledImageData().getHeight();

        int arrowX, arrowY;
        // LEFT and TOP pin the brace to the top-left corner; RIGHT and BOTTOM move it to the far
        // edge by subtracting the image size.
        if (position == Position.LEFT)
        {
            arrowX = x;
            arrowY = y;
        }
        else if (position == Position.RIGHT)
        {
            arrowX = x + rect.width - width;
            arrowY = y;
        }
        else if (position == Position.TOP)
        {
            arrowX = x;
            arrowY = y;
        }
        else
        // bottom
        {
            arrowX = x;
            arrowY = y + rect.height - height;
        }

        arrow.paint(g, arrowX, arrowY);

        // Same rule as updateLayout, so an empty label is never painted.
        if (labelView.getTarget() != null && !((ParagraphText) labelView.getTarget()).isEmpty())
        {
            Point location = computeLabelLocation(rect, x, y, width, height);
            labelView.paintAt(g, location.x, location.y);
        }
    }

    /**
     * Returns the label's top-left for an origin and a brace size. LEFT and RIGHT center the text
     * vertically, using its height when wrapped to the width left after the brace and GAP. TOP
     * places it GAP below the brace. BOTTOM sits it GAP above the brace. The result is draw2d's
     * shared Point.SINGLETON, so callers must read x and y before anything else reuses it.
     */
    private Point computeLabelLocation(Rectangle rect, int x, int y, int width, int height)
    {
        int tx, ty;
        if (position == Position.LEFT)
        {
            tx = x + width + GAP;
            ty = y + (rect.height - labelView.getPreferredSizeForWidth(rect.width - width - GAP).height) / 2;
        }
        else if (position == Position.RIGHT)
        {
            tx = x;
            ty = y + (rect.height - labelView.getPreferredSizeForWidth(rect.width - width - GAP).height) / 2;
        }
        else if (position == Position.TOP)
        {
            tx = x;
            ty = y + height + GAP;
        }
        else
        // bottom
        {
            tx = x;
            // E.g. bounds 100 high, text 30 high, brace 12 high: ty = y + 100 - 30 - 12 - 5 = y +
            // 53.
            ty = y + rect.height - labelView.getPreferredSizeForWidth(rect.width).height - height - GAP;
        }
        return Point.SINGLETON.setLocation(tx, ty);
    }

    @Override
    public void dispose()
    {
        // Releases the label's content before the superclass disposes the figure.
        labelView.clearContent();

        super.dispose();
    }

    @Override
    public void layoutItems(List children, Rectangle rect)
    {
        // An origin of (0, 0) gives the label offset relative to the figure rather than absolute
        // coordinates.
        Point location = computeLabelLocation(rect, 0, 0, arrow.getDisabledImageData().getWidth(), arrow.getDisabledImageData().getHeight());
        labelView.addBoundsListener(location.x, location.y, new ItemBoundsApplier(children));
    }
}
