/*
 * Contract for a block of text that can be drawn. It reports its preferred size, optionally for a
 * width hint, and paints at a given left and top position. It holds font, wrap, maximum width,
 * indent, color, spacing and a TextTarget, can clear its content, and registers bounds listeners
 * at x, y positions.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public interface TextSurface {
    Dimension getPreferredSize();

    Dimension getPreferredSizeForWidth(int wHint);

    void paintAt(Graphics graphics, int left, int top);

    void setFont(Font font);

    Font getFont();

    void setWrap(boolean wrap);

    boolean isWrap();

    void setMaxWidth(int maxWidth);

    int getLineCount();

    void setIndent(int indent);

    int getIndent();

    void setColor(Color color);

    Color getColor();

    void setSpacing2(int spacing2);

    int getSpacing();

    void clearContent();

    void setTarget(TextTarget target);

    TextTarget getTarget();

    void addBoundsListener(int x, int y, BoundsListener listener);
}
