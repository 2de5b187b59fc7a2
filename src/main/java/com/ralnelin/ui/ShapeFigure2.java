/*
 * Paints a geometric shape from an SVG template, with text centred in item slots and an optional
 * skin drawable centred in the icon slot. The shape type picks both the template URL and, when the
 * model has no skin, the renderer that writes the shape geometry into a DiagramLayout; a skinned
 * model uses the superclass document. Setters change state only on a real change, then repaint
 * and, where size may change, relayout; a new shape type reloads the figure.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Position;
import com.ralnelin.model.Rotation90;
import com.ralnelin.model.ShapeType;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.TextAlignment;

import java.net.URL;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;

public class ShapeFigure2 extends SvgFigure {

    private Drawable skinned;
    private Position textPosition = Position.LEFT;
    private EditableTextSurface textFigure;
    private TextAlignment textAlignment = TextAlignment.CENTER_LITERAL;
    private ShapeType shapeType;
    private Rotation90 rotation;

    public ShapeFigure2(ResourceEditPart part) {
        super(part);
        this.textFigure = TextFactory.createImageFigure(UIPlugin.getDisplay2(), getOwner());
        // Starts centred to match the CENTER_LITERAL default of textAlignment.
        this.textFigure.setIndent(SWT.CENTER);
        setRenderer(this.textFigure);
    }

    @Override
    protected DiagramRenderer createDocument(ScriptSource template) {
        // No template means no document.
        if (template == null) {
            return null;
        }
        if (((SkinSupport) getOwner().getModel()).getSkin() != null) {
            return super.createDocument(template);
        }

        // Unskinned models get a DiagramLayout whose geometry comes from the renderer chosen for
        // the current shape type.
        DiagramLayout document = new DiagramLayout(getOwner().getResourceManager(), getOwner().getModel(),
                getItems());
        document.setModel(template);
        return document;
    }

    private ShapeSvgRenderer getItems() {
        // No shape type yet draws an ellipse; an unmapped type throws IllegalStateException.
        if (this.shapeType == null) {
            return new EllipseShape();
        }
        switch (this.shapeType.getValue()) {
        case ShapeType.ELLIPSE_VALUE:
            return new EllipseShape();
        case ShapeType.RECTANGLE_VALUE:
            return new RectangleShape();
        // Rounded rectangle uses the capped-radius renderer and capsule the half-height radius.
        case ShapeType.ROUNDED_RECTANGLE_VALUE:
            return new RoundedSquareShape();
        case ShapeType.CAPSULE_VALUE:
            return new RoundedRectangleShape();
        case ShapeType.DIAMOND_VALUE:
            return new DiamondShape();
        case ShapeType.STAR_VALUE:
            return new StarSvgRenderer();
        // Parallelogram uses TriangleShape's slanted four-point path, and right triangle uses
        // PointerShape.
        case ShapeType.PARALLELOGRAM_VALUE:
            return new TriangleShape();
        case ShapeType.TRIANGLE_VALUE:
            return new TriangleSvgRenderer();
        case ShapeType.RIGHT_TRIANGLE_VALUE:
            return new PointerShape();
        default:
            throw new IllegalStateException();
        }
    }

    public void setShapeType(ShapeType shapeType) {
        if (this.shapeType != shapeType) {
            this.shapeType = shapeType;
            // Changing the type swaps the template URL and reloads so the new geometry is built.
            setSvgUrl(getShapeImageUrl(this.shapeType));
            reload();
        }
    }

    public void setRotation(Rotation90 rotation) {
        if (this.rotation != rotation) {
            this.rotation = rotation;
            repaint();
        }
    }

    private static URL getShapeImageUrl(ShapeType type) {
        // Looks up a cached resource named "shape-" plus the type literal; type must be non-null
        // because getLiteral is called on it.
        return UIPlugin.getInstance().getResourceCache().getUrl("shape-" + type.getLiteral());
    }

    public void setTextStyle(StyledText2 text) {
        this.textFigure.setTarget(text);
        updateLayout();
        repaint();
    }

    public void setSkin(Drawable skin) {
        if (this.skinned != skin) {
            this.skinned = skin;
            updateLayout();
            repaint();
        }
    }

    public void setTextPosition(Position textPosition) {
        if (this.textPosition != textPosition) {
            this.textPosition = textPosition;
            updateLayout();
            repaint();
        }
    }

    @Override
    public void setFont(Font font) {
        this.textFigure.setFont(font);
        super.setFont(font);
    }

    @Override
    public void setActive(boolean active) {
        this.textFigure.setWrap(active);
        super.setActive(active);
    }

    public void setTextAlignment(TextAlignment textAlignment) {
        if (this.textAlignment != textAlignment) {
            this.textAlignment = textAlignment;
            // The SWT style comes from toSwtStyle, so the text surface follows the new alignment.
            this.textFigure.setIndent(toSwtStyle(textAlignment));
            repaint();
        }
    }

    @Override
    protected void paintItem(Graphics graphics, RectElement element, int index) {
        Dimension d = this.textFigure.getPreferredSize();
        this.textFigure.paintAt(graphics, (int) element.getX(), (int) (element.getY() + (element.getHeight() - d.height) / 2.0F));
    }

    @Override
    protected void paintIcon(Graphics graphics, RectElement iconElement) {
        if (this.skinned != null) {
            // Centres the skin in the icon slot: slot x 0, width 32, skin 16 wide gives x 8;
            // nothing is drawn without a skin.
            this.skinned.paint(graphics, (int) (iconElement.getX() + (iconElement.getWidth() - this.skinned.getWidth()) / 2.0F),
                    (int) (iconElement.getY() + (iconElement.getHeight() - this.skinned.getHeight()) / 2.0F));
        }
    }

    @Override
    public void dispose() {
        // Superclass disposal runs before the text content is cleared.
        super.dispose();
        this.textFigure.clearContent();
    }
}
