package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

/**
 * An IFigure that can be switched between enabled and disabled states.
 */
public interface ToggleableFigure extends IFigure {
    void setEnabledState(boolean enabled);
}
