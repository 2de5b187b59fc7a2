/*
 * Lays out an SVG template for a shape that can hold text, an icon, or both. write binds fields to
 * the document root, the "shape" element and the "item" and "icon" foreignObjects, and creates the
 * last two when they are missing. setItems and setModel supply the text surface and the Shape, and
 * both must be called before computeSize or setSize. computeSize turns the text size, icon size
 * and padding into a square preferred size. setSize writes the root size, the shape outline,
 * rotation and stroke, and places the item and icon boxes around a center point. Subclasses draw
 * the outline through applyShapePath and can move that center through computeCenter.
 */
package com.ralnelin.ui;

import com.ralnelin.model.LineStyle;
import com.ralnelin.model.Position;
import com.ralnelin.model.Rotation90;
import com.ralnelin.model.Shape;
import com.ralnelin.model.TextAlignment;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class ShapeSvgRenderer extends AbstractXmlWriter {

    /**
     * Padding around the content; it switches to LARGE_PADDING once the icon is 128 px or larger.
     */
    private static final int PADDING = 8;
    private static final int LARGE_PADDING = 24;

    /**
     * These four elements are null until write has run.
     */
    protected Element rootElement;
    protected Element shapeElement;
    protected Element itemElement;
    protected Element iconElement;

    protected Shape shape;
    private TextSurface textRenderer;
    /**
     * Pixels between the icon and the text.
     */
    private int iconGap = 3;

    /**
     * setIdAttribute marks the created "id" attributes as DOM IDs; without it a later
     * getElementById on this document would not find the elements created here.
     */
    public void write(Document doc) {
        rootElement = doc.getDocumentElement();
        shapeElement = doc.getElementById("shape");

        itemElement = doc.getElementById("item");
        if (itemElement == null) {
            itemElement = doc.createElement("foreignObject");
            itemElement.setAttribute("id", "item");
            itemElement.setIdAttribute("id", true);
            itemElement.setAttribute("fill", "white");
            rootElement.appendChild(itemElement);
        }

        iconElement = doc.getElementById("icon");
        if (iconElement == null) {
            iconElement = doc.createElement("foreignObject");
            iconElement.setAttribute("id", "icon");
            iconElement.setIdAttribute("id", true);
            iconElement.setAttribute("fill", "white");
            rootElement.appendChild(iconElement);
        }
    }

    /**
     * Only the first surface is used, and an empty array fails with
     * ArrayIndexOutOfBoundsException.
     */
    public void setItems(TextSurface[] items) {
        this.textRenderer = items[0];
    }

    /**
     * Any model that is not a Shape fails here with ClassCastException.
     */
    public void setModel(Object model) {
        this.shape = (Shape) model;
    }

    /**
     * Fills in and returns the given result. Example: text 60x20 with a 32 px icon on the left
     * gives w = 32 + 3 + 60 + 16 = 111 and h = 32 + 16 = 48, which the square step below turns
     * into 111x111; with neither text nor icon the size is 100x100.
     */
    public org.eclipse.draw2d.geometry.Dimension computeSize(org.eclipse.draw2d.geometry.Dimension result) {
        int itemWidth = 0, itemHeight = 0;
        int iconSize = 0, hSpacing = 0, vSpacing = 0;
        boolean hasText = this.textRenderer.getTarget() != null && !this.textRenderer.getTarget().isEmpty();
        boolean hasIcon = shape.getIcon() != null;
        int w, h, padding;

        if (hasText) {
            Dimension textDim = this.textRenderer.getPreferredSize();
            itemWidth = textDim.width;
            itemHeight = textDim.height;
        }

        if (hasIcon) {
            iconSize = shape.getIcon().getSizePixels();
            padding = iconSize < 128 ? PADDING : LARGE_PADDING;
        } else {
            padding = PADDING;
        }

        if (hasText) {
            if (!hasIcon) {
                w = itemWidth + padding * 2;
                h = itemHeight + padding * 2;
            } else {
                if (shape.getIconPosition() == Position.LEFT) {
                    w = iconSize + iconGap + itemWidth + padding * 2;
                    h = Math.max(iconSize, itemHeight) + padding * 2;
                } else {
                    w = Math.max(iconSize, itemWidth) + padding * 2;
                    h = iconSize + iconGap + itemHeight + padding * 2;
                }
            }
        } else {
            if (hasIcon) {
                w = h = iconSize + padding * 2;
            } else {
                w = h = 100;
            }
        }

        // The result is always square, sized by the larger side.
        w = Math.max(w, h);
        h = w;

        result.width = w;
        result.height = h;

        return result;
    }

    public void setSize(int w, int h) {
        setIntAttribute(rootElement, "width", w);
        setIntAttribute(rootElement, "height", h);

        // center is the shared Point.SINGLETON, so it has to be read before anything else reuses
        // that instance.
        Point center = computeCenter(Point.SINGLETON, w, h);

        if (shape.isRotatable()) {
            Rotation90 rotation = shape.getRotation();
            int dw = w, dh = h;
            // For quarter turns the path is built with width and height swapped, so after
            // applyRotation turns it, it fills the w by h box.
            if (rotation == Rotation90._90 || rotation == Rotation90._270) {
                dw = h;
                dh = w;
            }
            applyShapePath(shapeElement, dw, dh);
            applyRotation(shapeElement, w, h, rotation);
        } else {
            applyShapePath(shapeElement, w, h);
        }

        // The outline is stroked only when the shape has a border.
        setAttribute(shapeElement, "stroke", shape.isBorder() ? "black" : "none");

        // Dotted draws 2 px on and 2 px off, dashed draws 6 px on and 2 px off, and any other
        // style is solid.
        String strokeDashArray = "none";
        LineStyle lineStyle = shape.getLineStyle();
        if (lineStyle == LineStyle.DOTTED) {
            strokeDashArray = "2,2";
        } else if (lineStyle == LineStyle.DASHED) {
            strokeDashArray = "6,2";
        }
        setAttribute(shapeElement, "stroke-dasharray", strokeDashArray);

        int itemWidth = 0, itemHeight = 0;
        int iconSize = 0;
        int x;
        boolean hasText = this.textRenderer.getTarget() != null && !this.textRenderer.getTarget().isEmpty();
        boolean hasIcon = shape.getIcon() != null;
        int padding;

        if (hasText) {
            Dimension textDim = this.textRenderer.getPreferredSize();
            itemWidth = textDim.width;
            itemHeight = textDim.height;
        }

        if (hasIcon) {
            iconSize = shape.getIcon().getSizePixels();
            padding = iconSize < 128 ? PADDING : LARGE_PADDING;
        } else {
            padding = PADDING;
        }

        // dw and dh are the size of the whole content block. Example: text 60x20 with a 32 px icon
        // above gives dw = 60 and dh = 20 + 3 + 32 = 55.
        int dw, dh;
        if (hasText) {
            dw = itemWidth;
            dh = itemHeight;
            if (hasIcon) {
                if (shape.getIconPosition() == Position.LEFT) {
                    dw += iconGap + iconSize;
                } else {
                    dh += iconGap + iconSize;
                }
            }
        } else {
            if (hasIcon) {
                dw = dh = iconSize;
            } else {
                dw = dh = 0;
            }
        }

        // Left edge of the content block: centered on center.x, flush to the right padding, or
        // flush to the left padding. With w = 111 and dw = 95, centered gives 55 - 47 = 8.
        if (shape.getTextAlignment() == TextAlignment.CENTER_LITERAL) {
            x = center.x - dw / 2;
        } else if (shape.getTextAlignment() == TextAlignment.RIGHT_LITERAL) {
            x = w - dw - padding;
        } else {
            x = padding;
        }

        if (hasText) {
            if (!hasIcon) {
                setAttribute(itemElement, "display", "inline");
                setAttribute(iconElement, "display", "none");

                setIntAttribute(itemElement, "x", x);
                // The text box sits one pixel above true vertical centering.
                setIntAttribute(itemElement, "y", center.y - dh / 2 - 1);
                setIntAttribute(itemElement, "width", dw);
                setIntAttribute(itemElement, "height", dh);
            } else {
                setAttribute(itemElement, "display", "inline");
                setAttribute(iconElement, "display", "inline");
                if (shape.getIconPosition() == Position.LEFT) {
                    // Right alignment with the icon on the left swaps the order, so the text comes
                    // first and the icon follows after iconGap.
                    if (shape.getTextAlignment() == TextAlignment.RIGHT_LITERAL) {
                        setIntAttribute(itemElement, "x", x);
                        setIntAttribute(itemElement, "y", center.y - itemHeight / 2 - 1);
                        setIntAttribute(itemElement, "width", itemWidth);
                        setIntAttribute(itemElement, "height", itemHeight);

                        setIntAttribute(iconElement, "x", x + itemWidth + iconGap);
                        setIntAttribute(iconElement, "y", center.y - iconSize / 2);
                        setIntAttribute(iconElement, "width", iconSize);
                        setIntAttribute(iconElement, "height", iconSize);
                    } else {
                        setIntAttribute(iconElement, "x", x);
                        setIntAttribute(iconElement, "y", center.y - iconSize / 2);
                        setIntAttribute(iconElement, "width", iconSize);
                        setIntAttribute(iconElement, "height", iconSize);

                        setIntAttribute(itemElement, "x", x + iconSize + iconGap);
                        setIntAttribute(itemElement, "y", center.y - itemHeight / 2 - 1);
                        setIntAttribute(itemElement, "width", itemWidth);
                        setIntAttribute(itemElement, "height", itemHeight);
                    }
                } else {
                    // With the icon above, it is centered horizontally within the block, and the
                    // text starts iconGap below it.
                    setIntAttribute(iconElement, "x", x + (dw - iconSize) / 2);
                    setIntAttribute(iconElement, "y", center.y - dh / 2);
                    setIntAttribute(iconElement, "width", iconSize);
                    setIntAttribute(iconElement, "height", iconSize);

                    setIntAttribute(itemElement, "x", x);
                    setIntAttribute(itemElement, "y", center.y - dh / 2 + iconGap + iconSize - 1);
                    setIntAttribute(itemElement, "width", itemWidth);
                    setIntAttribute(itemElement, "height", itemHeight);
                }
            }
        } else {
            // In the icon-only case dw and dh both equal iconSize.
            if (hasIcon) {
                setAttribute(itemElement, "display", "none");
                setAttribute(iconElement, "display", "inline");

                setIntAttribute(iconElement, "x", x);
                setIntAttribute(iconElement, "y", center.y - dh / 2);
                setIntAttribute(iconElement, "width", dw);
                setIntAttribute(iconElement, "height", dh);
            } else {
                setAttribute(itemElement, "display", "none");
                setAttribute(iconElement, "display", "none");
            }
        }
    }

    /**
     * Draws nothing here; subclasses write the path into the element.
     */
    protected void applyShapePath(Element shape, int w, int h) {
    }

    /**
     * Each transform first translates and then rotates about the origin, so the turned path lands
     * back in the 0..w by 0..h box. For 90 degrees a path point (px, py) ends at (w - py, px), and
     * for 180 degrees at (w - px, h - py). A rotation matching none of these cases leaves the
     * transform as it was.
     */
    protected void applyRotation(Element shape, int w, int h, Rotation90 rotation) {
        if (rotation == Rotation90._0) {
            shape.removeAttribute("transform");
        } else if (rotation == Rotation90._90) {
            setAttribute(shape, "transform", "rotate(90) translate(0,-" + w + ")");
        } else if (rotation == Rotation90._180) {
            setAttribute(shape, "transform", "rotate(180) translate(-" + w + ",-" + h + ")");
        } else if (rotation == Rotation90._270) {
            setAttribute(shape, "transform", "rotate(270) translate(-" + h + ",0)");
        }
    }

    /**
     * Default center is the integer midpoint, e.g. 111 by 111 gives (55, 55).
     */
    protected Point computeCenter(Point result, int w, int h) {
        result.x = w / 2;
        result.y = h / 2;
        return result;
    }

}
