/*
 * Contract for a toggleable figure whose text takes an alignment, a paragraph style and a rotation
 * in degrees.
 */
package com.ralnelin.ui;

import com.ralnelin.model.TextAlignment;

import org.eclipse.draw2d.IFigure;

public interface AlignedTextFigure extends ToggleableFigure, IFigure {
    public void setAlignment(TextAlignment value);

    public void setTextStyle(ParagraphText style);

    public void setRotation(int degree);
}
