package com.ralnelin.ui;

import com.ralnelin.model.Position;
import com.ralnelin.model.TextAlignment;

import org.eclipse.draw2d.IFigure;

/**
 * The text, placed on the figure with alignment and position options.
 */
public interface PlacedTextFigure extends IFigure {
    /**
     * Alignment, position and paragraph style are three separate settings, each applied by its own
     * setter.
     */
    void setAlignment(TextAlignment alignment);

    void setPosition(Position position);

    void setTextStyle(ParagraphText style);
}
