package com.ralnelin.ui;

import com.ralnelin.model.TextAlignment;

import org.eclipse.draw2d.IFigure;

/**
 * Label figure with a paragraph label and a horizontal alignment.
 */
public interface AlignedLabelFigure extends IFigure
{
    /** Sets horizontal alignment of the text. */
    void setTextAlignment(TextAlignment textAlignment);

    /** Sets the label text. */
    void setLabel(ParagraphText label);
}
