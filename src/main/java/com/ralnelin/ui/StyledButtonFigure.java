/*
 * An SVG-based button that registers its label as the base's renderer and draws an optional icon
 * through paintIcon. The label is painted in each item it receives, wrapped to the item width and
 * centred vertically. The icon is centred on both axes. Style and icon changes rerun the inherited
 * layout. An alignment change updates the label's indent, which toSwtStyle maps from the model
 * value, and only repaints.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ButtonStyle;
import com.ralnelin.model.TextAlignment;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;

public class StyledButtonFigure extends SvgFigure implements StyledLabelFigure {
    private Drawable icon;
    private ButtonStyle style;

    private TextAlignment alignment = TextAlignment.CENTER_LITERAL;
    private EditableTextSurface label;

    public StyledButtonFigure(ResourceEditPart editPart) {
        super(editPart);
        // The label is created after super returns, so any inherited call made during construction
        // sees it as null.
        label = TextFactory.createImageFigure(UIPlugin.getDisplay2(), getOwner());
        label.setIndent(SWT.CENTER);
        setRenderer(label);
    }

    public void setButtonStyle(ButtonStyle style) {
        // The style is only stored here; the shown code uses it to decide whether to relayout, not
        // for painting.
        if (this.style != style) {
            this.style = style;
            updateLayout();
            repaint();
        }
    }

    public void setIcon(StyledText2 name) {
        label.setTarget(name);
        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font font) {
        label.setFont(font);
        super.setFont(font);
    }

    @Override
    public void setActive(boolean active) {
        label.setWrap(active);
        super.setActive(active);
    }

    /**
     * Stores the Drawable as the icon that paintIcon draws, compared by identity.
     */
    public void setFontStyle(Drawable icon) {
        if (this.icon != icon) {
            this.icon = icon;
            updateLayout();
            repaint();
        }
    }

    public void setTextAlignment(TextAlignment alignment) {
        if (this.alignment != alignment) {
            this.alignment = alignment;
            label.setIndent(toSwtStyle(alignment));
            repaint();
        }
    }

    @Override
    protected void paintItem(Graphics graphics, RectElement item, int index) {
        Dimension preferredSize = label.getPreferredSizeForWidth((int) item.getWidth());
        label.paintAt(graphics, (int) item.getX(), (int) (item.getY() + (item.getHeight() - preferredSize.height) / 2.0F));
    }

    @Override
    protected void paintIcon(Graphics graphics, RectElement item) {
        // With no icon the item shows only the label.
        if (icon != null) {
            icon.paint(graphics, (int) (item.getX() + (item.getWidth() - icon.getWidth()) / 2.0F),
                    (int) (item.getY() + (item.getHeight() - icon.getHeight()) / 2.0F));
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        label.clearContent();
    }
}
