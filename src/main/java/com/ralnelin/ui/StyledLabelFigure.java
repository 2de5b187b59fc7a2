package com.ralnelin.ui;

import com.ralnelin.model.ButtonStyle;
import com.ralnelin.model.TextAlignment;

import org.eclipse.draw2d.IFigure;

/**
 * Label figure that combines text alignment, button style, font style and an icon.
 */
public interface StyledLabelFigure extends IFigure
{
    /** Sets horizontal alignment of the text. */
    void setTextAlignment(TextAlignment textAlignment);

    /** Sets the button-style of the figure. */
    void setButtonStyle(ButtonStyle buttonStyle);

    /**
     * Sets the font style used to draw the label text.
     */
    void setFontStyle(Drawable fontStyle);

    void setIcon(StyledText2 icon);
}
