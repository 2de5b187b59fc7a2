package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

/**
 * A toggleable figure that takes styled text plus hovered, highlighted and checked flags.
 */
public interface ToggleableStateFigure extends ToggleableFigure, IFigure {
    public void setValue(StyledText2 styledText);

    public void setHovered(boolean hovered);

    public void setHighlighted(boolean highlighted);

    public void setChecked(boolean flag);
}
