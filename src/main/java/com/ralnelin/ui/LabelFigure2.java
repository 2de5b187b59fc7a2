package com.ralnelin.ui;

import com.ralnelin.model.TextAlignment;

import org.eclipse.draw2d.IFigure;

/**
 * A figure with a text value and its alignment.
 */
public interface LabelFigure2 extends IFigure {
    void setAlignment(TextAlignment alignment);

    /**
     * Replaces the displayed text; alignment is set separately through setAlignment.
     */
    void setValue(StyledText2 text);
}
